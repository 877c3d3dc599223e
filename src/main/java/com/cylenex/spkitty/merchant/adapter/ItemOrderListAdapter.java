/*
 * Renders each merchant order as a card that can expand, and drives the order's status actions
 * from its buttons. onBindViewHolder empties and refills the goods and refund-goods containers
 * from the detail object attached to the order, fills the header fields, and picks which action
 * buttons show from the order status. When the detail is absent, a tap on the bottom bar hands the
 * position to the host through OnItemGoodsLoadListener, and printing is handed over the same way.
 * The accept and complete actions call updateOrderStatus, which posts an EventBus message asking
 * the order list to reload.
 */
package com.cylenex.spkitty.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListMesssageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;
import com.cylenex.spkitty.merchant.ui.activity.home.OrderRefundActivity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.OrderStatusHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.sunmi.trans.SunmiPrinterHelper;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ItemOrderListAdapter extends BaseRecyAdapter<ItemOrderListAdapter.ViewHolder, OrderListEntity.DataBean.ListBean> {

    /**
     * One model instance serves every status update this adapter sends, and each request gets its
     * own observer.
     */
    private MerchantModel httpModel = new MerchantModel();

    public ItemOrderListAdapter(Context context) {
        super(context);
    }

    /**
     * Set by the host through setOnLoadItemGoodsListener. While it is null, tapping the bottom bar
     * of an order with no detail and tapping print both do nothing.
     */
    private OnItemGoodsLoadListener onLoadItemGoodsListener;

    /**
     * Builds one refund row and appends it to the given container. It matches initOrderGoodView
     * except for the layout it inflates. The view is inflated with a null parent, so the
     * container's addView supplies the layout params.
     */
    private void initOrderGoodORefundView(LinearLayout linearLayout, OrderListMesssageEntity.DataBean.ChildOrderListBean itemData) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_good_original_layout, null);
        TextView tvGoodName = view.findViewById(R.id.tvGoodName);
        TextView tvGoodNumber = view.findViewById(R.id.tvGoodNumber);
        TextView tvOrderMoney = view.findViewById(R.id.tvOrderMoney);
        TextView tvOrderMoneyOriginal = view.findViewById(R.id.tvOrderMoneyOriginal);
        LinearLayout lineOrderGoodMoneyOriginal = view.findViewById(R.id.lineOrderGoodMoneyOriginal);
        //初始化数据
        tvGoodName.setText(itemData.getGoodName() != null ? itemData.getGoodName() : "");
        tvGoodNumber.setText("x" + itemData.getAmount());
        tvOrderMoney.setText("" + itemData.getItemPrice());
        // The original-price line shows only when price is non-empty, item price is non-null, and
        // the two are unequal by equals. For example, price "12.00" with item price "10.00" shows
        // the struck-through 12.00. The comparison is by equals, not by numeric value.
        lineOrderGoodMoneyOriginal.setVisibility(itemData.getPrice()!=null&&itemData.getPrice().length()>0&&itemData.getItemPrice()!=null&&!itemData.getPrice().equals( itemData.getItemPrice())? View.VISIBLE : View.GONE);
        tvOrderMoneyOriginal.setText(CommonUtils.txtNullToData(itemData.getPrice()));
        //原价文字中间加横线
        tvOrderMoneyOriginal.setPaintFlags(tvOrderMoneyOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        linearLayout.addView(view);
    }


    /**
     * Builds one normal goods row from the child order and appends it to the goods container.
     * Within this file it is called only from onBindViewHolder, once per child order.
     */
    private void initOrderGoodView(LinearLayout linearLayout, OrderListMesssageEntity.DataBean.ChildOrderListBean itemData) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_good_layout, null);
        TextView tvGoodName = view.findViewById(R.id.tvGoodName);
        TextView tvGoodNumber = view.findViewById(R.id.tvGoodNumber);
        TextView tvOrderMoney = view.findViewById(R.id.tvOrderMoney);
        TextView tvOrderMoneyOriginal = view.findViewById(R.id.tvOrderMoneyOriginal);
        LinearLayout lineOrderGoodMoneyOriginal = view.findViewById(R.id.lineOrderGoodMoneyOriginal);
        //初始化数据
        tvGoodName.setText(itemData.getGoodName() != null ? itemData.getGoodName() : "");
        tvGoodNumber.setText("x" + itemData.getAmount());
        tvOrderMoney.setText("" + itemData.getItemPrice());
        lineOrderGoodMoneyOriginal.setVisibility(itemData.getPrice()!=null&&itemData.getPrice().length()>0&&itemData.getItemPrice()!=null&&!itemData.getPrice().equals( itemData.getItemPrice()) ? View.VISIBLE : View.GONE);
        tvOrderMoneyOriginal.setText(CommonUtils.txtNullToData(itemData.getPrice()));
        //原价文字中间加横线
        tvOrderMoneyOriginal.setPaintFlags(tvOrderMoneyOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        linearLayout.addView(view);
    }


    /**
     * Sends the order id, merchant id and a type code to the server. Within this file the type is
     * "1" when accepting an order and "2" when completing it. The network loading dialog is opened
     * before the request and closed in onFinish.
     */
    private void updateOrderStatus(String buyOrderId, String merchantId, String orderStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("buyOrderId", buyOrderId);
        params.put("merchantId", merchantId);
        params.put("type", orderStatus);
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateOrderStatus(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String errorMessage, int code) {
                super.onFailure(errorMessage, code);
                ToastUtil.show_toast(errorMessage);
                // A 400 failure still posts the reload message, so the list is fetched again and
                // the card shows the server's state. Other failure codes only show the toast.
                if (code == 400){
                    EventBusMessageEntity messageEntity = new EventBusMessageEntity();
                    messageEntity.setUploadOrderList(true);
                    EventBus.getDefault().post(messageEntity);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing the dialog here, rather than in onSuccess or onFailure, keeps it in one
                // place for both outcomes.
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // Only a response whose code passes the check posts the reload message. The
                // adapter never changes the entity's status itself, so the buttons change only
                // after the list is reloaded.
                if (isCheckSucced(baseResponse.getCode())) {
                    EventBusMessageEntity messageEntity = new EventBusMessageEntity();
                    messageEntity.setUploadOrderList(true);
                    EventBus.getDefault().post(messageEntity);
                }
            }
        });

    }


    //刷新页面时调用
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final OrderListEntity.DataBean.ListBean entity = getItemData(position);
        // Holders are recycled, so both containers are emptied before rows are added. Without
        // this, rows from an order bound earlier would stay and pile up.
        holder.lineOrderGoods.removeAllViews();
        holder.lineOrderGoodsRetuund.removeAllViews();
        // A null detail means the goods have not been attached to this order yet. In that case
        // both containers stay empty.
        final OrderMessageEntity.DataBean dataBean = entity.getOrderListMesssageEntity();
        /*商品列表*/
        if (dataBean != null && dataBean.getChildOrderList() != null) {
            for (int i = 0; i < dataBean.getChildOrderList().size(); i++) {
                initOrderGoodView(holder.lineOrderGoods, dataBean.getChildOrderList().get(i));
            }
        }
        if (dataBean != null && dataBean.getRefundChildOrderList() != null) {

            // The refund container and its title are hidden when the refund list is empty, and the
            // title copies the container's visibility so the two always match.
            holder.lineOrderGoodsRetuund.setVisibility(dataBean.getRefundChildOrderList().size()>0?View.VISIBLE:View.GONE);
            holder.tvOrderRefundTitle.setVisibility(holder.lineOrderGoodsRetuund.getVisibility());
            for (int i = 0; i < dataBean.getRefundChildOrderList().size(); i++) {
                initOrderGoodORefundView(holder.lineOrderGoodsRetuund, dataBean.getRefundChildOrderList().get(i));
            }
        }
        /* 餐盒费用*/
        if (dataBean != null) {
            // The box fee is turned into text by concatenating it with an empty string.
            holder.tvMoneyBoxFee.setText(dataBean.getTotalItemBoxFee() + "");
        }


        /* 商品列表*/
        holder.relaOrderBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the detail present, a tap flips the expanded flag and redraws the list.
                // Without it, only the host listener gets the position, and the card's expanded
                // state stays as it was.
                if (dataBean != null) {
                    entity.setShow(!entity.isShow());
                    // notifyDataSetChanged rebinds every row, not just the one that was tapped.
                    notifyDataSetChanged();
                } else {
                    if (onLoadItemGoodsListener != null) {
                        onLoadItemGoodsListener.onload(position);
                    }
                }
            }
        });
        // The goods section is shown or hidden from the entity's flag on every bind, so a recycled
        // holder never keeps another order's expanded state.
        holder.lineOrderGoodsLayout.setVisibility(entity.isShow() ? View.VISIBLE : View.GONE);
        /*点击跳转*/
        holder.sclOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position and entity captured at bind time to the base adapter's
                    // item click listener.
                    onItemClickListener.Onclick(position, entity);
                }
            }
        });
        /*完成订单*/
        holder.tvFinishOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid order is accepted at once with type "1". A dispatched order first asks
                // for confirmation, and only its confirm button sends type "2".
                if (OrderStatusHelper.getInstance().PAYED.equals(entity.getOrderStatus())) {
                    //滿足條件-接單
                    updateOrderStatus(entity.getBuyOrderId(), entity.getMerchantId(), "1");
                }
                if (OrderStatusHelper.getInstance().DISPATCHED.equals(entity.getOrderStatus())) {
                    //滿足條件-完成
                    MessageDialog dialog = new MessageDialog(mContext);
                    // The dialog text asks the merchant to confirm that the order was delivered,
                    // and confirming dismisses the dialog before the update request is sent.
                    dialog.setNameConten("订单已送达，确认完成");
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateOrderStatus(entity.getBuyOrderId(), entity.getMerchantId(), "2");
                        }
                    });
                }

            }
        });
        /*订单退款*/
        holder.tvMoneyRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund screen with the order id as its only extra, under the key
                // "buyOrderId".
                mContext.startActivity(new Intent(mContext, OrderRefundActivity.class).putExtra("buyOrderId", entity.getBuyOrderId()));
            }
        });
        /*小票打印*/
        holder.tvPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadItemGoodsListener != null) {
                    // Printing happens in the host, which gets the bound position and must look up
                    // the order itself.
                    onLoadItemGoodsListener.onPrint(position);
                }

            }
        });

        /*酒店酒店地址*/
        holder.tvHotelName.setText(entity.getHotelDeptRoomAddress() != null ? entity.getHotelDeptRoomAddress() : "");
        holder.tvHotelAddress.setText(entity.getHotelDetailAddress() != null ? entity.getHotelDetailAddress() : "");
        /*订单单号*/
        holder.tvOrderNumber.setText("订单单号：" + (entity.getBuyOrderId() != null ? entity.getBuyOrderId() : ""));
        /*实付金额*/
        holder.tvMoneySfje.setText(entity.getOrderPayMoney() != null ? entity.getOrderPayMoney() : "");
        /*支付完成时间*/
        holder.tvOrderTime.setText(DateUtils.format(entity.getPayCompleteTime()));
        /*订单状态*/
        holder.tvOrderStatu.setText(OrderStatusHelper.getInstance().getOrderStatus(entity.getOrderStatus()));
        // The status text and color both come from OrderStatusHelper. The color is a resource id,
        // resolved through the context's resources.
        holder.tvOrderStatu.setTextColor(mContext.getResources().getColor(OrderStatusHelper.getInstance().getOrderStatusColor(entity.getOrderStatus())));
        /*配送费用*/
        holder.tvMoneySend.setText(entity.getSendFee() != null ? entity.getSendFee() : "");
        /*优惠金额*/
        holder.tvMoneyPreferential.setText(entity.getDiscountPrice() != null ? entity.getDiscountPrice() : "");
        holder.lineViewOrderGoodRemark.setVisibility(View.VISIBLE);
        holder.tvOrderRemark.setText(entity.getRemark() != null ? entity.getRemark() : "");
        //按钮状态

        holder.tvFinishOrder.setVisibility(View.GONE);
        holder.tvMoneyRefund.setVisibility(View.GONE);
        if (OrderStatusHelper.getInstance().PAYED.equals(entity.getOrderStatus())) {
            //待接单
            holder.tvFinishOrder.setVisibility(View.VISIBLE);
            holder.tvFinishOrder.setText("接单");
        }


        if (OrderStatusHelper.getInstance().DISPATCHED.equals(entity.getOrderStatus())) {
            //已接单
            holder.tvMoneyRefund.setVisibility(View.VISIBLE);
            holder.tvFinishOrder.setVisibility(View.VISIBLE);
            holder.tvFinishOrder.setText("完成");
        }


        // Whether the device can print is checked again on every bind, and the print button is
        // shown only when it can.
        holder.tvPrintOrder.setVisibility(SunmiPrinterHelper.getInstance().checkDeviceCanPrint() ? View.VISIBLE : View.GONE);


    }


    //加载布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflates the card with the parent for its layout params but does not attach it, as
        // RecyclerView requires.
        return new ViewHolder(mInflater.inflate(R.layout.item_order_list_adapter, viewGroup, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewStub vsOrderGoods;
        private ConstraintLayout sclOrderLayout;
        private RelativeLayout relaOrderBottom;
        private LinearLayout lineOrderGoodsLayout;
        private TextView tvOrderNumber;
        private TextView tvMoneySfje;
        private TextView tvMoneyRefund;
        private TextView tvFinishOrder;
        private TextView tvPrintOrder;
        private TextView tvMoneyBoxFee;
        //订单商品
        private LinearLayout lineOrderGoods;
        private TextView tvHotelName;
        private TextView tvHotelAddress;
        private TextView tvOrderTime;
        private TextView tvOrderStatu;
        private TextView tvMoneySend;
        private TextView tvMoneyPreferential;
        private TextView tvOrderRemark;
        private LinearLayout lineOrderGoodsRetuund;
        private TextView tvOrderRefundTitle;
        private LinearLayout lineViewOrderGoodRemark;




        public ViewHolder(View view) {
            super(view);
            // The stub has to be inflated before the lookups that follow. The views from
            // tvMoneyBoxFee onward belong to the stub's layout and are not found until it is
            // inflated. Each holder is constructed once, so the stub is inflated exactly once per
            // card.
            vsOrderGoods =  view.findViewById(R.id.vsOrderGoods);
            tvOrderNumber =  view.findViewById(R.id.tvOrderNumber);
            tvMoneySfje =  view.findViewById(R.id.tvMoneySfje);
            tvMoneyRefund =  view.findViewById(R.id.tvMoneyRefund);
            tvFinishOrder =  view.findViewById(R.id.tvFinishOrder);
            tvPrintOrder =  view.findViewById(R.id.tvPrintOrder);

            //inflate ViewStub
            vsOrderGoods.inflate();
            //订单商品
            tvMoneyBoxFee =  view.findViewById(R.id.tvMoneyBoxFee);
            tvHotelName =  view.findViewById(R.id.tvHotelName);
            tvHotelAddress =  view.findViewById(R.id.tvHotelAddress);
            tvOrderTime =  view.findViewById(R.id.tvOrderTime);
            tvOrderStatu =  view.findViewById(R.id.tvOrderStatu);
            tvMoneySend =  view.findViewById(R.id.tvMoneySend);
            tvMoneyPreferential =  view.findViewById(R.id.tvMoneyPreferential);
            tvOrderRemark =  view.findViewById(R.id.tvOrderRemark);
            lineOrderGoods =  view.findViewById(R.id.lineOrderGoods);
            lineOrderGoodsLayout =  view.findViewById(R.id.lineOrderGoodsLayout);
            relaOrderBottom =  view.findViewById(R.id.relaOrderBottom);
            sclOrderLayout =  view.findViewById(R.id.sclOrderLayout);
            lineOrderGoodsRetuund =  view.findViewById(R.id.lineOrderGoodsRetuund);
            tvOrderRefundTitle =  view.findViewById(R.id.tvOrderRefundTitle);
            lineViewOrderGoodRemark=view.findViewById(R.id.lineViewOrderGoodRemark);

        }
    }


    /**
     * The host implements this. onload receives the position of an order whose detail is missing,
     * and onPrint receives the position of the order whose print button was tapped.
     */
    public interface OnItemGoodsLoadListener {
        void onload(int localPosition);
        void onPrint(int localPosition);
    }

    /**
     * Replaces any earlier listener. Passing null turns off both the load and the print callbacks.
     */
    public void setOnLoadItemGoodsListener(OnItemGoodsLoadListener onLoadItemGoodsListener) {
        this.onLoadItemGoodsListener = onLoadItemGoodsListener;
    }


}
