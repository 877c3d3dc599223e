/*
 * Collects a new phone number and asks the server to send it a code. On success it opens
 * SetPhoneCodeActivity with the returned send id and the number. The left title button goes back
 * and the right one starts the request. When the code screen returns RESULT_OK, this screen also
 * finishes with RESULT_OK, so SetUserPhoneActivity can close in turn.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.DataTxtMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:        设置手机号码
 **/
public class SetPhonePhoneActivity extends BaseActivity {
    private TextView tvPhone;
    private EditText edtPhone;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_phone_phone;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTextLiftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFinish();
            }
        });
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendPhoneCode();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("填写新手机号");
        setTextLiftName("取消");
        setTextRightName("下一步");
        tvPhone = $(R.id.tvPhone);
        edtPhone = $(R.id.edtPhone);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Shows the current number from the stored user, not the one being entered.
        tvPhone.setText(PreferenceHelper.getUser().getPhone());
    }

    /*发送手机验证码*/
    private void sendPhoneCode(){
        // The trimmed number needs at least 11 characters: a 10-character entry is rejected and a
        // 12-character one passes.
        if (edtPhone.getText().toString().trim().length() < 11) {
            ToastUtil.show_toast("手机号格式不正确");
            return;
        }
        // The entry must also start with "1"; together with the length check, this is the whole
        // local format test.
        if (!edtPhone.getText().toString().substring(0, 1).equals("1")) {
            ToastUtil.show_toast("手机号格式不正确");
            return;
        }
        // The loading dialog opened here is closed in onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", edtPhone.getText().toString().trim());
        httpModel.sendNewPhoneCode(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                DataTxtMessageEntity entity = null;
                // The send id is expected in a DataTxtMessageEntity body; any other response type
                // leaves entity null and falls through to the error toast.
                if (data instanceof DataTxtMessageEntity) {
                    entity = (DataTxtMessageEntity) data;
                }
                if (isCheckSucced(data.getCode()) && entity != null && entity.getData() != null) {//信息提交成功
                    // The number is trimmed again here, so the code screen gets the same value
                    // that was sent in params.
                    startActivityForResult(new Intent(mContext, SetPhoneCodeActivity.class)
                            .putExtra("sendId", entity.getData())
                            .putExtra("phone",edtPhone.getText().toString().trim()),100);

                } else {//错误提示
                    ToastUtil.show_toast(data.getMessage());
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the code screen, keeps this screen
        // open so another number can be tried.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
