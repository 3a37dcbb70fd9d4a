/*
 * Sets up the app's third-party SDKs and its own managers when the process starts, and exposes the
 * application and its context through static fields. attachBaseContext stores the instance first,
 * so getApp works before onCreate runs. onCreate then sets up crash reporting, feedback,
 * utilities, the X5 web engine and app managers, analytics, the QQ API, real-person verification,
 * IM, one-key login and the RTM helper, in that order. IM options are built from the notification,
 * storage and push helpers below. The static fields set here are shared state that other code
 * reads.
 */
package com.example.mowan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.blankj.utilcode.util.Utils;
import com.example.mowan.activity.MainActivity;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.ConfigManager;
import com.example.mowan.manager.CropImageManager;
import com.example.mowan.manager.HttpManager;
import com.example.mowan.manager.NetworkManager;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.manager.WeChatShareManager;
import com.example.mowan.model.JoinInfoModel;
import com.example.mowan.rtm.RtmHelpers;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class BaseApp extends Application {
    public static String WeiX = "0";
    public static String qqjunp = "";
    /**
     * Stays null until onCreate runs, so getContext returns null before then.
     */
    public static Context applicationContext=null;
    public static Tencent mTencent;
    /**
     * Volatile so that the instance written in attachBaseContext is visible to getApp callers on
     * other threads.
     */
    private static volatile BaseApp app = null;
    @Override
    protected void attachBaseContext(Context base) {
        app = this;
        super.attachBaseContext(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SJ","SAD");
        // This must run before RtmHelpers.createHelper below, which is given this field.
        applicationContext = this;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        FeedbackAPI.init(this,"YOUR_FEEDBACK_APP_KEY","YOUR_FEEDBACK_APP_SECRET");
        Utils.init(this);
        initializeManagers();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "");
        UMConfigure.setLogEnabled(true);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        MultiDex.install(this);

        // -----------------------开启实人认证------------------------------//
        // 初始化
        CloudRealIdentityTrigger.initialize(this, //上下文
                true, // 是否为调试模式
                buildALBiometricsConfig());

        initIM();
        initJOneKeyLogin();

        RtmHelpers.createHelper(applicationContext);
        // joinInfoModel stays null until this last step of onCreate finishes.
        joinInfoModel = new JoinInfoModel();
    }

    /**
     * Turns off voice prompts and sets a bottom transition. The result is handed to
     * CloudRealIdentityTrigger.initialize together with its debug flag set to true.
     */
    private ALBiometricsConfig buildALBiometricsConfig() {
        ALBiometricsConfig.Builder config = new ALBiometricsConfig.Builder();

        // 是否需要播报
        boolean needSound = Boolean.FALSE;
        config.setNeedSound(needSound);

        // 设置转场类型
        config.transitionMode = TransitionMode.BOTTOM;

        return config.build();
    }

    private void initIM() {
        // NIMClient.init runs in every process of the app. The UI kit, SessionHelper and
        // notification setup run only in the main process.
        NIMClient.init(this, IMHelper.getLoginInfo(), options());
        if (NIMUtil.isMainProcess(this)) {
            // 以下操作只在主进程中进行
            ActivityMgr.INST.init(this);
            NimUIKit.init(this);
            SessionHelper.init();
            // 开启通知栏通知
            NIMClient.toggleNotification(true);
        }
    }

    /**
     * Assembles the IM SDK options: status-bar notification behaviour, attachment preloading, the
     * storage root, vendor push settings and a user info provider.
     */
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 新消息通知栏提醒配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知栏跳转到该Activity
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.app_icon;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The notification LED is on for 1000 ms and then off for 1500 ms.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        // 收到消息是否响铃
        config.ring = true;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.example.mowan/raw/msg";

        options.statusBarNotificationConfig = config;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        options.reducedIM = false;

        // 配置保存图片，文件，log等数据的目录
        String cacheDir = getAppCacheDir(this);
        // Falls back to internal storage when getAppCacheDir gives null or an empty path, so the
        // SDK still gets a root, for example getCacheDir() plus "/nim".
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = getCacheDir().getAbsolutePath();
        }
        options.sdkStorageRootPath = cacheDir + "/nim";

        // 第三方推送配置
        options.mixPushConfig = buildMixPushConfig();

        // Every method returns null, so the app gives the SDK no user profiles, notifier names or
        // notifier avatars.
        options.userInfoProvider = new UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                           SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType,
                                                      String sessionId) {
                return null;
            }
        };
        
        return options;
    }

    /**
     * Each vendor block sets an app id or key and a certificate name; the VIVO block sets only its
     * certificate name.
     */
    private static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "xiaomipush";

        // 华为推送
        config.hwAppId = "YOUR_HUAWEI_APP_ID";
        config.hwCertificateName = "huaweipush";

        // VIVO推送
        config.vivoCertificateName = "vivopush";

        // oppo推送
        config.oppoAppId = "YOUR_OPPO_APP_ID";
        config.oppoAppKey = "YOUR_OPPO_APP_KEY";
        config.oppoAppSercet = "YOUR_OPPO_APP_SECRET";
        config.oppoCertificateName = "oppopush";

        // 魅族推送
        config.mzAppId = "YOUR_MEIZU_APP_ID";
        config.mzAppKey = "YOUR_MEIZU_APP_KEY";
        config.mzCertificateName = "meizupush";
        return config;
    }

    /**
     * Returns the canonical path of the external cache dir. It returns null when there is no
     * external cache dir or when resolving the path throws IOException. The caller in options()
     * handles the null case.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中清除这些数据)
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        TextUtils.isEmpty(storageRootPath);
        return storageRootPath;
    }


    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     *
     * @param context
     * @return 返回进程的名字
     */
    public static String getCurProcessName(Context context) {
        // Looks through the running app processes for an entry whose pid matches this process, and
        // returns that entry's name. It returns null if no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Turns on JVerification debug logging, then starts async init. The callback logs the result
     * code and the time since start in milliseconds.
     */
    private void initJOneKeyLogin() {
        JVerificationInterface.setDebugMode(true);
        // Captured before init so that the callback can work out the elapsed time.
        final long start = System.currentTimeMillis();

        JVerificationInterface.init(this, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                Log.e("JIGUANG", "[init] code = " + code + " msg = " + result + " consists = " + (System.currentTimeMillis() - start));
                Log.e("JIGUANG", "是否整体初始化成功的标识 isSuccess = " + JVerificationInterface.isInitSuccess());
            }
        });
    }

    @Nullable
    private LoginInfo loginInfo() {
        return null;
    }

    public static JoinInfoModel joinInfoModel;

    /**
     * Allows X5 core downloads without Wi-Fi and registers log-only init callbacks. It turns on
     * the speedy classloader setting, then initializes the six app managers with this Application
     * in a fixed order.
     */
    private void initializeManagers() {
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.e("x5","开启TBS===X5加速失败");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("x5","开启TBS===X5加速成功");
            }
        };
        QbSdk.initX5Environment(this.getApplicationContext(), cb);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Passed to QbSdk.initTbsSettings as a key/boolean map; the value is autoboxed to Boolean.
        map.put("use_speedy_classloader", true);
        QbSdk.initTbsSettings(map);
        NetworkManager.initialize(this);
        ConfigManager.initialize(this);
        PreferenceManager.initialize(this);
        HttpManager.initialize(this);
        WeChatShareManager.initialize(this);
        CropImageManager.initialize(this);
    }

    // 通过 /proc/<pid>/status 中的 TracerPid 判断当前进程是否被调试器跟踪
    private boolean isUnderTraced() {

        // Scans /proc/<pid>/status for the TracerPid line. For example, "TracerPid:\t1234" splits
        // into two parts, the trimmed 1234 is not 0, so the result is true. A zero value, a
        // missing line, an unreadable file or a parse error all give false.
        int myPid = android.os.Process.myPid();
        String fileName = String.format(Locale.US, "/proc/%d/status", myPid);
        File f = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            String sLine;
            while ((sLine = reader.readLine()) != null){
                if (sLine.contains("TracerPid")){
                    String tracerPid[] = sLine.split(":");
                    if(tracerPid.length == 2 &&
                            Integer.parseInt(tracerPid[1].trim()) != 0)
                        return  true;
                }

            }
            reader.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDebuggable(){
        // Non-zero only when the installed app carries FLAG_DEBUGGABLE in its ApplicationInfo
        // flags.
        return 0 !=(getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
    public static Context getContext( ) {
        return applicationContext;
    }
    public static BaseApp getApp() {
        return app;
    }

    /**
     * Always false, whatever isDebuggable or BuildConfig.DEBUG report.
     */
    public boolean isDebug() {
        return false;
    }
}
