/*
 * Lets a merchant pick goods from one order to refund, shows the running refund total and submits
 * the refund request. On start it reads the order ID from the intent, loads the order's
 * not-yet-refunded goods into the adapter and takes the postage from the first item. Each item
 * click, and the select-all text in the title bar, reruns getMoneyAll, which rebuilds dataSelect
 * and isAllSelect from the quantities held in the adapter. orderRefundMoney sends that state as it
 * was last computed. On success it posts an EventBus message asking for order lists and order
 * messages to be reloaded, then closes.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.adapter.ItemOrderRefundGoodAdapter;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderRefundEntity;
import com.cylenex.spkitty.merchant.entity.order.OrderUnRefundGoodsListEntity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.DecimalCalculator;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.lib.szy.pullrefresh.PullreFresh.BaseRecyAdapter;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：订单退款
 */

public class OrderRefundActivity extends BaseActivity{
    private RecyclerView recyOrderList;
    private TextView tvOrderRefund;
    private ScrollView srollRefund;
    //备注
    private ImageView imgShowRemark;
    private TextView tvRemark;
    //底部数据
    private TextView tvMoneySend;//邮费p
    private TextView tvMoneyBoxFee;//包装费p
    private TextView tvMoneySelect;//商品、包装费、邮费总和

    /**
     * Holds both the goods list and each item's chosen refund quantity; getMoneyAll reads every
     * value it needs from here.
     */
    private ItemOrderRefundGoodAdapter adapter;
    /**
     * Empty string when the intent has no "buyOrderId" extra; it is sent as the list query key and
     * again as outTradeNo in the refund request.
     */
    private String buyOrderId;
    /**
     * Replaced by a new window each time the reason picker opens.
     */
    private PopupWindow popupWindow;
    /**
     * Only the first entry is read, as the default reason shown in tvRemark.
     */
    private List<String> dataRemrk = new ArrayList<>();

    ///成员变量
    //是否全部选中　false:只选中了部分　　true:全部选中
    private boolean isAllSelect = false;
    //选择退款所有商品
    private List<OrderRefundEntity.RefundGoodOrdersBean> dataSelect = new ArrayList<>();
    //邮费
    private String sendMoney = "0.00";
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTextTitleName("退款");

        //设置右侧内容
        setTextRightName("全选");
        setTextRightColor(R.color.homeColor);

        recyOrderList = $(R.id.recyOrderList);
        tvOrderRefund = $(R.id.tvOrderRefund);
        srollRefund = $(R.id.srollRefund);

        imgShowRemark = $(R.id.imgShowRemark);
        tvMoneySend = $(R.id.tvMoneySend);
        tvMoneyBoxFee = $(R.id.tvMoneyBoxFee);
        tvMoneySelect = $(R.id.tvMoneySelect);

        tvRemark = $(R.id.tvRemark);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyOrderList.setLayoutManager(manager);
        adapter = new ItemOrderRefundGoodAdapter(mContext);
        recyOrderList.setAdapter(adapter);

        //获取订单ID
        buyOrderId = getIntent().getStringExtra("buyOrderId")!=null?getIntent().getStringExtra("buyOrderId"):"";

