/*
 * Shows the shop's goods list; each row has a name, stock, price, image and a sold-out or
 * off-shelf overlay. Each row shows either an operate bar or a sort strip, chosen by that entity's
 * sort flag. Clicks on the three operate buttons go through OnItemViewListener with the holder's
 * current position and the clicked view. Drag reordering arrives through onAdapterItemMove, which
 * moves both the shown row and the entity in the shared data list. While a row is picked up, the
 * holder's Draggable callbacks swap its background and padding.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.GoodsListEnity;
import com.cylenex.spkitty.merchant.recyclerview.Draggable;
import com.cylenex.spkitty.merchant.recyclerview.ItemMoveListener;
import com.cylenex.spkitty.merchant.util.DensityUtil;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.Glide.ImageLoader;

/**
 * 商品信息
 */
public class ItemShopGoodsAdapter extends BaseRecyAdapter<ItemShopGoodsAdapter.ViewHolder, GoodsListEnity.DataBean> implements ItemMoveListener {
    public ItemShopGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Called for each step of a drag. The move is announced first, then the backing list is made
     * to match by taking the entity out of fromPosition and inserting it at toPosition. Example:
     * [A, B, C, D] moved 0 to 2 becomes [B, C, A, D], because the removal shifts later items down
     * one before the insert.
     */
    @Override
    public void onAdapterItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
        // The entity must be read before the remove, since removing shifts the next item into
        // fromPosition.
        final GoodsListEnity.DataBean entity = getItemData(fromPosition);
        data.remove(fromPosition);
        data.add(toPosition, entity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final GoodsListEnity.DataBean entity = getItemData(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // In sort mode the sort strip replaces the operate buttons. Each row reads its own flag,
        // so both layouts can appear in one list.
        viewHolder.lineGoodsOperate.setVisibility(entity.isSortBolean() ? View.GONE : View.VISIBLE);
        viewHolder.lineGoodsSort.setVisibility(entity.isSortBolean() ? View.VISIBLE : View.GONE);
        // One listener serves three buttons, and the receiver tells them apart by the view passed
        // in. The holder's current position is read at click time, so a dragged row reports where
        // it stands now.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewListener != null) {
                    onItemViewListener.onItemView(holder.getAdapterPosition(), v);
                }
            }
        };
        viewHolder.tvGoodsOperate.setOnClickListener(listener);
        viewHolder.tvGoodsSold.setOnClickListener(listener);
        viewHolder.tvGoodsStick.setOnClickListener(listener);

        viewHolder.tvGoodsName.setText(entity.getName() != null ? entity.getName() : "");
        // The label, quantity and unit are joined with no spaces, e.g. quantity 12 with unit 件
        // gives 库存12件.
        viewHolder.tvGoodsNumber.setText("库存" + entity.getQuantity() + entity.getUnit());
        viewHolder.tvGoodsMoney.setText(entity.getPrice() + "");
        // The overlay appears when stock is zero or negative, or when the item is off shelf.
        if (entity.getQuantity() <= 0 || !entity.isOnShelf()) {
            viewHolder.lineHineLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineHineLayout.setVisibility(View.GONE);
        }
        // Off shelf wins over sold out, so an off-shelf item with zero stock shows 已下架. The
        // tvGoodsSold label names the opposite action: 上架 for off-shelf items, 下架 otherwise.
        if (!entity.isOnShelf()) {
            viewHolder.tvHintName1.setText("已下架");
            viewHolder.tvHintName2.setText("OFF SHELF");
            viewHolder.tvGoodsSold.setText("上架");
        } else {
            viewHolder.tvHintName1.setText("已售罄");
            viewHolder.tvHintName2.setText("SOLD OUT");
            viewHolder.tvGoodsSold.setText("下架");
        }

        // A null or empty image URL falls back to the placeholder. The placeholder is set
        // explicitly so a recycled holder never shows the previous item's picture.
        if(entity.getShowImg()!=null&&entity.getShowImg().length()>0){
            ImageLoader.showImage(mContext,entity.getShowImg(),viewHolder.imgIcon);
        }else {
            viewHolder.imgIcon.setImageResource(R.mipmap.icon_photo_consent);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_goods_message_adapter, parent, false));
    }

    /**
     * An inner (non-static) class, so it can use the adapter's mContext for the dp conversions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements Draggable {
        private TextView tvGoodsName;
        private TextView tvGoodsNumber;
        private TextView tvGoodsMoney;
        private TextView tvHintName1;
        private TextView tvHintName2;
        private TextView tvGoodsOperate;
        private TextView tvGoodsSold;
        private TextView tvGoodsStick;
        private LinearLayout lineGoodsSort;
        private LinearLayout lineGoodsOperate;
        private LinearLayout lineHineLayout;
        private ImageView imgIcon;
        private ConstraintLayout cclShadwo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGoodsName = itemView.findViewById(R.id.tvGoodsName);
            imgIcon=itemView.findViewById(R.id.imgGodds);
            tvGoodsNumber = itemView.findViewById(R.id.tvGoodsNumber);
            tvGoodsMoney = itemView.findViewById(R.id.tvGoodsMoney);
            tvGoodsOperate = itemView.findViewById(R.id.tvGoodsOperate);
            tvGoodsSold = itemView.findViewById(R.id.tvGoodsSold);
            tvGoodsStick = itemView.findViewById(R.id.tvGoodsStick);
            lineGoodsSort = itemView.findViewById(R.id.lineGoodsSort);
            lineGoodsOperate=itemView.findViewById(R.id.lineGoodsOperate);
            tvHintName1=itemView.findViewById(R.id.tvHintName1);
            tvHintName2=itemView.findViewById(R.id.tvHintName2);
            lineHineLayout=itemView.findViewById(R.id.lineHineLayout);
            cclShadwo=itemView.findViewById(R.id.cclShadwo);
            // Starts in the resting padding of 10, 0, 30, 30 dp (left, top, right, bottom), which
            // onFinishChanged restores.
            cclShadwo.setPadding(DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,0), DensityUtil.dip2px(mContext,30), DensityUtil.dip2px(mContext,30));
        }

        @Override
        public void onFinishChanged() {
            cclShadwo.setBackgroundResource(R.color.white);
            cclShadwo.setPadding(DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,0), DensityUtil.dip2px(mContext,30), DensityUtil.dip2px(mContext,30));
        }

        @Override
        public void onSelectedChanged() {
            // While picked up, the row gets the shadow background and 15 dp top and bottom padding
            // instead of 0 and 30.
            cclShadwo.setBackgroundResource(R.drawable.bg_shadow_top_bottom_white);
            cclShadwo.setPadding(DensityUtil.dip2px(mContext,10), DensityUtil.dip2px(mContext,15), DensityUtil.dip2px(mContext,30), DensityUtil.dip2px(mContext,15));
        }
    }

    /**
     * Receives clicks from tvGoodsOperate, tvGoodsSold and tvGoodsStick. The position is the
     * holder's adapter position at click time, which is RecyclerView.NO_POSITION (-1) if the row
     * is no longer bound.
     */
    public interface OnItemViewListener {
        void onItemView(int position, View view);
    }

    private OnItemViewListener onItemViewListener;

    /**
     * Until this is set, or after null is passed, button clicks do nothing.
     */
    public void setOnItemViewListener(OnItemViewListener onItemViewListener) {
        this.onItemViewListener = onItemViewListener;
    }
}
