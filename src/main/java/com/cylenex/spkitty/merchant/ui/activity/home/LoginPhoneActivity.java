/*
 * First login step: the merchant enters a phone number, and a text watcher makes the send button
 * clickable only for a number of the expected shape. A tap requests a code and opens
 * LoginCodeActivity with the number and the returned send id. When that screen reports RESULT_OK
 * after a completed login, this one finishes too.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 登陆页面
 */
public class LoginPhoneActivity extends BaseActivity {

    private EditText edtPhone;
    private TextView tvCheckPhone;
    private TextView tvErrorHint;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        edtPhone = $(R.id.edtPhone);
        tvCheckPhone = $(R.id.tvCheckPhone);
        tvErrorHint = $(R.id.tvErrorHint);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvCheckPhone.setOnClickListener(onClickListener);
        edtPhone.addTextChangedListener(textWatcher);
        // The text is set after the watcher is attached, so the phone saved at the last login is
        // validated at once and can enable the button without typing.
        edtPhone.setText(PreferenceHelper.getStringData("pm_userPhone"));
        // Clearing this flag makes HomeActivity show its auto-receive prompt after this login.
        PreferenceHelper.saveBooleanData("pm_orderReceive", false);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendPhoneCode();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String currPhone = edtPhone.getText().toString().trim();
            // Only the length and the first character are checked: "13812345678" passes, while
            // "1381234567" (10 characters) and "23812345678" fail.
            if (currPhone.length() == 11 && currPhone.substring(0, 1).equals("1")) {
                //正确手机号
                tvCheckPhone.setSelected(true);
                tvErrorHint.setText("");
                tvCheckPhone.setClickable(true);
            } else {
                tvCheckPhone.setSelected(false);
                // Empty input clears the hint instead of showing the format error.
                tvErrorHint.setText(edtPhone.getText().toString().trim().length() == 0 ? "" : "手机号码格式不正确");
                tvCheckPhone.setClickable(false);
            }
        }
    };


    /**
     * 验证用户手机号码信息
     */
    private void sendPhoneCode() {
        // Blocks repeated taps while the request runs; onFinish makes the button clickable again
        // whatever the outcome.
        tvCheckPhone.setClickable(false);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", edtPhone.getText().toString().trim());
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.sendPhoneCode(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                DataTxtMessageEntity result = null;
                if (baseResponse instanceof DataTxtMessageEntity) {
                    result = (DataTxtMessageEntity) baseResponse;
                }

                // Only a DataTxtMessageEntity with a success code and non-null data carries the
                // send id; any other response shows the server message in the hint.
                if (result != null && isCheckSucced(result.getCode()) && result.getData() != null) {
                    tvErrorHint.setText("");
                    String id = result.getData();
                    Intent intent = new Intent(mContext, LoginCodeActivity.class);
                    intent.putExtra("phone", edtPhone.getText().toString().trim());
                    intent.putExtra("id", id);
                    startActivityForResult(intent,123);
                } else {
                    tvErrorHint.setText(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
                tvCheckPhone.setClickable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. LoginCodeActivity sets RESULT_OK only after storing the
        // profile and starting HomeActivity, so this closes the login flow behind the home screen.
        if(resultCode==RESULT_OK){
            finish();
        }
    }
}
