/*
 * Edits the shop phone number. The field is filled from the cached shop record in initdatas. On
 * save the trimmed input must pass either the mobile or the landline check, and then the whole
 * cached record is sent with the new phone. On success the record is saved back to preferences and
 * the screen closes; on a failed code the server's message is shown. A loading dialog stays open
 * from the request until onFinish.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.TextInputHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

/***
 * 修改商家电话
 * */
public class ShopPhoneActivity extends BaseActivity {

    private EditText edtMessage;
    private ImageView imgDelete;

    /**
     * The title bar's left text cancels, the right text saves, and the delete icon clears the
     * input.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_lift:  //关闭
                    backFinish();
                    break;
                case R.id.tv_title_right:  //保存
                    CommonUtils.hideKeyboard(mContext);
                    updateShopMessage();
                    break;
                case R.id.imgDelete:  //清空输入
                    edtMessage.setText("");
                    break;
            }
        }
    };

    /**
     * Validates, then sends the full cached record with only the phone changed; passing either the
     * mobile or the landline check is enough.
     */
    private void updateShopMessage() {
        String phone = edtMessage.getText().toString().trim();
        if (!CommonUtils.checkPhone(phone) && !CommonUtils.checkFrimPhone(phone)) {
            ToastUtil.show_toast("手机号或固话格式不正确");
            return;
        }
        // The loading dialog opens only after validation passes, so a format error shows a toast
        // without it.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        final ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
        dataBean.setMerchantsPhone(edtMessage.getText().toString().trim());
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                // The dialog is closed in onFinish rather than onSuccess, so it is also closed on
                // a failed code.
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // The cache is written only after the server accepts, so on a failed code the
                // saved phone keeps its old value and the screen stays open.
                if (isCheckSucced(response.getCode())) {
                    PreferenceHelper.saveShopMessage(dataBean);
                    finish();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_phone;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTextLiftOnclickListener(onClickListener);
        setTextRightOnclickListener(onClickListener);
        imgDelete.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        edtMessage = $(R.id.edtMessage);
        imgDelete = $(R.id.imgDelete);
        setTextTitleName("商家电话");
        setTextLiftName("取消");
        setTextRightName("完成");
        TextInputHelper.seteidttext_astrictcharacter(edtMessage);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // A null cached phone becomes an empty field instead of passing null to setText.
        edtMessage.setText(PreferenceHelper.getShopMessae().getMerchantsPhone() != null ? PreferenceHelper.getShopMessae().getMerchantsPhone() : "");
    }
}
