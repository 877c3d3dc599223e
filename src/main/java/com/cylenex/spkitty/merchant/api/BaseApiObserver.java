/*
 * Base RxJava observer for merchant API calls. It turns any error into a message, shows it as a
 * toast by default, then closes the shared network loading dialog and calls onFinish. Subclasses
 * override onSuccess, and may override either onFailure, to replace the toast or to react to the
 * HTTP status code.
 */
package com.cylenex.spkitty.merchant.api;

import android.content.Context;

import com.cylenex.spkitty.merchant.util.ToastUtil;

import com.szy.lib.network.api.NetworkObserver;
import com.szy.lib.network.api.common.Logger;
import com.szy.lib.network.api.common.NetworkLoadingDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class BaseApiObserver<BaseEntity> extends NetworkObserver<BaseEntity> {
    protected int succedCode = 200; // 请求成功的状态码
    protected Context context;

    /**
     * 设置context
     */
    public BaseApiObserver setContext(Context context) {
        this.context = context;
        return this;
    }

    //根据情况覆盖，修改请求成功的code
    protected boolean isCheckSucced(int code) {
        // Both 0 and 200 count as success; any other code, such as 201, fails the check.
        if (code == 0) {
            return true;
        }
        return code == 200;
    }


    @Override
    public void onError(Throwable e) {
        String errMsg;
        //如果能知道错误，就显示错误原因给用户
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            errMsg = httpException.getMessage();
            ResponseBody errorBody = httpException.response().errorBody();
            //从服务端抓ErrorBody
            try {
                String msg = errorBody.string();
                JSONObject jsonObject = new JSONObject(msg);
                // A server message wins: a 400 whose body is {"message":"bad phone"} reports bad
                // phone, while an unreadable or non-JSON body leaves the exception's own text.
                errMsg = jsonObject.getString("message");
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            Logger.d("code=" + code);
            onFailure(errMsg);
            onFailure(errMsg, code);
        } else {
            errMsg = e.getMessage();
            onFailure(errMsg);
        }
        // Runs after either branch, so the dialog closes for network and HTTP errors alike.
        NetworkLoadingDialog.close_NetworkRequests_diolog();
        onFinish();
    }


    @Override
    public void onFailure(String errMsg) {
        ToastUtil.show_toast("错误信息" + errMsg);
    }

    /**
     * 给子类复写错误信息，如果不想提示原生的错误信息就复写它
     *
     * @param errMsg   错误信息
     * @param httpCode http错误状态码
     */
    public void onFailure(String errMsg, int httpCode) {
    }

    @Override
    public void onSuccess(BaseEntity value) {

    }

}
