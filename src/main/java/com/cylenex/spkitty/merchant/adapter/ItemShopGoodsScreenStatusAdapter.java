/*
 * Binds the status options for the goods screen, each a name shown in homeColor when selected and
 * tv_black33 otherwise. Taps on the name report the bind-time position and entity to the inherited
 * onItemClickListener. The adapter never changes which entry is selected, so the caller updates
 * the entities and refreshes the list.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.ShopGoodsScreenStatusEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

/**
 * 商品操作界面状态选择
 */
public class ItemShopGoodsScreenStatusAdapter extends BaseRecyAdapter<ItemShopGoodsScreenStatusAdapter.ViewHolder, ShopGoodsScreenStatusEntity> {

    public ItemShopGoodsScreenStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ShopGoodsScreenStatusEntity entity = getItemData(position);
        // A null name becomes an empty string.
        viewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");
        // The colour is set in both states, so a recycled holder drops the previous row's
        // selection colour.
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelected() ? R.color.homeColor : R.color.tv_black33));
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_shop_goods_screen_status_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvStatusName);
        }
    }
}
