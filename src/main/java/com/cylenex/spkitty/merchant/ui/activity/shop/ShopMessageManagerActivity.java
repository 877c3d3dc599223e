/*
 * Shows the cached shop profile and opens a separate editor screen for the logo, phone, address,
 * business class or environment photos. Values are read from PreferenceHelper in onResume rather
 * than initViews, so edits saved by those screens appear as soon as the user returns. The address
 * screen opens only after coarse location permission is granted; a denial shows a toast. The name
 * row is bound but gets no listener, so it cannot be tapped to edit.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.szy.lib.network.Glide.ImageLoader;

/***
 * 基本信息管理
 * */
public class ShopMessageManagerActivity extends BaseActivity {


    /**
     * lineName is looked up in initViews but never given a click listener, so the name row only
     * displays.
     */
    private LinearLayout lineLogo, lineName, linePhone, lineAddess, lineClass, linePhoto;
    private TextView tvShopName, tvShopPhone, tvShopAddress, tvShopClass;
    private ImageView imgIcon;

    /**
     * One listener serves all editable rows and dispatches on view id; most rows open their editor
     * directly, while the address row checks permission first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.lineShopLogo:  //头像
                    intent = new Intent(mContext, ShopLogoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lineShopPhone:  //电话
                    intent = new Intent(mContext, ShopPhoneActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lineShopAddress:  //地址
                    starShoptAddress();
                    break;
                case R.id.lineShopClass:  //商家类型
                    intent = new Intent(mContext, ShopBusinessClassActivity.class);
                    startActivity(intent);
                    break;
                case R.id.lineShopPhoto:  //商家环境图片
                    intent = new Intent(mContext, ShopPhotoManagerActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void starShoptAddress() {
        // The address editor needs coarse location, so it opens only from the granted callback; a
        // denial shows a toast and stays on this screen.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permissionResult) {
                startActivity(new Intent(mContext, ShopAddressActivity.class));
            }

            @Override
            public void onPermissionDenied(Permission permissionResult) {
                ToastUtil.show_toast("获取权限失败");
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_message_manager;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        lineLogo.setOnClickListener(onClickListener);
        linePhone.setOnClickListener(onClickListener);
        lineAddess.setOnClickListener(onClickListener);
        lineClass.setOnClickListener(onClickListener);
        linePhoto.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("基本信息");
        lineLogo = $(R.id.lineShopLogo);
        lineName = $(R.id.lineShopName);
        linePhone = $(R.id.lineShopPhone);
        lineAddess = $(R.id.lineShopAddress);
        lineClass = $(R.id.lineShopClass);
        linePhoto = $(R.id.lineShopPhoto);
        imgIcon = $(R.id.imgIcon);
        tvShopName = $(R.id.tvShopName);
        tvShopPhone = $(R.id.tvShopPhone);
        tvShopAddress = $(R.id.tvShopAddress);
        tvShopClass = $(R.id.tvShopClass);
        httpModel = new MerchantModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the values reflect whatever the editor screens just saved to
        // preferences.
        ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
        ImageLoader.showCircleCrop(mContext, dataBean.getLogo(), imgIcon);

        tvShopName.setText(dataBean.getName());
        tvShopPhone.setText(dataBean.getMerchantsPhone());
        // Region and address are joined directly with no separator.
        tvShopAddress.setText(dataBean.getRegion() + dataBean.getAddress());

        // Only child classification names are listed, comma-separated; top-level names are never
        // shown. For example, parents with children [A, B] and [C] give "A,B,C".
        StringBuffer stringBuffer = new StringBuffer();
        if (dataBean.getBusinessClassification() != null) {
            for (int i = 0; i < dataBean.getBusinessClassification().size(); i++) {
                // Parents with a null child list add nothing, and a null classification list
                // leaves the text empty.
                if (dataBean.getBusinessClassification().get(i).getChild() != null) {
                    for (int i1 = 0; i1 < dataBean.getBusinessClassification().get(i).getChild().size(); i1++) {
                        // A comma goes in only before the second and later names, so the text
                        // never starts with a separator.
                        if (stringBuffer.length() > 0) {
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(dataBean.getBusinessClassification().get(i).getChild().get(i1).getName());
                    }
                }
            }
        }
        tvShopClass.setText(stringBuffer);
    }
}
