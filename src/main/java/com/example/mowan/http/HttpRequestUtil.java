package com.example.mowan.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.mowan.manager.ConfigManager;
import com.example.mowan.manager.HttpManager;
import com.example.mowan.manager.PreferenceManager;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend API at ConfigManager.getApiUrl(). The login token always travels in the header
 * "token" (HttpManager); with withToken it is also put into params as "token", so it goes out
 * as a form or query field of that request. Answers are delivered on the main thread.
 */
public class HttpRequestUtil {
    private static String baseUrl;
    private static HttpRequestInterface service;

    public static synchronized HttpRequestInterface getHttpRequest(boolean withToken, Map<String, Object> params) {
        String token = PreferenceManager.getInstance().getString("token");
        if (withToken && params != null && !TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String url = ConfigManager.getApiUrl();
        if (service == null || !url.equals(baseUrl)) {
            baseUrl = url;
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(HttpManager.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(HttpRequestInterface.class);
        }
        return service;
    }
}
