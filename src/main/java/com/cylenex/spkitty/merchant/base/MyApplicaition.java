/*
 * Application entry point: it initializes the shared libraries at process start, then registers a
 * header listener with RetrofitClient. The listener returns the token, merchant id and shelf id
 * read from preferences each time it is called.
 */
package com.cylenex.spkitty.merchant.base;

import android.app.Application;

import com.cylenex.spkitty.merchant.util.AppInitializer;
import com.cylenex.spkitty.merchant.util.PreferenceHelper;
import com.szy.lib.network.api.RetrofitClient;

public class MyApplicaition extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化实例
        AppInitializer.init_ibraries(this);

        // The listener field is set during construction, before onCreate runs, so it is non-null
        // when registered here.
        RetrofitClient.setOnUpdateAddHeaderListener(onUpdateAddHeaderListener);
    }

    /**
     * Values are read on every call, so changes after login apply without registering again; a
     * null getUser() would throw here.
     */
    private RetrofitClient.HeaderListener onUpdateAddHeaderListener = new RetrofitClient.HeaderListener() {
        @Override
        public String updateToken() {
            return PreferenceHelper.getStringData("token");
        }

        @Override
        public String updateFirmid() {
            return PreferenceHelper.getUser().getMerchantsId();
        }

        @Override
        public String updateShelf() {
            return PreferenceHelper.getUser().getShelfId();
        }
    };

}
