/*
 * Lists the goods of an order that can still be refunded and lets the merchant pick a refund
 * quantity for each item with minus and plus buttons. Each entity keeps its own selectNumber,
 * which the buttons move between 0 and the purchased amount. After each change the whole list is
 * rebound and the base adapter's item click listener gets the position and entity, so the host can
 * read the new selections from the entities.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.entity.order.OrderUnRefundGoodsListEntity;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.Glide.ImageLoader;

public class ItemOrderRefundGoodAdapter extends BaseRecyAdapter<ItemOrderRefundGoodAdapter.ViewHoder, OrderUnRefundGoodsListEntity.DataBean> {
    public ItemOrderRefundGoodAdapter(Context context){
        super(context);
    }

    //刷新页面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHoder holder = (ViewHoder) viewHolder;
        final OrderUnRefundGoodsListEntity.DataBean entity = getItemData(i);
        //商品名称
        holder.tvGoodsName.setText(entity.getGoodName()!=null?entity.getGoodName():"");
        //商品价格
        holder.tvGoodsMoney.setText(entity.getItemPrice()+"/"+entity.getGoodUnit());
        //商品数量
        holder.tvGoodsUnit.setText("购买："+entity.getAmount()+(entity.getGoodUnit()!=null?entity.getGoodUnit():""));

        //商品图片
        if (entity.getImageUrl()!=null&&entity.getImageUrl().length()>0) {
            ImageLoader.showImage(mContext, entity.getImageUrl(), holder.imgIcon);
        }else {
            holder.imgIcon.setImageResource(R.mipmap.icon_photo_consent);
        }
        //商品选中个数
        holder.tvGoodsNumber.setText(""+entity.getSelectNumber());
        // The selected state drives both the look and the clickability of each button. Minus works
        // while the count is above 0, and plus works while the count differs from the amount. For
        // example, with amount 3 and count 0, minus is off and plus is on; at count 3 it is the
        // other way round.
        holder.imgDelete.setSelected(entity.getSelectNumber()!=0);
        holder.imgDelete.setClickable(holder.imgDelete.isSelected());
        holder.imgAdd.setSelected(entity.getSelectNumber()!=entity.getAmount());
        holder.imgAdd.setClickable(holder.imgAdd.isSelected());
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps the count from going below 0 even if the click still arrives.
                if (entity.getSelectNumber() == 0){
                    return;
                }
                entity.setSelectNumber(entity.getSelectNumber()-1);
                // Every row is rebound so the button states are worked out again from the new
                // count.
                notifyDataSetChanged();
                if (onItemClickListener!=null) {
                    onItemClickListener.Onclick(i, entity);
                }
            }
        });

        holder.imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the count at the purchased amount. For example, with amount 2 and count 2,
                // the tap is ignored and no listener is told.
                if (entity.getSelectNumber()==entity.getAmount()){
                    return;
                }
                entity.setSelectNumber(entity.getSelectNumber()+1);
                notifyDataSetChanged();
                if (onItemClickListener!=null) {
                    onItemClickListener.Onclick(i, entity);
                }
            }
        });



    }


    //加载布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHoder(mInflater.inflate(R.layout.item_order_refund_good_adapter,viewGroup,false));
    }


    public class ViewHoder extends RecyclerView.ViewHolder{
        private ImageView imgIcon;
        private ImageView imgDelete;
        private ImageView imgAdd;
        private TextView tvGoodsName;
        private TextView tvGoodsUnit;
        private TextView tvGoodsMoney;
        private TextView tvGoodsNumber;
        public ViewHoder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            imgAdd =view.findViewById(R.id.imgAdd);
            imgDelete = view.findViewById(R.id.imgDelete);
            tvGoodsName = view.findViewById(R.id.tvGoodsName);
            tvGoodsUnit = view.findViewById(R.id.tvGoodsUnit);
            tvGoodsMoney = view.findViewById(R.id.tvGoodsMoney);
            tvGoodsNumber = view.findViewById(R.id.tvGoodsNumber);


        }
    }



}
