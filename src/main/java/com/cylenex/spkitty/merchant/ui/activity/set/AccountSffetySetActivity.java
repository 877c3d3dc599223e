/*
 * Shows the stored user's name, gender and phone, and opens a separate editor screen for each one
 * when its row is tapped. The rows are filled from PreferenceHelper in onResume rather than once
 * at setup, so values saved by an editor screen appear as soon as the user comes back. initViews
 * has to run before initEvents, since the listener is attached to the fields that initViews fills.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

/**
 * 描述:        账户与安全设置页面
 **/
public class AccountSffetySetActivity extends BaseActivity {
    private TextView tvUserName;//姓名
    private TextView tvUserSex;//性别
    private TextView tvUserPhone;//电话

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_sffety_set;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setBackOnclickListner(mContext);
        tvUserName.setOnClickListener(onClickListener);
        tvUserSex.setOnClickListener(onClickListener);
        tvUserPhone.setOnClickListener(onClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvUserName = $(R.id.tvUserName);
        tvUserSex = $(R.id.tvUserSex);
        tvUserPhone = $(R.id.tvUserPhone);
        setTextTitleName("账号与安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so edits saved by SetUserNameActivity, SetUserSexActivity or
        // the phone flow show up here.
        UserMessageEntity.DataBean dataBean = PreferenceHelper.getUser();
        tvUserName.setText(dataBean.getUsername());
        // Gender 0 shows as male and any other value as female, matching the 0 and 1 that
        // SetUserSexActivity writes.
        tvUserSex.setText(dataBean.getGender() == 0 ? "男" : "女");
        tvUserPhone.setText(dataBean.getPhone());
    }

    //事件监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvUserName://姓名
                    startActivity(new Intent(mContext, SetUserNameActivity.class));
                    break;
                case R.id.tvUserSex://性别
                    startActivity(new Intent(mContext, SetUserSexActivity.class));
                    break;
                case R.id.tvUserPhone://电话
                    startActivity(new Intent(mContext, SetUserPhoneActivity.class));
                    break;
            }
        }
    };
}
