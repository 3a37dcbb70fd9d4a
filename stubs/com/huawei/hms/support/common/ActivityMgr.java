// Stand-in for Huawei HMS's ActivityMgr (activity tracking for Huawei push): no Huawei push here, so nothing to track.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    public void init(Application application) {
    }
}
