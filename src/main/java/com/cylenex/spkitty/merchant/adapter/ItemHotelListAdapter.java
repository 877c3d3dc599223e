/*
 * Binds each hotel cooperation record into one list row that shows the firm name and address, a
 * start-to-end date range and a status label. onCreateViewHolder inflates the row layout, and the
 * ViewHoder looks up its four text views once so that each later bind only sets text. A null firm
 * name or address is shown as empty text instead of being passed on to the view.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.shop.ShopHotelListEntity;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;

public class ItemHotelListAdapter extends BaseRecyAdapter<ItemHotelListAdapter.ViewHoder, ShopHotelListEntity.DataBean> {

    public ItemHotelListAdapter(Context context){
        super(context);
    }


    /**
     * Maps the cooperation status code to its label: -1 not started, 0 expired, 1 cooperating, 2
     * paused. Any other code keeps the initial empty string, so the status view goes blank.
     */
    private String getStatus(int status){
        //合作状态文字
        String txt = "";
        switch (status){
            case -1:txt="未开始";break;
            case 0:txt="已到期";break;
            case 1:txt="合作中";break;
            case 2:txt="已暂停";break;
        }
        return txt;
    }



    //刷新页面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final  int i) {
        ViewHoder viewHoder = (ViewHoder) viewHolder;
        final ShopHotelListEntity.DataBean entity = getItemData(i);
        viewHoder.tvName.setText(entity.getFirmName()!=null?entity.getFirmName():"");
        viewHoder.tvAddress.setText(entity.getFirmAddress()!=null?entity.getFirmAddress():"");
        // Both times go through DateUtils.formatyyyyMMdd and are joined by the word for "to",
        // giving text like "startDate 至 endDate". How a missing time renders is up to DateUtils.
        viewHoder.tvTime.setText(DateUtils.formatyyyyMMdd(entity.getStartTime())+" 至 "+DateUtils.formatyyyyMMdd(entity.getEndTime()));
        viewHoder.tvStatus.setText(getStatus(entity.getStatus()));


    }


    //加载布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHoder(mInflater.inflate(R.layout.item_hotel_list_adapter,viewGroup,false));
    }

    public class ViewHoder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvStatus;
        private TextView tvTime;

        public ViewHoder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvStatus = view.findViewById(R.id.tvHotelStatus);
            tvTime = view.findViewById(R.id.tvTime);
        }
    }


}
