// Stand-in for the private "szy" network library's com.szy.lib.network.api.RetrofitClient:
// one Retrofit (Gson + RxJava2) over the trust-all OkHttpClient, with the app's header values on every request.
package com.szy.lib.network.api;

import com.szy.lib.network.api.common.UnsafeOkHttpClientFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static String baseUrl;
    private static Retrofit retrofit;
    private static HeaderListener headerListener;

    public interface HeaderListener {
        String updateToken();

        String updateFirmid();

        String updateShelf();
    }

    public static synchronized void init(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public static void setOnUpdateAddHeaderListener(HeaderListener listener) {
        headerListener = listener;
    }

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = UnsafeOkHttpClientFactory.getUnsafeOkHttpClient().newBuilder()
                    .addInterceptor(RetrofitClient::addHeaders)
                    .addInterceptor(RetrofitClient::toServer)
                    .build();
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    // token / firmId / shelfId 请求头, 每次请求时向监听者取值, null 不加
    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        HeaderListener listener = headerListener;
        if (listener != null) {
            String[] names = {"token", "firmId", "shelfId"};
            String[] values = {listener.updateToken(), listener.updateFirmid(), listener.updateShelf()};
            for (int i = 0; i < names.length; i++) {
                if (values[i] != null) builder.header(names[i], values[i]);
            }
        }
        return chain.proceed(builder.build());
    }

    // JVM 属性 spkitty.server 设置时, 每个请求改发到该服务器 (scheme/host/port), path 与 query 不变
    private static Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("spkitty.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
