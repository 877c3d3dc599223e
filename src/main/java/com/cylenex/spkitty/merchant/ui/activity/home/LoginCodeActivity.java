/*
 * Second login step: shows the phone number, takes the verification code and signs in. The "phone"
 * and "id" extras come from LoginPhoneActivity, and the id is sent as sendId together with the
 * entered code. A successful login stores the token, then fetches and stores the user profile
 * before opening HomeActivity and setting RESULT_OK, so the phone screen that started this one
 * also finishes. A 60-second countdown starts on open and after each successful resend, keeping
 * the resend button disabled until it completes; onDestroy disposes it.
 */
package com.cylenex.spkitty.merchant.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenex.spkitty.merchant.R;
import com.cylenex.spkitty.merchant.api.BaseApiObserver;
import com.cylenex.spkitty.merchant.api.MerchantModel;
import com.cylenex.spkitty.merchant.base.BaseActivity;
import com.cylenex.spkitty.merchant.base.BaseResponse;
import com.cylenex.spkitty.merchant.entity.home.DataTxtMessageEntity;
import com.cylenex.spkitty.merchant.entity.home.UserMessageEntity;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.cylenex.spkitty.merchant.util.ToastUtil;
import com.cylenex.spkitty.merchant.view.CheckCodeView;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginCodeActivity extends BaseActivity {

    private TextView tvPhone;
    private ImageView imgBack;
    private CheckCodeView edtCode;
    private TextView tvCodeNumber;
    private TextView tvSendCode;
    private TextView tvErrohine;

    private String phone;
    /**
     * Holds the id of the latest code sent. It starts as the intent's "id" extra and is replaced
     * by each successful resend; loginService sends it with the entered code.
     */
    private String sendId;
    /**
     * Handle of the running countdown. startCountDown overwrites it, and only one countdown exists
     * at a time because resending stays disabled until the previous countdown completes.
     */
    private Disposable countDown;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Missing extras become empty strings, so the displayed text and request values are never
        // null.
        phone = getIntent().getStringExtra("phone") != null ? getIntent().getStringExtra("phone") : "";
        sendId = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        tvPhone = $(R.id.tvPhone);
        imgBack = $(R.id.imgBack);
        edtCode = $(R.id.edtCode);
        tvCodeNumber = $(R.id.tvCodeNumber);
        tvSendCode = $(R.id.tvSendCode);
        tvErrohine = $(R.id.tvErrorHint);
        tvPhone.setText(phone);
        // httpModel is a field inherited from the base class.
        httpModel = new MerchantModel();
        // The countdown starts at once because the previous screen has just sent a code.
        startCountDown();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        tvSendCode.setOnClickListener(onClickListener);
        imgBack.setOnClickListener(onClickListener);
        // Filling every code box calls loginService with the entered code.
        edtCode.setOnCodeFinishListener(onCodeFinishListener,mContext);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    break;
                case R.id.tvSendCode:
                    sendPhoneCode();
                    break;
                default:
            }
        }
    };

    private CheckCodeView.OnCodeFinishListener onCodeFinishListener = new CheckCodeView.OnCodeFinishListener() {
        @Override
        public void onComplete(String content) {
            loginService(content);
        }
    };

    /**
     * 登录
     */
    private void loginService(String captcha) {
        Map<String, Object> map = new HashMap<>();
        map.put("sendId", sendId);
        map.put("captcha", captcha);
        // The dialog opened here is closed in this observer's onFinish. getUserMessage opens no
        // dialog of its own but also closes it in its onFinish.
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.login_server(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                DataTxtMessageEntity dataTxtMessageEntity = null;
                // Only a DataTxtMessageEntity with a success code and non-null data counts as a
                // login; any other response toasts the server message.
                if (baseResponse instanceof DataTxtMessageEntity) {
                    dataTxtMessageEntity = (DataTxtMessageEntity) baseResponse;
                }
                if (isCheckSucced(baseResponse.getCode()) && dataTxtMessageEntity != null && dataTxtMessageEntity.getData() != null) {
                    // The phone is saved so LoginPhoneActivity can prefill it next time. The token
                    // is the value HomeActivity checks before registering the push id.
                    PreferenceHelper.saveStringData("token", dataTxtMessageEntity.getData());
                    PreferenceHelper.saveStringData("pm_userPhone", phone);
                    getUserMessage();
                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserMessage() {
        Map<String, Object> map = new HashMap<>();
        httpModel.getUserMessage(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                UserMessageEntity result = null;
                if (baseResponse instanceof UserMessageEntity) {
                    result = (UserMessageEntity) baseResponse;
                }
                if (result != null && isCheckSucced(result.getCode())) {
                    if (result.getData() != null) {
                        PreferenceHelper.saveUser(result.getData());
                        // HomeActivity is started, RESULT_OK is set and this screen finishes only
                        // when the profile is non-null and stored. Otherwise the user stays here
                        // and sees a toast.
                        LoginCodeActivity.this.startActivity(new Intent(mContext, HomeActivity.class));
                        LoginCodeActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show_toast("用户信息为空");
                    }
                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }
        });
    }


    /**
     * 倒数60秒
     */
    private void startCountDown() {

        // Ticks 0 to 60 arrive once a second, the first one immediately. The map turns them into
        // 60 down to 0; for example, tick 15 shows "45秒后". After the 61st value the stream
        // completes, which clears the label and re-enables resending.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disabled at subscription so no second code request can start while the
                        // countdown runs; onComplete enables it again.
                        tvSendCode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDown = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Values are observed on the main thread, so the TextViews can be updated
                        // here.
                        tvCodeNumber.setText(aLong + "秒后");
                        tvSendCode.setClickable(false);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        tvCodeNumber.setText("");
                        tvSendCode.setEnabled(true);
                        tvSendCode.setClickable(true);

                    }
                });

    }


    /**
     * 验证用户手机号码信息
     */
    private void sendPhoneCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        NetworkLoadingDialog.start_NetworkRequests_diolog(mContext);
        httpModel.sendPhoneCode(map, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                DataTxtMessageEntity result = null;
                if (baseResponse instanceof DataTxtMessageEntity) {
                    result = (DataTxtMessageEntity) baseResponse;
                }

                if (result != null && isCheckSucced(result.getCode()) && result.getData() != null) {
                    // The new id replaces the old one so the next login matches the code just
                    // sent, and the countdown restarts.
                    sendId = result.getData();
                    startCountDown();
                } else {
                    ToastUtil.show_toast(baseResponse.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                NetworkLoadingDialog.close_NetworkRequests_diolog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 倒计时随页面结束
        if (countDown != null) {
            countDown.dispose();
        }
    }

}
