/*
 * Renders a goods category column styled by each DataBean's select flag. A selected entry gets
 * dark bold text on white with its indicator view shown; others get grey normal text on the
 * activity background with the indicator hidden. An entry with specialSet set is then restyled
 * with the home colour, normal weight and no indicator. Taps pass the position and bean to the
 * shared item-click listener, and changing which entry is selected is left to that listener.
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
import com.cylenex.spkitty.merchant.entity.shop.GoodsClassListEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemGoodClassAdapter extends BaseRecyAdapter<ItemGoodClassAdapter.ViewHolder, GoodsClassListEntity.DataBean> {
    public ItemGoodClassAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemGoodClassAdapter.ViewHolder viewHolder = (ItemGoodClassAdapter.ViewHolder) holder;
        GoodsClassListEntity.DataBean entity = getItemData(position);

        viewHolder.tvName.setText(entity.getName());
        // Text colour and background both follow isSelect, so flipping the flag and rebinding
        // restyles the row.
        viewHolder.tvName.setTextColor(mContext.getResources().getColor(entity.isSelect() ? R.color.tv_black33 : R.color.tv_gray66));
        viewHolder.tvName.setBackgroundColor(mContext.getResources().getColor(entity.isSelect() ? R.color.white : R.color.bg_activity));

        if (entity.isSelect()) {
            viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        viewHolder.view.setVisibility(entity.isSelect() ? View.VISIBLE : View.GONE);

        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not change isSelect itself. The listener must update the flags
                // and refresh the list for the highlight to move.
                if (onItemClickListener != null) {
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });

        // This runs after the select styling, so it wins even for a selected entry. The
        // background, however, still follows isSelect.
        if (entity.isSpecialSet()) {
            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.homeColor));
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.tvName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_shop_good_first_class_adapter, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            // view_fgx is the marker that is visible only on selected, non-special rows.
            view = itemView.findViewById(R.id.view_fgx);
        }
    }


}
