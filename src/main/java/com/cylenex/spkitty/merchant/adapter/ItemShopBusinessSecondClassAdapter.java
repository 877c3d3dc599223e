/*
 * Binds second-level category rows (ShopBusinessClassEntity.DataBean.ChildBean). Each shows its
 * name, and when selected also shows an icon and the tv_shop_select background; otherwise the
 * background is white. Taps on the name report the bind-time position and entity to the inherited
 * onItemClickListener. Changing the selection is left to that caller.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

/**
 * 二级分类
 */
public class ItemShopBusinessSecondClassAdapter extends BaseRecyAdapter<ItemShopBusinessSecondClassAdapter.ViewHolder, ShopBusinessClassEntity.DataBean.ChildBean> {

    public ItemShopBusinessSecondClassAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ShopBusinessClassEntity.DataBean.ChildBean entity = getItemData(position);
        // A null name is replaced by an empty string before binding.
        viewHolder.tvName.setText(entity.getName() != null ? entity.getName() : "");
        // Icon visibility and background are both set in each state, so a recycled holder never
        // keeps a previous row's selection look.
        viewHolder.imgIcon.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);
        viewHolder.tvName.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ? R.color.tv_shop_select : R.color.white));
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name view is clickable. The position is the one captured at this bind,
                // and with no listener the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_shop_good_second_class_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imgIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }
    }
}
