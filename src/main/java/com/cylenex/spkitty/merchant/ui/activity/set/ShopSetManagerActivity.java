/*
 * Store settings menu with three rows, each opening its own screen in the shop package: store
 * information, business hours and delivery range. It holds no data and starts those screens
 * without waiting for a result, so changes made there are not reflected here.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopBusinessActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopMessageManagerActivity;
import com.cylenex.spkitty.merchant.ui.activity.shop.ShopSendManagerActivity;

/**
 * 描述:        设置-店铺管理
 **/
public class ShopSetManagerActivity extends BaseActivity {
    private TextView tvShopMessage;//店铺信息设置
    private TextView tvShopBusiness;//店铺营业时间
    private TextView tvShopSend;//店铺配送范围

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_manager;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        // Relies on initViews having already filled the three fields; attaching the listeners
        // earlier would hit null views.
        tvShopMessage.setOnClickListener(onClickListener);
        tvShopBusiness.setOnClickListener(onClickListener);
        tvShopSend.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("店铺设置");
        tvShopMessage = $(R.id.tvShopMessage);
        tvShopSend = $(R.id.tvShopSend);
        tvShopBusiness = $(R.id.tvShopBusiness);
    }

    /*事件监听*/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvShopMessage:
                    startActivity(new Intent(mContext, ShopMessageManagerActivity.class));
                    break;
                case R.id.tvShopBusiness:
                    startActivity(new Intent(mContext, ShopBusinessActivity.class));
                    break;
                case R.id.tvShopSend:
                    startActivity(new Intent(mContext, ShopSendManagerActivity.class));
                    break;
            }
        }
    };
}
