package com.cylenex.spkitty.merchant.util;

import android.app.Application;

import com.szy.lib.network.api.RetrofitClient;

/**
 * 应用启动时的初始化
 */
public class AppInitializer {

    public static void init_ibraries(Application application) {
        PreferenceHelper.init(application);
        ToastUtil.init(application);
        //网络请求地址
        RetrofitClient.init(AppConfig.BASE_URL);
    }
}
