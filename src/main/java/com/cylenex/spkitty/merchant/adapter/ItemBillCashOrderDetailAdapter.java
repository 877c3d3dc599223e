/*
 * Shows the orders behind a settlement: each row displays an order's id and price from a
 * MerchantOrderList ListBean, with no click handling.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.MerchantOrderList;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemBillCashOrderDetailAdapter extends BaseRecyAdapter<ItemBillCashOrderDetailAdapter.ViewHoder, MerchantOrderList.DataBean.ListBean> {
    public ItemBillCashOrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemBillCashOrderDetailAdapter.ViewHoder hoder = (ItemBillCashOrderDetailAdapter.ViewHoder) holder;
        MerchantOrderList.DataBean.ListBean entity = getItemData(position);
        // The id goes straight into setText without a null fallback.
        hoder.tvNumber.setText(entity.getId());
        // Prefixing "" turns the price into its string form whatever its numeric type, so 9.9
        // shows as "9.9".
        hoder.tvMoney.setText(""+entity.getPrice());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHoder(mInflater.inflate(R.layout.item_bill_cash_order_detail_adapter, viewGroup, false));
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvNumber, tvMoney;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvMoney = itemView.findViewById(R.id.tvMoney);
        }
    }
}
