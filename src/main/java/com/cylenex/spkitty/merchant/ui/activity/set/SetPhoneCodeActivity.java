/*
 * Final step of the phone change flow. It receives the new number and a send id from the previous
 * screen, takes the code the user types, and submits all three with the user's id. On success it
 * writes the new phone into the stored user and finishes with RESULT_OK, which
 * SetPhonePhoneActivity passes on so the whole chain closes.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

/**
 * 描述:        填写验证码
 **/
public class SetPhoneCodeActivity extends BaseActivity {
    private TextView tvPhone;
    private EditText edtCode;
    /**
     * Both start empty and are replaced in initdatas by the "phone" and "sendId" intent extras; a
     * missing extra leaves the empty string.
     */
    private String sendId = "";
    private String phone = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_phone_code;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserPhone();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("填写验证码");
        setTextRightName("完成");
        tvPhone = $(R.id.tvPhone);
        edtCode = $(R.id.edtCode);
        httpModel = new MerchantModel();
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        phone = getIntent().getStringExtra("phone") != null ? getIntent().getStringExtra("phone") : "";
        sendId = getIntent().getStringExtra("sendId") != null ? getIntent().getStringExtra("sendId") : "";
        tvPhone.setText(phone);
    }

    /*修改信息*/
    private void updateUserPhone() {
        // Only a minimum of four characters is checked here; the content of the code is left to
        // the server.
        if (edtCode.getText().toString().length() < 4) {
            ToastUtil.show_toast("验证码格式不正确");
            return;
        }
        BodyMessageEntity entity = new BodyMessageEntity();
        final UserMessageEntity.DataBean dataBean = PreferenceHelper.getUser();
        entity.setId(dataBean.getId());
        entity.setPhone(phone);
        entity.setCaptcha(edtCode.getText().toString().trim());
        entity.setSendId(sendId);
        httpModel.updateUserPhone(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                // Storage is updated and the screen closed only when isCheckSucced passes; any
                // other code shows the server's message and keeps the screen open for another try.
                if (isCheckSucced(data.getCode())) {//手机号设置成功
                    dataBean.setPhone(phone);
                    // The stored user is read again, given the new phone and saved back, so the
                    // account and phone screens show the new number.
                    UserMessageEntity.DataBean mer = PreferenceHelper.getUser();
                    mer.setPhone(phone);
                    PreferenceHelper.saveUser(mer);
                    // RESULT_OK makes SetPhonePhoneActivity finish as well.
                    setResult(RESULT_OK);
                    finish();

                } else {//错误提示
                    ToastUtil.show_toast(data.getMessage());
                }

            }
        });
    }
}
