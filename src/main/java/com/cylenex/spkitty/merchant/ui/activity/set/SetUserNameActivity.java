/*
 * Edits the stored user's name. The field starts with the current name, the right title button
 * saves and the left one cancels. Saving sends the full user record with only the name replaced.
 * The local copy is updated and the screen closed only once the server accepts.
 */
package com.cylenex.spkitty.merchant.ui.activity.set;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.BodyMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.TextInputHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;

/**
 * 描述:        设置用户名
 **/
public class SetUserNameActivity extends BaseActivity {
    private EditText edtMessage;
    private ImageView imgDelete;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_set_user_name;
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
        setTextTitleName("设置姓名");
        edtMessage = $(R.id.edtMessage);
        imgDelete = $(R.id.imgDelete);
        // The helper is applied to the field before the stored name is placed into it.
        TextInputHelper.seteidttext_astrictcharacter(edtMessage);
        setTextRightName("完成");
        setTextLiftName("取消");
        edtMessage.setText(PreferenceHelper.getUser().getUsername());
        httpModel = new MerchantModel();
    }

    /**
     * One listener serves both title buttons and the clear icon, told apart by view id;
     * tv_title_right and tv_title_lift are the title buttons named in initViews.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_right:
                    // A name that is empty after trimming is refused locally; anything else goes
                    // to the server.
                    if (edtMessage.getText().toString().trim().length() == 0) {
                        ToastUtil.show_toast("请先输入用户名字");
                    } else {
                        saveUserMessage();
                    }

                    break;
                case R.id.tv_title_lift:
                    finish();
                    break;
                case R.id.imgDelete:
                    edtMessage.setText("");
                    break;
            }
        }
    };

    /*修改信息*/
    private void saveUserMessage() {
        // Gender, id, merchant id and phone are copied from the stored user, so the update carries
        // the whole record and not just the new name.
        BodyMessageEntity entity = new BodyMessageEntity();
        final UserMessageEntity.DataBean dataBean = PreferenceHelper.getUser();
        entity.setGender(dataBean.getGender());
        entity.setId(dataBean.getId());
        entity.setMerchantsId(dataBean.getMerchantsId());
        entity.setPhone(dataBean.getPhone());
        entity.setUsername(edtMessage.getText().toString().trim());
        httpModel.updateUserMessage(entity, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                super.onSuccess(data);
                // Only a passing code updates storage and closes the screen; otherwise the screen
                // stays open with the typed name.
                if (isCheckSucced(data.getCode())) {//用户名设置成功
                    // The name is read from the field again when the response arrives, so it is
                    // the trimmed text present at that moment.
                    dataBean.setUsername(edtMessage.getText().toString().trim());
                    PreferenceHelper.saveUser(dataBean);
                    finish();
                }

            }
        });
    }
}
