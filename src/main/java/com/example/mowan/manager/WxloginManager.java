/*
 * Registers with the WeChat SDK in initialize and keeps the application context. login sends an
 * authorization request for the snsapi_userinfo scope with a fixed state string. getInstance is
 * null until initialize has run. APP_ID has package visibility so that WeChatShareManager
 * registers with the same id.
 */
package com.example.mowan.manager;

import android.content.Context;

import com.example.mowan.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat SDK; the answer arrives at the WeChat entry activity.
 */
public class WxloginManager {
    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WxloginManager instance;

    private final Context context;
    private final IWXAPI api;

    private WxloginManager(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static void initialize(Context context) {
        instance = new WxloginManager(context.getApplicationContext());
    }

    public static WxloginManager getInstance() {
        return instance;
    }

    public void login() {
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state with the authorization answer, so the receiver can compare it.
        req.state = "mowan_wx_login";
        api.sendReq(req);
    }
}
