/*
 * Holds one lazily created OkHttpClient with fixed timeouts. Its interceptor reads the token from
 * PreferenceManager on every request rather than once, so a login or logout takes effect on the
 * next call without rebuilding the client. initialize only forces creation early; getInstance
 * would create the client on first use anyway.
 */
package com.example.mowan.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared OkHttp client. Every request carries the stored login token (PreferenceManager
 * "token") in the header "token" while one is stored.
 */
public class HttpManager {
    private static HttpManager instance;

    private final OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // PreferenceManager returns "" for a missing key, and an empty token means
                        // no header is added.
                        String token = PreferenceManager.getInstance().getString("token");
                        Request request = chain.request();
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any "token" header the request already had instead
                            // of adding a second one.
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static void initialize(Context context) {
        getInstance();
    }

    /**
     * The method is synchronized so that two threads arriving first at the same moment cannot
     * build two clients.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
