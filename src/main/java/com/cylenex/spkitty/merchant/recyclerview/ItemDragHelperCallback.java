/*
 * Configures an ItemTouchHelper for drag-only reordering. Swipe is turned off, and a long press
 * starts a drag unless setLongScroll(false) is called. Grid and staggered grid layouts allow all
 * four drag directions, while other layouts allow up and down only. Each move is passed to the
 * ItemMoveListener as adapter positions, and that listener does the actual reorder. Holders that
 * implement Draggable get onSelectedChanged when a drag begins and onFinishChanged when the helper
 * clears the view.
 */
package com.cylenex.spkitty.merchant.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * ItemTouchHelper必要的配置
 */

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Read by isLongPressDragEnabled and true by default, so a long press starts a drag.
     */
    private boolean isLongScroll=true;
    private ItemMoveListener itemTouchListener;

    public ItemDragHelperCallback(ItemMoveListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    /**
     * 通常用来取消拖动或者滑动过程中我们对view做的一些操作，比如颜色变化，位移等。
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof Draggable) {
            ((Draggable) viewHolder).onFinishChanged();
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 设置方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlag;
        // Grid layouts place items side by side, so horizontal drags are allowed too.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so no item can be swiped.
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 是否支持长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return isLongScroll;
    }

    /**
     * 拖动过程
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true makes the helper treat the move as done, so the listener must update its
        // data to match.
        itemTouchListener.onAdapterItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a non-idle state, such as a drag starting, notifies the holder. In the idle state
        // the holder may be null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof Draggable) {
                ((Draggable) viewHolder).onSelectedChanged();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public void setLongScroll(boolean longScroll) {
        isLongScroll = longScroll;
    }
}
