/*
 * Lists settlement bill entries, each row showing the bill time, status text and withdraw amount
 * from a BillListEntity ListBean. The status colour is chosen by comparing the status text with
 * one fixed in-progress literal. Tapping a row reports only its position to the shared item-click
 * listener.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.BillListEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemBillCashDetailAdapter extends BaseRecyAdapter<ItemBillCashDetailAdapter.ViewHoder, BillListEntity.DataBean.ListBean> {
    public ItemBillCashDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemBillCashDetailAdapter.ViewHoder hoder = (ItemBillCashDetailAdapter.ViewHoder) holder;
        hoder.conslBillCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The item argument is null, so the listener must look the entry up by
                    // position.
                    onItemClickListener.Onclick(position, null);
                }
            }
        });


        BillListEntity.DataBean.ListBean entity = getItemData(position);

        // A null time or status is shown as empty text.
        hoder.tvCashTime.setText(entity.getBillTime() != null ? entity.getBillTime() : "");
        hoder.tvCashStatus.setText(entity.getBillAppStatus() != null ? entity.getBillAppStatus() : "");

        // This is an exact string match, so any other status, including null, gets the
        // tvBillStatus2 colour.
        if("提现中".equals(entity.getBillAppStatus())){
            hoder.tvCashStatus.setTextColor(mContext.getResources().getColor(R.color.tvBillStatus1));
        }else {
            hoder.tvCashStatus.setTextColor(mContext.getResources().getColor(R.color.tvBillStatus2));
        }
        // The amount is appended to a fixed label through string concatenation, so it shows in its
        // default string form.
        hoder.tvCashMoney.setText("结算金额：" + entity.getWithdrawMoney());


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHoder(mInflater.inflate(R.layout.item_bill_cash_detail_adapter, viewGroup, false));
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvCashMoney, tvCashStatus, tvCashTime;
        private ConstraintLayout conslBillCash;

        public ViewHoder(@NonNull View itemView) {
            super(itemView);
            conslBillCash = itemView.findViewById(R.id.conslBillCash);
            tvCashMoney = itemView.findViewById(R.id.tvCashMoney);
            tvCashTime = itemView.findViewById(R.id.tvCashTime);
            tvCashStatus = itemView.findViewById(R.id.tvCashStatus);

        }
    }
}
