/*
 * Manages category rows that can be renamed, deleted and drag-sorted. Two flags on each DataBean
 * pick the row mode. isOprerate swaps the read-only panel for an edit box with a save button, and
 * isSortBolea hides delete and operate and shows the sort handle. Typing in the box writes the
 * name back into the bean while the box has focus. Taps on delete, operate and save all go to one
 * OnItemViewListener with the position and the tapped view, and drag moves reorder the data list
 * directly.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.cylenex.spkitty.merchant.recyclerview.Draggable;
import com.cylenex.spkitty.merchant.recyclerview.ItemMoveListener;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemGoodsClassOperateAdapter extends BaseRecyAdapter<ItemGoodsClassOperateAdapter.ViewHolder, GoodsClassListEntity.DataBean> implements ItemMoveListener {
    public ItemGoodsClassOperateAdapter(Context context) {
        super(context);
    }


    /**
     * Every move is accepted, with no placeholder check. Example: [A, B, C] moved from 0 to 2
     * becomes [B, C, A].
     */
    @Override
    public void onAdapterItemMove(int fromPos, int toPos) {

        // The animation is requested before the list changes, so getItemData(fromPos) still
        // returns the dragged entry.
        notifyItemMoved(fromPos, toPos);
        GoodsClassListEntity.DataBean entity = getItemData(fromPos);
        data.remove(fromPos);
        data.add(toPos, entity);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsClassListEntity.DataBean entity = getItemData(position);

        // The name fills both the label and the edit box, so edit mode starts from the current
        // name.
        viewHolder.tvMessage.setText(entity.getName() != null ? entity.getName() : "");
        viewHolder.edtMessage.setText(entity.getName() != null ? entity.getName() : "");

        // Edit mode shows the edit row and hides cclShadwo, the read-only panel that also carries
        // the drag shadow.
        viewHolder.lineEdtClass.setVisibility(entity.isOprerate() ? View.VISIBLE : View.GONE);
        viewHolder.cclShadwo.setVisibility(entity.isOprerate() ? View.GONE : View.VISIBLE);
        // Sort mode hides delete and operate and shows only the sort handle, so a row in that mode
        // offers no tap actions apart from the edit row.
        viewHolder.tvDelete.setVisibility(entity.isSortBolea() ? View.GONE : View.VISIBLE);
        viewHolder.tvOPerate.setVisibility(entity.isSortBolea() ? View.GONE : View.VISIBLE);

        viewHolder.imgSort.setVisibility(entity.isSortBolea() ? View.VISIBLE : View.GONE);

        // Unlike the attribute adapter, the name is stored exactly as typed, spaces included.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = editable.toString();
                entity.setName(temp == null ? "" : temp);
            }
        };
        // The watcher is attached only while the box has focus. The setText during binding
        // therefore does not write back into the bean.
        viewHolder.edtMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    viewHolder.edtMessage.addTextChangedListener(textWatcher);
                } else {
                    viewHolder.edtMessage.removeTextChangedListener(textWatcher);

                }
            }
        });

        // One listener serves three buttons, so the receiver tells them apart by the view it gets,
        // for example its id R.id.tvSave.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemViewLitsener != null) {
                    onItemViewLitsener.onItemView(position, view);
                }
            }
        };

        viewHolder.tvDelete.setOnClickListener(onClickListener);

        viewHolder.tvOPerate.setOnClickListener(onClickListener);

        viewHolder.tvSave.setOnClickListener(onClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_goods_first_operate_adapter, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Draggable {

        private TextView tvMessage, tvDelete, tvOPerate, tvSave;
        private ImageView imgSort;
        private LinearLayout lineEdtClass;
        private EditText edtMessage;
        private ConstraintLayout cclShadwo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessgae);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            tvOPerate = itemView.findViewById(R.id.tvOPerate);
            imgSort = itemView.findViewById(R.id.imgSort);
            lineEdtClass = itemView.findViewById(R.id.lineEdtClass);
            edtMessage = itemView.findViewById(R.id.edtMessage);
            tvSave = itemView.findViewById(R.id.tvSave);
            cclShadwo = itemView.findViewById(R.id.cclShadwo);
        }

        /**
         * Restores the white background after a drag, undoing the shadow set in onSelectedChanged.
         */
        @Override
        public void onFinishChanged() {
            //移动结束
            cclShadwo.setBackgroundResource(R.color.white);
        }

        @Override
        public void onSelectedChanged() {
            //开始移动

            cclShadwo.setBackgroundResource(R.drawable.bg_shadow_top_bottom_white);

        }
    }

    /**
     * Set through setOnItemLitsener; while it is null, button taps are ignored.
     */
    private OnItemViewListener onItemViewLitsener;

    public void setOnItemLitsener(OnItemViewListener onItemViewLitsener) {
        this.onItemViewLitsener = onItemViewLitsener;
    }

    /**
     * Gets the row position and the tapped view for delete, operate and save.
     */
    public interface OnItemViewListener {
        void onItemView(int position, View view);
    }
}
