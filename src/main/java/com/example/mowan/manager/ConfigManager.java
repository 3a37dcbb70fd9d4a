/*
 * Resolves the API base URL from a system property, falls back to a default, and makes sure it
 * ends in a slash; initialize only logs the result.
 */
package com.example.mowan.manager;

import android.content.Context;
import android.util.Log;

/**
 * The API base URL: Java system property mowan.api, default http://api.service.example/.
 */
public class ConfigManager {
    private static final String DEFAULT_API = "http://api.service.example/";

    public static void initialize(Context context) {
        Log.i("ConfigManager", "api " + getApiUrl());
    }

    public static String getApiUrl() {
        String url = System.getProperty("mowan.api", DEFAULT_API);
        // Retrofit's baseUrl rejects a path that does not end in "/", so a slash is appended when
        // it is missing.
        return url.endsWith("/") ? url : url + "/";
    }
}
