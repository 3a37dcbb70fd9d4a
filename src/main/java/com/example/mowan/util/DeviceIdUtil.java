/*
 * Returns one string that identifies the device, preferring the id the system assigns and
 * otherwise deriving one from build data.
 */
package com.example.mowan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdUtil {
    /**
     * ANDROID_ID, or where the device has none a UUID derived from its build fields.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Joins build properties that do not change between runs on the same device.
        String build = Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD + Build.HARDWARE + Build.FINGERPRINT;
        // nameUUIDFromBytes hashes with MD5 into a version 3 UUID, so the same build strings give
        // the same id on every call.
        return UUID.nameUUIDFromBytes(build.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
