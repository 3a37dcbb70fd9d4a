package com.example.mowan.manager;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkManager {
    /**
     * Logs whether the device is online when the app starts.
     */
    public static void initialize(Context context) {
        Log.i("NetworkManager", "online " + NetworkUtils.isConnected());
    }
}
