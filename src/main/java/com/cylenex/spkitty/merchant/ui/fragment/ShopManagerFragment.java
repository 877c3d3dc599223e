/*
 * Shows the merchant's order amount and order count, and links to the hotel, shop settings, goods
 * and bill screens. initViews creates the request model and registers with EventBus. initdatas
 * then loads the totals through getDataMessage. The same request runs again whenever a main-thread
 * EventBusMessageEntity arrives with isUploadShopFragment set, for as long as the subscription
 * lasts, that is until onDestroy.
 */
package com.cylenex.spkitty.merchant.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseFragment;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.EventBusMessageEntity;
import com.cylenex.spkitty.merchant.entity.shop.ShopManagerOrderMoney;
import com.cylenex.spkitty.merchant.ui.activity.goods.GoodsListManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.set.ShopSetManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.BillListActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.HotelListActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:    店铺管理提的部分
 */
public class ShopManagerFragment extends BaseFragment {

    private RelativeLayout relaBill;
    private RelativeLayout relaShop;
    private RelativeLayout relaGoods;
    private TextView tvHotel;
    private TextView tvOrderMoney;
    private TextView tvOrderNumber;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_shop_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        relaBill = $(R.id.relaBill);
        relaShop = $(R.id.relaShop);
        relaGoods = $(R.id.relaGoods);
        tvHotel = $(R.id.tvHotel);
        tvOrderMoney = $(R.id.tvOrderMoney);
        tvOrderNumber = $(R.id.tvOrderNumber);
        // httpModel is not declared in this class; getDataMessage depends on it being set here
        // first.
        httpModel = new MerchantModel();
        // Registered here and released in onDestroy, so updateDateList only receives events
        // between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvHotel.setOnClickListener(onClickListener);
        relaShop.setOnClickListener(onClickListener);
        relaGoods.setOnClickListener(onClickListener);
        relaBill.setOnClickListener(onClickListener);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        getDataMessage();
    }

    /**
     * desrcibe:获取订单金额和数量
     */
    private void getDataMessage() {
        Map<String, Object> params = new HashMap<>();
        // The merchant id comes from the stored user and is the only request parameter.
        params.put("merchantId",PreferenceHelper.getUser().getMerchantsId());
        httpModel.getShopManageOrderMoney(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // A response of any other type becomes null and is skipped below, leaving the
                // previous totals on screen.
                ShopManagerOrderMoney shopManagerOrderMoney = baseResponse instanceof ShopManagerOrderMoney ? (ShopManagerOrderMoney) baseResponse : null;
                // The views change only when isCheckSucced accepts the code and data is present;
                // otherwise nothing is shown or cleared.
                if (isCheckSucced(baseResponse.getCode())) {
                    if (shopManagerOrderMoney != null &&shopManagerOrderMoney.getData() != null){
                        tvOrderMoney.setText(shopManagerOrderMoney.getData().getCollectPrice());
                        tvOrderNumber.setText(shopManagerOrderMoney.getData().getSumCount());
                    }

                }

            }

        });
    }



    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvHotel:
                    startActivity(new Intent(mContext, HotelListActivity.class));
                    break;
                case R.id.relaShop:
                    startActivity(new Intent(mContext, ShopSetManagerActivity.class));
                    break;
                case R.id.relaGoods:
                    startActivity(new Intent(mContext, GoodsListManagerActivity.class));
                    break;
                case R.id.relaBill:
                    startActivity(new Intent(mContext, BillListActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * desrcibe:刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDateList(EventBusMessageEntity event) {
        // Null events and those without the shop flag are ignored; matching ones repeat the totals
        // request.
        if (event != null && event.isUploadShopFragment()) {
            getDataMessage();
        }
    }
}
