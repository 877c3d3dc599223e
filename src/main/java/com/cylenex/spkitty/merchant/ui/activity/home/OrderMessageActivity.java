/*
 * Shows one order's details to a merchant. It fetches the order by the "buyOrderId" intent extra
 * and the logged-in merchant id, keeps the result in dataBean, and redraws every field, goods row
 * and action button from it. The buttons then act on dataBean: call the customer once CALL_PHONE
 * is granted, advance the order status, print on a device that can print, or open the refund
 * screen. A successful status change, or a failure with code 400, reloads the details and posts an
 * EventBus message with the order-list flag set. Incoming messages that carry the order-message
 * flag reload this screen too.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderListMesssageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderMessageEntity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.DateUtils;
import com.cylenex.spkitty.merchant.util.OrderStatusHelper;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.adapter.SimplePermissionAdapter;
import com.sunmi.trans.SunmiPrinterHelper;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills its views in initViews, binds clicks in initEvents and starts the first fetch in
 * initdatas. The EventBus registration made in initViews is released in onDestroy.
 */
public class OrderMessageActivity extends BaseActivity {

    private TextView tvHotelName,
            tvHotelAddress,
            tvUserName, tvUserPhone,
            tvMessageOrderRemark, tvMoneyPreferential,
            tvMoneySend, tvMoneySfje,
            tvOrderStatu, tvOrderNumber,
            tvTimeCreat,tvFinishOrder,
            tvTimePay,
            tvTimeReceive, tvTimeFinish, tvPayType,tvPrintOrder;

    private TextView tvMoneyBoxFee,tvMoneyBoxFeeUN,tvMoneyBoxFeeUNLeft,tvRefundOrder;

    private TextView tvOrderRefundTitle;

    private LinearLayout lineOrderGoods,lineOrderGoodsRetuund;

    private ImageView imgCallPhone;

