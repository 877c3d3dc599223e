/*
 * Sets up the app-wide helpers once from the Application: preference storage, toasts, the Retrofit
 * base URL and push. PreferenceHelper.init has to run before the registration id is saved.
 */
package com.cylenex.spkitty.merchant.util;

import android.app.Application;

import com.szy.lib.network.api.RetrofitClient;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {

    public static void init_ibraries(Application application) {
        PreferenceHelper.init(application);
        ToastUtil.init(application);
        //网络请求地址
        RetrofitClient.init(AppConfig.BASE_URL);
        //推送：保存注册 id，首页据此保存推送关系，退出登录时删除
        JPushInterface.init(application);
        PreferenceHelper.saveStringData("pm_jpushID", JPushInterface.getRegistrationID(application));
    }
}
