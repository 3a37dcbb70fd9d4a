package com.example.mowan.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkManager {
    /**
     * Logs whether the device is online when the app starts.
     */
    public static void initialize(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        Log.i("NetworkManager", "online " + (info != null && info.isConnected()));
    }
}