    /**
     * Stays null until the first successful getOrderMessage response, and is replaced on each
     * reload. The button handlers therefore act on the most recently fetched order and test for
     * null before reading it.
     */
    private OrderMessageEntity.DataBean dataBean;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_message;
    }

    /**
     * One listener is shared by the call, finish, refund and print views, and it branches on the
     * clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgCallPhone:
                    // The confirmation dialog is built only after the permission is granted; if it
                    // is denied, nothing happens here.
                    SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.CALL_PHONE,
                            new SimplePermissionAdapter() {
                                @Override
                                public void onPermissionOk(com.qw.soul.permission.bean.Permission result) {
                                    super.onPermissionOk(result);
                                    showCallPhoneDialog();
                                }
                            });
                    break;

                case R.id.tvFinishOrder:
                    // updateOrderMessageUI shows this button only for the PAYED and DISPATCHED
                    // statuses. PAYED sends type "1" at once with no confirmation. Any other
                    // status goes through the confirmation dialog, which sends type "2".
                    if(dataBean!=null&&dataBean.getOrderStatus()!=null) {
                        // "payed" -- 已支付，"dispatched" -- 已派单
                        if(OrderStatusHelper.getInstance().PAYED.equals(dataBean.getOrderStatus())) {
                            updateOrderStatus(dataBean.getBuyOrderId(),dataBean.getMerchantId()
                                    ,"1");
                        }else{
                            showFinishOrder();
                        }
                    }else{
                        // Reached when no order has loaded yet, for example when the first fetch
                        // failed or is still pending.
                        ToastUtil.show_toast("订单数据获取错误");
                    }
                    break;
                case R.id.tvPrintOrder:
                    if(dataBean!=null) {
                        // The whole order bean and the context are passed, so the printed content
                        // comes from the fetched data rather than from the text on screen.
                        SunmiPrinterHelper.getInstance().printOrderBitmap(dataBean,mContext);
                    }
                    break;
                case R.id.tvRefundOrder:
                    // An empty string is sent when there is no order id, so the refund screen
                    // never receives a null extra.
                    Intent intent=new Intent(mContext,OrderRefundActivity.class)
                            .putExtra("buyOrderId",dataBean!=null&& dataBean.getBuyOrderId()!=null?
                                    dataBean.getBuyOrderId():"");
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread because the reload it triggers ends in view updates. Messages
     * without the order-message flag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderMessage(EventBusMessageEntity messageEntity) {
        if (messageEntity != null) {
            if(messageEntity.isUploadOrderMessage()){
                getOrderMessage();
            }
        }
    }

    /**
     * Adds one goods row for a child order. The struck-through original price is shown only when
     * price is non-empty and differs from itemPrice as a string. For example, price "20.00" with
     * itemPrice "15.00" shows 15.00 next to a struck 20.00. Equal strings hide the original price,
     * but "20" and "20.00" count as different.
     */
    private void initOrderGoodView(LinearLayout linearLayout,  OrderListMesssageEntity.DataBean.ChildOrderListBean bean) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_order_good_layout,null);
        TextView tvGoodName= view.findViewById(R.id.tvGoodName);
        TextView tvGoodNumber= view.findViewById(R.id.tvGoodNumber);
        TextView tvOrderMoney= view.findViewById(R.id.tvOrderMoney);
        TextView tvOrderMoneyOriginal= view.findViewById(R.id.tvOrderMoneyOriginal);
        LinearLayout lineOrderGoodMoneyOriginal= view.findViewById(R.id.lineOrderGoodMoneyOriginal);
        tvGoodName.setText(CommonUtils.txtNullToData(bean.getGoodName()));
        tvGoodNumber.setText("x"+bean.getAmount());
        tvOrderMoney.setText(CommonUtils.txtNullToData(bean.getItemPrice()));
        tvOrderMoneyOriginal.setText(CommonUtils.txtNullToData(bean.getPrice()));
        // The strike flag is OR-ed into the existing paint flags, so the view's other flags are
        // kept.
        tvOrderMoneyOriginal.setPaintFlags(tvOrderMoneyOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        lineOrderGoodMoneyOriginal.setVisibility(bean.getPrice() != null && bean.getPrice().length() > 0
                && bean.getItemPrice() != null && !bean.getPrice().equals(bean.getItemPrice())
                ? View.VISIBLE : View.GONE);
        linearLayout.addView(view);
    }

    /**
     * Builds a row in the same way as initOrderGoodView for the refunded-goods section, but with
     * the refund item layout. A null goods name becomes "" instead of passing through
     * txtNullToData.
     */
    private void initOrderGoodORefundView(LinearLayout linearLayout, OrderListMesssageEntity.DataBean.ChildOrderListBean bean) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_order_good_original_layout,null);
        TextView tvGoodName= view.findViewById(R.id.tvGoodName);
        TextView tvGoodNumber= view.findViewById(R.id.tvGoodNumber);
        TextView tvOrderMoney= view.findViewById(R.id.tvOrderMoney);
        TextView tvOrderMoneyOriginal= view.findViewById(R.id.tvOrderMoneyOriginal);
        LinearLayout lineOrderGoodMoneyOriginal= view.findViewById(R.id.lineOrderGoodMoneyOriginal);
        tvGoodName.setText(bean.getGoodName()!=null?bean.getGoodName():"");
        tvGoodNumber.setText("x"+bean.getAmount());
        tvOrderMoney.setText(CommonUtils.txtNullToData(bean.getItemPrice()));
        tvOrderMoneyOriginal.setText(CommonUtils.txtNullToData(bean.getPrice()));
        tvOrderMoneyOriginal.setPaintFlags(tvOrderMoneyOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        lineOrderGoodMoneyOriginal.setVisibility(bean.getPrice()!=null&&bean.getPrice().length()>0&&bean.getItemPrice()!=null&& !bean.getPrice().equals(bean.getItemPrice())?
                View.VISIBLE:View.GONE);

        linearLayout.addView(view);
    }

    /**
     * The number is read from the displayed text, not from dataBean, so a null mobile gives a bare
     * "tel:" URI.
     */
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tvUserPhone.getText().toString());
        intent.setData(data);
        // ACTION_CALL requires CALL_PHONE. If the permission has been revoked since it was
        // requested, the method returns without starting a call.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Shows the customer's number with cancel and call labels. Confirming dismisses the dialog
     * first, then places the call.
     */
    private void showCallPhoneDialog() {
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.setNameTitle(null);
        dialog.setNameConten(tvUserPhone.getText().toString());
        dialog.setNameCancle("取消");
        dialog.setNameConfirm("呼叫");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callPhone();
            }
        });
    }

    /**
     * Confirming sends type "2" for the order currently held in dataBean.
     */
    private void showFinishOrder() {
        MessageDialog dialog = new MessageDialog(mContext);
        dialog.setNameConten("订单已送达，确认完成");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateOrderStatus(dataBean.getBuyOrderId(),dataBean.getMerchantId()
                ,"2");
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("订单详情");
        lineOrderGoods = $(R.id.lineOrderGoods);
        lineOrderGoodsRetuund= $(R.id.lineOrderGoodsRetuund);
        tvOrderRefundTitle= $(R.id.tvOrderRefundTitle);
        imgCallPhone = $(R.id.imgCallPhone);
        tvTimeCreat = $(R.id.tvTimeCreat);
        tvFinishOrder= $(R.id.tvFinishOrder);
        tvRefundOrder= $(R.id.tvRefundOrder);
        tvHotelName = $(R.id.tvHotelName);
        tvOrderStatu = $(R.id.tvOrderStatu);
        tvHotelAddress = $(R.id.tvHotelAddress);
        tvUserName = $(R.id.tvUserName);
        tvUserPhone = $(R.id.tvUserPhone);
        tvMessageOrderRemark = $(R.id.tvMessageOrderRemark);
        tvMoneyPreferential = $(R.id.tvMoneyPreferential);
        tvMoneySend = $(R.id.tvMoneySend);
        tvMoneySfje = $(R.id.tvMoneySfje);
        tvOrderNumber = $(R.id.tvOrderNumber);
        tvTimePay = $(R.id.tvTimePay);
        tvTimeReceive = $(R.id.tvTimeReceive);
        tvTimeFinish = $(R.id.tvTimeFinish);
        tvPayType=$(R.id.tvPayType);
        tvPrintOrder=$(R.id.tvPrintOrder);

        this.tvMoneyBoxFee = $(R.id.tvMoneyBoxFee);
        this.tvMoneyBoxFeeUN = $(R.id.tvMoneyBoxFeeUN);
        this.tvMoneyBoxFeeUNLeft = $(R.id.tvMoneyBoxFeeUNLeft);

        // Created here because initdatas, which runs the first fetch, uses httpModel.
        httpModel = new MerchantModel();
        // Paired with the unregister call in onDestroy. Without it, updateOrderMessage never
        // receives messages.
        EventBus.getDefault().register(mContext);
        // The print button is hidden on devices that the printer helper reports as unable to
        // print.
        tvPrintOrder.setVisibility(SunmiPrinterHelper.getInstance().checkDeviceCanPrint()?View.VISIBLE:View.GONE);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgCallPhone.setOnClickListener(onClickListener);
        tvFinishOrder.setOnClickListener(onClickListener);
        tvRefundOrder.setOnClickListener(onClickListener);
        // The refund and finish buttons stay hidden until updateOrderMessageUI shows them for a
        // matching status.
        tvPrintOrder.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getOrderMessage();
    }

    /**
     * A missing intent extra or merchant id is sent as an empty string rather than null. A reply
     * counts as success only when isCheckSucced accepts its code, it is an OrderMessageEntity, and
     * its data is non-null. Any other reply goes to onDataError with the server message.
     */
    private void getOrderMessage() {
        Map<String, Object> params = new HashMap<>();
        params.put("buyOrderId", getIntent().getStringExtra("buyOrderId")!=null?
                getIntent().getStringExtra("buyOrderId"):"");
        params.put("merchantId", PreferenceHelper.getUser().getMerchantsId()!=null?
                PreferenceHelper.getUser().getMerchantsId():"");
        httpModel.getOrderMessage(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onDataError(message);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The instanceof check means the cast cannot throw. Any other response type
                // becomes null and takes the error branch.
                OrderMessageEntity entity = response instanceof OrderMessageEntity
                        ? (OrderMessageEntity) response : null;
                if (isCheckSucced(response.getCode()) && entity != null && entity.getData() != null) {
                    dataBean = entity.getData();
                    updateOrderMessageUI();
                    onDataSucceed();
                } else {
                    onDataError(response.getMessage());
                }
            }
        });
    }

    /**
     * Rewrites every view from dataBean on each reload. Null text fields become "" so that no
     * stale value from an earlier order stays on screen.
     */
    private void updateOrderMessageUI() {
        if(dataBean==null){return;}
        tvHotelName.setText(dataBean.getHotelDeptRoomAddress()!=null?
                dataBean.getHotelDeptRoomAddress():"");
        tvHotelAddress.setText(dataBean.getHotelDetailAddress()!=null?
                dataBean.getHotelDetailAddress():"");
        tvOrderStatu.setText(OrderStatusHelper.getInstance().getOrderStatus(dataBean.getOrderStatus()));
        tvOrderStatu.setTextColor(mContext.getResources().getColor(
                OrderStatusHelper.getInstance().getOrderStatusColor( dataBean.getOrderStatus())));
        tvUserName.setText(dataBean.getUserNickName()!=null?
                dataBean.getUserNickName():"");
        tvUserPhone.setText(dataBean.getMobile()!=null?
                dataBean.getMobile():"");
        tvMessageOrderRemark.setText(dataBean.getRemark()!=null?
                dataBean.getRemark():"");
        tvMoneySend.setText(dataBean.getSendFee()!=null?
                dataBean.getSendFee():"");
        tvMoneyPreferential.setText(dataBean.getDiscountPrice()!=null?
                dataBean.getDiscountPrice():"");
        tvMoneySfje.setText(dataBean.getOrderPayMoney()!=null?
                dataBean.getOrderPayMoney():"");
        tvOrderNumber.setText(dataBean.getBuyOrderId()!=null?
                dataBean.getBuyOrderId():"");
        tvTimeCreat.setText(DateUtils.format(dataBean.getOrderCreateTime()));
        tvTimePay.setText(DateUtils.format(dataBean.getPayCompleteTime()));
        tvTimeReceive.setText(DateUtils.format(dataBean.getReceivedOrderTime()));
        tvTimeFinish.setText(DateUtils.format(dataBean.getCompleteTime()));
        tvPayType.setText(CommonUtils.txtNullToData(dataBean.getPayType()));
        // The colour is picked by exact pay-type text. Each of the two known strings has its own
        // colour resource, and any other value, including null, falls back to tv_black33.
        tvPayType.setTextColor("支付宝支付".equals(dataBean.getPayType())?
                mContext.getResources().getColor(R.color.tvOrderPayZFB):"微信支付".equals(dataBean.getPayType())?
                mContext.getResources().getColor(R.color.tvOrderPayWX):
                mContext.getResources().getColor(R.color.tv_black33));
        //盒子费
        tvMoneyBoxFee.setText(CommonUtils.txtNullToData(dataBean.getTotalItemBoxFee()));
        // The struck original box fee appears only when totalBoxFee is non-empty and differs from
        // totalItemBoxFee. For example, "3" against "2" shows 2 and a struck 3.
        if(dataBean.getTotalBoxFee()!=null&&dataBean.getTotalBoxFee().length()>0&&
                dataBean.getTotalItemBoxFee()!=null&& !dataBean.getTotalBoxFee().equals(dataBean.getTotalItemBoxFee())){
            //有原价盒子费
            tvMoneyBoxFeeUN.setVisibility(View.VISIBLE);
            tvMoneyBoxFeeUNLeft.setVisibility(View.VISIBLE);
            tvMoneyBoxFeeUN.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvMoneyBoxFeeUN.setText(CommonUtils.txtNullToData(dataBean.getTotalBoxFee()));
        }


        // Both containers are cleared before rows are added again, so repeated reloads do not
        // duplicate goods rows.
        lineOrderGoods.removeAllViews();
        lineOrderGoodsRetuund.removeAllViews();
        if (dataBean.getChildOrderList() != null) {
            for (int i = 0; i < dataBean.getChildOrderList().size(); i++) {
                initOrderGoodView(lineOrderGoods, dataBean.getChildOrderList().get(i));
            }
        }

        if (dataBean.getRefundChildOrderList() != null) {
            // An empty refund list hides the container. The title then copies the container's
            // visibility so that the two always match.
            lineOrderGoodsRetuund.setVisibility(dataBean.getRefundChildOrderList().size()==0?
                    View.GONE:View.VISIBLE);
            tvOrderRefundTitle.setVisibility(lineOrderGoodsRetuund.getVisibility());
            for (int i = 0; i < dataBean.getRefundChildOrderList().size(); i++) {
                initOrderGoodORefundView(lineOrderGoodsRetuund, dataBean.getRefundChildOrderList().get(i));
            }
        }
        //先隐藏接单/完成与退单按钮
        tvRefundOrder.setVisibility(View.GONE);
        tvFinishOrder.setVisibility(View.GONE);
        //已支付，可接单
        if(OrderStatusHelper.getInstance().PAYED.equals(dataBean.getOrderStatus())) {
            tvFinishOrder.setVisibility(View.VISIBLE);

            tvFinishOrder.setText("接单");
        }
        //已派单，可完成，可退单
        if(OrderStatusHelper.getInstance().DISPATCHED.equals(dataBean.getOrderStatus())) {
            // Only a dispatched order shows the refund button, and it also shows the finish button
            // with the completion label.
            tvFinishOrder.setVisibility(View.VISIBLE);
            tvRefundOrder.setVisibility(View.VISIBLE);
            tvFinishOrder.setText("完成");
        }
    }


    /**
     * type is "1" when a paid order is accepted and "2" when a dispatched order is confirmed
     * complete. The loading dialog opens before the request and is closed in onFinish.
     */
    private void updateOrderStatus(String buyOrderId, String merchantId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("buyOrderId", buyOrderId);
        params.put("merchantId", merchantId);
        params.put("type", type);

        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateOrderStatus(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String message, int code) {
                super.onFailure(message, code);
                ToastUtil.show_toast(message);
                // A failure with code 400 is treated like a success: the details are reloaded and
                // list screens are told to refresh, so the displayed status matches the server
                // again. Other failure codes only show the toast.
                if(code==400){
                    getOrderMessage();
                    EventBusMessageEntity messageEntity= new EventBusMessageEntity();
                    messageEntity.setUploadOrderList(true);
                    EventBus.getDefault().post(messageEntity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // If the returned code does not pass isCheckSucced, nothing is refreshed, and the
                // loading dialog is still closed by onFinish.
                if (isCheckSucced(response.getCode())) {
                    getOrderMessage();
                    EventBusMessageEntity messageEntity= new EventBusMessageEntity();
                    messageEntity.setUploadOrderList(true);
                    EventBus.getDefault().post(messageEntity);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same object that initViews registered, so no further messages reach this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(mContext);
    }
}
