// Stand-in for NIM SDK's SDKOptions: the options the app hands to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean preloadAttach;
    public boolean reducedIM;
    public String sdkStorageRootPath;
    public MixPushConfig mixPushConfig;
    public UserInfoProvider userInfoProvider;
}
