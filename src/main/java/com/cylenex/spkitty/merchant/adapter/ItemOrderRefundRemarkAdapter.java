/*
 * Shows a list of refund reason strings, one text view per row, and passes a tap on a row's text
 * to the base adapter's item click listener along with its position and string. No selection is
 * kept here, so the host decides what a tap does.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemOrderRefundRemarkAdapter extends BaseRecyAdapter<ItemOrderRefundRemarkAdapter.ViewHolder,String> {
    public ItemOrderRefundRemarkAdapter(Context context){
        super(context);
    }

    //刷新页面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        //最终显示内容
        final String entity = getItemData(i);
        // The item string is set as the text unchanged.
        holder.tvRefundRemark.setText(entity);

        holder.tvRefundRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null) {
                    // The item is read again at click time using the position captured at bind,
                    // instead of using the local entity.
                    onItemClickListener.Onclick(i, getItemData(i));
                }
            }
        });

    }


    //加载布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHolder(mInflater.inflate(R.layout.item_order_refund_remark_adapter,viewGroup,false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        //退款原因
        private TextView tvRefundRemark;
        public ViewHolder(View view) {
            super(view);
            // The row's only view is looked up once, when the holder is created.
            tvRefundRemark =   view.findViewById(R.id.tvRefundRemark);
        }
    }
}
