/*
 * Shows the stored phone number and starts the change flow through SetPhonePhoneActivity. When
 * that flow reports RESULT_OK, this screen closes too.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

/**
 * 描述:        设置用户手机号
 **/
public class SetUserPhoneActivity extends BaseActivity {
    private TextView tvPhone;
    private TextView tvConfirm;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_user_phone;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result so that a completed change can close this screen; request
                // code 100 is not examined on return.
                startActivityForResult(new Intent(mContext, SetPhonePhoneActivity.class),100);
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("绑定手机号");
        tvConfirm = $(R.id.tvConfirm);
        tvPhone = $(R.id.tvPhone);
    }

    @Override
    protected void initdatas() {
        super.initdatas();
        // Set once in initdatas, so the shown number is not refreshed while this screen stays
        // open.
        tvPhone.setText(PreferenceHelper.getUser().getPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the account screen comes back into view and reloads the new phone in its
        // onResume.
        if(resultCode==RESULT_OK){
            finish();
        }
    }
}
