/*
 * Binds first-level category rows (ShopBusinessClassEntity.DataBean) so the selected one stands
 * out. It gets dark bold text on white with the view_fgx marker shown, while the rest get gray
 * normal text on the activity background. Taps on a name report the bind-time position and entity
 * to the inherited onItemClickListener. The adapter never changes selection itself, so the caller
 * updates the flags and refreshes.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.ShopBusinessClassEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

/**
 * 商品一级分类
 */
public class ItemShopBusinessFirstClassAdapter extends BaseRecyAdapter<ItemShopBusinessFirstClassAdapter.ViewHolder, ShopBusinessClassEntity.DataBean> {

    public ItemShopBusinessFirstClassAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ShopBusinessClassEntity.DataBean entity = getItemData(position);
        viewHolder.tvName.setText(entity.getName());
        // Colour, background, typeface and marker are each set in both states. Otherwise a
        // recycled holder would keep the previous row's look.
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelect() ? R.color.tv_black33 : R.color.tv_gray66));
        viewHolder.tvName.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ? R.color.white : R.color.bg_activity));
        if (entity.isSelect()) {
            viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        // The marker is GONE rather than INVISIBLE when unselected, so it takes no space.
        viewHolder.view.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the name are ignored. Only the name view is
                // clickable, not the whole row.
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_shop_good_first_class_adapter, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            view = itemView.findViewById(R.id.view_fgx);
        }
    }
}
