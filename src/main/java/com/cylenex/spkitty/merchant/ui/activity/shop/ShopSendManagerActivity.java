/*
 * Edits the shop's delivery fee and minimum order amount, prefilled from the cached shop record.
 * The title's right button saves right away. Back finishes directly only when both fields still
 * match the cached values; otherwise it asks whether to save. Saving writes the values into the
 * cached record, sends it to the server, and on a successful code persists it and closes the
 * screen.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.view.View;
import android.widget.EditText;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.TextInputHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.MessageDialog;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

public class ShopSendManagerActivity extends BaseActivity {

    private EditText edtMoneySend;
    private EditText edtMoneyStart;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_send_manager;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               updateShopMessage();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("配送管理");
        setTextRightName("保存");
        setTextRightColor(R.color.homeColor);
        edtMoneySend = $(R.id.tvMoneySend);
        edtMoneyStart = $(R.id.edtMoneyStart);
        TextInputHelper.isEdtNumberToSecond(edtMoneySend);
        TextInputHelper.isEdtNumberToSecond(edtMoneyStart);
        // Falls back to "0.00" when no value is stored; appending "" turns the stored value into
        // text.
        edtMoneyStart.setText(PreferenceHelper.getShopMessae().getSendStartPrice() != null ? PreferenceHelper.getShopMessae().getSendStartPrice()+"" : "0.00");
        edtMoneySend.setText(PreferenceHelper.getShopMessae().getSendPrice() != null ? PreferenceHelper.getShopMessae().getSendPrice()+"" : "0.00");
        httpModel = new MerchantModel();
    }

    @Override
    protected void backFinish() {
        // Both fields are compared as text against the cached values. Any difference shows the
        // dialog, where "don't save" finishes and "save" calls updateShopMessage.
        if(edtMoneySend.getText().toString().equals(PreferenceHelper.getShopMessae().getSendPrice())
        && edtMoneyStart.getText().toString().equals(PreferenceHelper.getShopMessae().getSendStartPrice())){
            finish();
        }else {
            final MessageDialog dialog = new MessageDialog(mContext);
            dialog.show();
            dialog.setNameConten("是否保存本次修改");
            dialog.setNameTitle(null);
            dialog.setNameCancle("不保存");
            dialog.setNameConfirm("保存");
            dialog.setOnCancleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    updateShopMessage();
                }
            });
        }
    }

    private void updateShopMessage() {
        // If either field is empty, a toast is shown and no request is sent.
        if(edtMoneyStart.getText().toString().length() == 0 || edtMoneySend.getText().toString().length() == 0){
           ToastUtil.show_toast("请先输入金额");
        }else {
            // The loading dialog is closed in onFinish.
            NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
            final ShopMessageEntity.DataBean dataBean = PreferenceHelper.getShopMessae();
            // The trimmed field values are written into the cached bean before the request is
            // sent.
            dataBean.setSendStartPrice(edtMoneyStart.getText().toString().trim());
            dataBean.setSendPrice(edtMoneySend.getText().toString().trim());
            httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    NetworkLoadingDialog.close_NetworkRequests_diolog();
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    super.onSuccess(response);
                    if(isCheckSucced(response.getCode())){
                        PreferenceHelper.saveShopMessage(dataBean);
                        // The screen closes only on a passing code; otherwise it stays open with
                        // the edits intact.
                        finish();
                    }
                }
            });
        }
    }

}
