/*
 * Edits the shop's introduction text and uploads it inside the cached shop record. The field is
 * pre-filled from preferences. The right title button validates the trimmed text and sends it, and
 * only a success code from the server stores the record back to preferences and closes the screen.
 * The left button leaves without saving.
 */
package com.cylenex.spkitty.merchant.ui.activity.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.shop.ShopMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.TextInputHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

public class ShopSetIntroMessageActivity extends BaseActivity{
    private EditText edtMessage;
    private TextView tvNumber;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_shop_set_intro_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTextTitleName("设置店铺简介");
        setTextLiftName("取消");
        setTextRightName("完成");
        setTextRightColor(R.color.homeColor);
        setTextLeftColor(R.color.homeColor);
        edtMessage=$(R.id.edtMessage);
        tvNumber=$(R.id.tvNumber);
        // Both helpers act on the same field; the second also receives the counter view and the
        // value 100.
        TextInputHelper.seteidttext_astrictcharacter(edtMessage);
        TextInputHelper.setandshowe_ditnumber(edtMessage,tvNumber,100);
        httpModel=new MerchantModel();
        // A missing intro is shown as an empty field instead of passing null to setText.
        edtMessage.setText(PreferenceHelper.getShopMessae().getInfo()!=null?PreferenceHelper.getShopMessae().getInfo():"");

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        setTextLiftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backFinish();
            }
        });
        setTextRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShopMessage();
            }
        });
    }

    private void updateShopMessage(){
        // Rejects blank input: a field holding only spaces trims to length 0, so it shows a prompt
        // and sends nothing.
        if(edtMessage.getText().toString().trim().length()==0){
            ToastUtil.show_toast("请先输入简介");
            return;
        }
        final ShopMessageEntity.DataBean dataBean=PreferenceHelper.getShopMessae();
        // The trimmed text is stored, so leading and trailing spaces are not sent.
        dataBean.setInfo(edtMessage.getText().toString().trim());
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.updateShopMessage(dataBean, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                // On a non-success code the record in preferences is not rewritten, and the
                // server's message is shown while the text stays on screen for another try.
                if (isCheckSucced(response.getCode())) {
                    PreferenceHelper.saveShopMessage(dataBean);
                    ShopSetIntroMessageActivity.this.finish();
                } else {
                    ToastUtil.show_toast(response.getMessage());
                }
            }
        });
    }
}
