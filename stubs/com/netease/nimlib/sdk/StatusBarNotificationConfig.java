// Stand-in for NIM SDK's StatusBarNotificationConfig: how a received message would show in the status bar (kept; none is shown here).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean ring;
    public String notificationSound;
}
