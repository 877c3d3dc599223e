/*
 * Gives every request model one shared Retrofit-built ApiService, strips null entries from request
 * parameter maps, and runs an RxJava request off the main thread. Subclasses build a parameter
 * map, pass it through getMap or getMapRequestBody, call a method on retrofitApiSerivce, and hand
 * the resulting Observable and an observer to setModel.
 */
package com.cylenex.spkitty.merchant.api;

import com.szy.lib.network.api.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class BaseModel {
    /**
     * Created by the first constructor to run, under the class lock, and reused by every later
     * instance.
     */
    private static ApiService apiService;

    protected ApiService retrofitApiSerivce;

    public BaseModel() {
        // 所有 Model 共用一个 ApiService，只创建一次
        synchronized (BaseModel.class) {
            if (apiService == null) {
                apiService = RetrofitClient.create(ApiService.class);
            }
        }
        retrofitApiSerivce = apiService;
    }

    /**
     * 去掉值为 null 的参数（Retrofit 的 QueryMap 不接受 null）
     */
    protected Map<String, Object> getMap(Map<String, Object> map) {
        return withoutNulls(map);
    }

    protected Map<String, RequestBody> getMapRequestBody(Map<String, RequestBody> map) {
        return withoutNulls(map);
    }

    /**
     * Always returns a new HashMap and never the caller's map, and a null map gives an empty one.
     * Example: {"page":1,"name":null} becomes {"page":1}.
     */
    private static <V> Map<String, V> withoutNulls(Map<String, V> map) {
        Map<String, V> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, V> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * 子线程请求，主线程回调
     */
    @SuppressWarnings("unchecked")
    protected void setModel(Observable observable, Observer observer) {
        // subscribeOn moves the network call to the IO scheduler, and observeOn brings the
        // callbacks back to the main thread so the observer can update views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
