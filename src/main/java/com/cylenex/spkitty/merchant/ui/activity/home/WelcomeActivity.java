/*
 * Launch screen that decides where the app starts. On first run it shows the user agreement notice
 * with a tappable link and waits for the confirm button; once that has been accepted, later
 * launches hide the notice and route after a 500 ms delay. Routing sends users without a stored
 * token to phone login; with a token it asks the server for the user's details, saving them and
 * opening HomeActivity on success and falling back to login otherwise. Each routing outcome
 * finishes this activity, so going back does not return here.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.AppConfig;
import com.cylenex.spkitty.merchant.util.CommonUtils;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    private LinearLayout lineUserGuide;
    private TextView tvUserGuide;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void initViews() {
        super.initViews();

        //初始化
        CommonUtils.initActivityWH(this);
        // The model must exist before any routing, since getUserMessage calls it.
        httpModel = new MerchantModel();
        tvUserGuide = $(R.id.tvUserGuide);
        lineUserGuide = $(R.id.lineUserGuide);

        //是否显示用户协议与隐私政策弹框
        if (PreferenceHelper.isBooleanData(AppConfig.getInstance().pm_showUserGuild)) {
            // The flag is only set by the confirm button, so the notice stays visible on every
            // launch until the user agrees once.
            lineUserGuide.setVisibility(View.GONE);

            //延迟启动
            startGetUserMessageTask();

        } else {
            //显示用户协议与隐私政策
            showUserGuilde();
        }

    }

    /**
     * 显示用户协议与隐私政策
     */
    private void showUserGuilde() {

        String text = "欢迎使用示例商家版软件！我们依据最新的监管要求更新了";
        String textPrivact = "《用户协议与隐私政策》";
        String textTow = "（点击了解更新后的详情内容），特向您说明如下：";

        // The three strings are joined and the link spans cover only the middle one: the first
        // string is 26 characters and the title 11, so both spans run from index 26 to 37.
        SpannableStringBuilder style = new SpannableStringBuilder(text + textPrivact + textTow);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link styling from super but removes its underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

                //启动web，用于查看用户协议与隐私政策
                Uri uri = Uri.parse("https://merchant.example/about/privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        }, text.length(), text.length() + textPrivact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same range as the clickable span, so the coloured text and the tap target match.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#04A5F5")), text.length(), text.length() + textPrivact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvUserGuide.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserGuide.setText(style);

        //同意协议
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before routing, so the next launch takes the delayed path even
                // if this one ends at login.
                PreferenceHelper.saveBooleanData(AppConfig.getInstance().pm_showUserGuild, true);
                startNewActivity();
            }
        });


    }

    /**
     * 延迟判断跳转页面
     */
    private void startGetUserMessageTask() {
        //延迟启动
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handler() binds to the calling thread's looper, so this runs on the thread that
                // ran initViews.
                startNewActivity();
            }
        }, 500);
    }

    /**
     * 判断跳转页面
     */
    private void startNewActivity() {


        // An empty stored token goes straight to login without any request.
        if (PreferenceHelper.getStringData(AppConfig.getInstance().token).length() > 0) {
            //验证token
            getUserMessage();
        } else {
            //跳转去登陆页面
            startActivity(new Intent(mContext, LoginPhoneActivity.class));
            finish();
        }

    }


    /**
     * 验证Token
     */
    private void getUserMessage() {

        // The map stays empty; the request carries no extra parameters.
        Map<String, Object> map = new HashMap<>();

        //开始请求
        httpModel.getUserMessage(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse t) {
                super.onSuccess(t);

                UserMessageEntity userMessageEntity = null;
                if (t instanceof UserMessageEntity) {
                    userMessageEntity = (UserMessageEntity) t;
                }

                // A failing code, an unexpected reply type or missing data is treated like an
                // invalid token and leads to login.
                if (isCheckSucced(t.getCode()) && userMessageEntity != null && userMessageEntity.getData() != null) {

                    // The user is stored before HomeActivity starts, so later screens can read it
                    // through PreferenceHelper.getUser().
                    PreferenceHelper.saveUser(userMessageEntity.getData());

                    startActivity(new Intent(mContext, HomeActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginPhoneActivity.class));
                }

                finish();
            }

            @Override
            public void onFailure(String e) {
                // A network failure also goes to login, with no retry.
                super.onFailure(e);
                startActivity(new Intent(mContext, LoginPhoneActivity.class));
                finish();
            }


        });
    }


}