        // Must exist before initdatas calls getOrderGoodsList, which uses it.
        httpModel = new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        imgShowRemark.setOnClickListener(onClickListener);
        tvOrderRefund.setOnClickListener(onClickListener);
        // The title bar's right-hand text acts as select-all; its clicks reach onClickListener
        // with the id tv_title_right.
        setTextRightOnclickListener(onClickListener);
        // Every item click reruns getMoneyAll so the totals and dataSelect follow the adapter's
        // current quantities.
        adapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        dataRemrk.add("无理由退货");
        dataRemrk.add("临期或质量退货");
        dataRemrk.add("取消");
        // Sets a default reason so a refund can be sent without opening the picker.
        tvRemark.setText(dataRemrk.get(0));
        //获取订单商品列表
        getOrderGoodsList();
    }



    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //选择退款语句
                case R.id.imgShowRemark:
                    showSelectRemark();
                    break;
                //商品全选按钮事件
                case R.id.tv_title_right:
                    // Sets each item's chosen quantity to its full ordered amount, so the
                    // getMoneyAll call below finds isAllSelect true and adds the postage.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        adapter.getItemData(i).setSelectNumber(adapter.getItemData(i).getAmount());
                    }
                    adapter.notifyDataSetChanged();
                    getMoneyAll();
                    break;
                //申请退款
                case R.id.tvOrderRefund:
                    orderRefundMoney();
                    break;
            }
        }
    };

    private BaseRecyAdapter.OnItemClickListener onItemClickListener = new BaseRecyAdapter.OnItemClickListener() {
        @Override
        public void Onclick(int position,  Object data) {
            getMoneyAll();
        }
    };


    ///合计总金额
    private void getMoneyAll(){
        // Starts true and is cleared by any item with fewer chosen than ordered, so an empty list
        // also counts as all selected, though dataSelect then stays empty and submitting is
        // refused.
        isAllSelect = true;

        // Rebuilt from scratch on each call so items set back to zero drop out of the request.
        dataSelect.clear();

        String box  = "0.00";
        String good = "0.00";
        for (int i = 0; i < adapter.getItemCount(); i++) {
            //某个商品的退款总金额(商品价*选择数量+包装费*选择数量)
            String itemPrice = (adapter.getItemData(i).getItemPrice()+"");
            String itemBoxFee = (adapter.getItemData(i).getItemBoxFee()+"");
            // A quantity of zero or less becomes "0.00" and adds nothing; for example price 12.50,
            // box fee 1.00 and quantity 2 add 25.00 to good and 2.00 to box.
            String itemRefundNum = adapter.getItemData(i).getSelectNumber()>0?(adapter.getItemData(i).getSelectNumber()+""):"0.00";

            //商品价钱总和
            good = DecimalCalculator.add(DecimalCalculator.mul(itemPrice, itemRefundNum, 2), good, 2);
            //包装费用总和
            box = DecimalCalculator.add(DecimalCalculator.mul(itemBoxFee, itemRefundNum, 2), box, 2);


            //全选　需要满足选择的数量大于等于订单商品的数量
            if (adapter.getItemData(i).getAmount()>adapter.getItemData(i).getSelectNumber())
                isAllSelect = false;

            // A bean is built for every item but only kept when its chosen quantity is above zero.
            OrderRefundEntity.RefundGoodOrdersBean bean = new OrderRefundEntity.RefundGoodOrdersBean();
            bean.setAmount(adapter.getItemData(i).getSelectNumber());
            bean.setGoodOrderId(adapter.getItemData(i).getGoodOrderId());
            bean.setGoodsId(adapter.getItemData(i).getGoodId());
            //提交退款时需要传一个数组过去(需要满足选择的数量大于0)
            if (adapter.getItemData(i).getSelectNumber()>0)
                dataSelect.add(bean);
        }

        //总价
        String totalMoney = DecimalCalculator.add(good,box,2);
        //若全部选择了，则需要加上邮费
        String allMoney = isAllSelect?DecimalCalculator.add(totalMoney, sendMoney,2):totalMoney;

        // Postage is added only when everything is selected: with good 25.00, box 2.00 and postage
        // 5.00 this shows 32.00, otherwise 27.00.
        tvMoneySelect.setText(allMoney);
        tvMoneyBoxFee.setText("￥"+ box);
        // The postage text is struck through while the selection is partial; OR adds the strike
        // flag and AND with its complement removes it, leaving the other paint flags as they were.
        if (!isAllSelect){
            tvMoneySend.setPaintFlags(tvMoneySend.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            tvMoneySend.setPaintFlags(tvMoneySend.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG ));
        }
    }


    ///获取未退款商品列表
    private void getOrderGoodsList(){
        Map<String, Object> map = new HashMap<>();
        map.put("buyOrderId", buyOrderId);
        // An empty merchant ID is sent when the stored user has none.
        map.put("merchantId", PreferenceHelper.getUser().getMerchantsId()!=null?
                PreferenceHelper.getUser().getMerchantsId():"");

        httpModel.getOrderUnRefundGoodsList(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                onDataError(message);
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                super.onSuccess(bean);

                // Any other response type becomes null and is handled as a failure just below.
                OrderUnRefundGoodsListEntity entity = bean instanceof OrderUnRefundGoodsListEntity?
                        (OrderUnRefundGoodsListEntity)bean:
                        null;

                // A failed code, a wrong response type or a missing list all go to onDataError and
                // leave the adapter untouched.
                if (!isCheckSucced(bean.getCode()) ||entity == null || entity.getData() == null) {
                    onDataError(bean.getMessage());
                    return;
                }

                adapter.setDataList(entity.getData());
                //配送费
                if (entity.getData().size() > 0) {
                    //显示邮费
                    tvMoneySend.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间加线
                    // Postage is read from the first item only; it is kept both as the shown text
                    // and as sendMoney for getMoneyAll.
                    tvMoneySend.setText("￥" + CommonUtils.txtNullToData(entity.getData().get(0).getSendFee()));
                    sendMoney = CommonUtils.txtNullToData(entity.getData().get(0).getSendFee());
                }

                // Posting the scroll with a 10 ms delay runs it after this callback has handed the
                // new list to the RecyclerView, and returns the ScrollView to its top.
                recyOrderList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟滚动到顶部
                        srollRefund.scrollTo(0,0);
                    }
                },10);

                onDataSucceed();
            }
        });
    }

    //所有商品申请退款
    private void orderRefundMoney(){
        // dataSelect is filled only by getMoneyAll, so nothing can be sent until an item click or
        // select-all has run it with some quantity above zero.
        if (dataSelect.size()==0) {
            ToastUtil.show_toast("请先选择要退款的商品");
            return;
        }

        OrderRefundEntity entity = new OrderRefundEntity();
        // The whole-order flag and the goods list come from the last getMoneyAll run; the reason
        // is whatever tvRemark shows.
        entity.setIsAllRefund(isAllSelect);
        entity.setReason(tvRemark.getText().toString());
        entity.setUserId(PreferenceHelper.getUser().getId()!=null?PreferenceHelper.getUser().getId():"");
        entity.setOutTradeNo(buyOrderId);
        entity.setRefundGoodOrders(dataSelect);

        // The loading dialog opened here is closed in onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.orderRefundMoney(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                super.onSuccess(bean);
                if (isCheckSucced(bean.getCode())){
                    // Subscribers are told to reload both the order list and order messages before
                    // this screen closes; a failed code only shows the server message and keeps
                    // the screen open.
                    EventBusMessageEntity entity = new EventBusMessageEntity();
                    entity.setUploadOrderList(true);
                    entity.setUploadOrderMessage(true);
                    EventBus.getDefault().post(entity);

                    finish();
                } else {
                    ToastUtil.show_toast(bean.getMessage());
                }
            }
        });
    }





    ///选择退款语句
    private void showSelectRemark() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_select_photo_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置popupwindow显示位置(在底部的正中间显示)
        popupWindow.showAtLocation(imgShowRemark, Gravity.BOTTOM, 0, 0);
        // 设置背景颜色变暗
        CommonUtils.show_shadow_view(mContext);
        // 关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing (a choice, cancel or an outside touch) passes through here
                // and removes the dimming.
                CommonUtils.hide_shadow_view(mContext);
            }
        });


        // The tvPopupCamere and tvPopupPhoto rows are relabelled with the two refund reasons;
        // tvPopupCancle only closes the popup.
        TextView tvCamere = popupView.findViewById(R.id.tvPopupCamere);
        TextView tvPhoto = popupView.findViewById(R.id.tvPopupPhoto);
        TextView tvCancle = popupView.findViewById(R.id.tvPopupCancle);
        tvCamere.setText("无理由退货");
        tvPhoto.setText("临期或质量退货");

        // 退款原因选项点击监听
        View.OnClickListener popClickLis = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvPopupCamere:
                        tvRemark.setText(tvCamere.getText().toString());
                        break;
                    case R.id.tvPopupPhoto:
                        tvRemark.setText(tvPhoto.getText().toString());
                        break;
                }
                // Runs for all three rows, so cancel closes the popup and leaves the current
                // reason unchanged.
                popupWindow.dismiss();
            }
        };
        tvCamere.setOnClickListener(popClickLis);
        tvPhoto.setOnClickListener(popClickLis);
        tvCancle.setOnClickListener(popClickLis);
    }


}
