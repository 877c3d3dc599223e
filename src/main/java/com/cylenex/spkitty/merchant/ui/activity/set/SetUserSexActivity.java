/*
 * Lets the user pick male (0) or female (1), showing a check image beside the chosen option, and
 * saves the choice with the rest of the stored user record. The selection is kept in sex, which is
 * set from the stored user when the screen is built and changed by taps. The right title button
 * sends it and the left one cancels. Storage is updated and the screen closed only when the server
 * accepts.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

/**
 * 描述:        设置用户性别
 **/
public class SetUserSexActivity extends BaseActivity {
    private TextView tvMan;//男
    private TextView tvWoman;//女
    private ImageView imgMan;//男
    private ImageView imgWoman;//女
    /**
     * 0 means male and 1 means female; the stored gender replaces this default in initViews.
     */
    private int sex = 0;//默认为男

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_user_sex;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTextLiftOnclickListener(onClickListener);
        setTextRightOnclickListener(onClickListener);
        tvMan.setOnClickListener(onClickListener);
        tvWoman.setOnClickListener(onClickListener);
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("设置性别");
        setTextLiftName("取消");
        setTextRightName("完成");
        tvWoman = $(R.id.tvWoman);
        tvMan = $(R.id.tvMan);
        imgWoman = $(R.id.imgWoman);
        imgMan = $(R.id.imgMan);
        // The views must be found before this call, since setSetStatus touches both images.
        sex = PreferenceHelper.getUser().getGender();
        setSetStatus();
        httpModel = new MerchantModel();
    }

    /*设置选择状态*/
    private void setSetStatus() {
        // Each image hides only for the opposite value: sex 0 shows imgMan and hides imgWoman, and
        // sex 1 does the reverse.
        imgMan.setVisibility(sex == 1 ? View.GONE : View.VISIBLE);
        imgWoman.setVisibility(sex == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Tapping an option only changes sex and the images; nothing is sent until the right title
     * button is pressed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvMan://男
                    sex = 0;
                    setSetStatus();
                    break;
                case R.id.tvWoman://女
                    sex = 1;
                    setSetStatus();
                    break;
                case R.id.tv_title_right:
                    saveUserMessage();
                    break;
                case R.id.tv_title_lift://取消
                    finish();
                    break;
            }
        }
    };

    /*修改信息*/
    private void saveUserMessage() {
        BodyMessageEntity entity = new BodyMessageEntity();
        final UserMessageEntity.DataBean dataBean = PreferenceHelper.getUser();
        // The picked gender replaces the stored one; name, phone, id and merchant id are sent
        // unchanged.
        entity.setGender(sex);
        entity.setId(dataBean.getId());
        entity.setMerchantsId(dataBean.getMerchantsId());
        entity.setPhone(dataBean.getPhone());
        entity.setUsername(dataBean.getUsername());
        httpModel.updateUserMessage(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                if (isCheckSucced(data.getCode())) {//性别设置成功
                    // sex is read again when the response arrives, so the saved value is whatever
                    // is selected at that moment.
                    dataBean.setGender(sex);
                    PreferenceHelper.saveUser(dataBean);
                    finish();
                }

            }
        });
    }
}
