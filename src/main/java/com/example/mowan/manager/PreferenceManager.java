/*
 * Singleton over one private SharedPreferences file. It keeps the application context, and
 * getInstance falls back to Utils.getApp() when initialize has not run. Every write uses apply(),
 * so a read sees the new value at once while the disk write happens in the background. The search
 * history is stored as a single JSON array string through Gson.
 */
package com.example.mowan.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings in SharedPreferences "mowan_prefs". Missing strings read as "", missing
 * booleans as false.
 */
public class PreferenceManager {
    private static final String NAME = "mowan_prefs";
    private static final String KEY_NOTICE_LIST = "notice_list";
    private static PreferenceManager instance;

    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Calling this again replaces the instance; keeping the application context avoids holding
        // on to an activity.
        instance = new PreferenceManager(context.getApplicationContext());
    }

    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            // This fallback lets callers such as HttpManager read settings before initialize has
            // run.
            initialize(com.blankj.utilcode.util.Utils.getApp());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Search history, newest first.
     */
    public List<String> getNoticeList() {
        // A missing key reads as "[]", so an absent history parses to an empty list.
        List<String> list = new Gson().fromJson(preferences.getString(KEY_NOTICE_LIST, "[]"),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        // saveNoticeList(null) stores "null", which Gson parses back to null; this check turns
        // that into an empty list.
        return list == null ? new ArrayList<String>() : list;
    }

    public void saveNoticeList(List<String> list) {
        // The list is stored in the given order, so the caller must keep newest first.
        preferences.edit().putString(KEY_NOTICE_LIST, new Gson().toJson(list)).apply();
    }
}
