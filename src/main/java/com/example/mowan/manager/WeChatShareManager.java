/*
 * Registers with the WeChat SDK in initialize, using WxloginManager's APP_ID, and keeps the
 * application context. It then sends web-page share requests built from a URL, title, description
 * and optional thumbnail. getInstance returns null until initialize has run, so initialize must be
 * called first. The share method returns nothing; it only sends the request.
 */
package com.example.mowan.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.mowan.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Web-page sharing to WeChat through the WeChat SDK.
 */
public class WeChatShareManager {
    /**
     * Thumbnails are scaled to 120×120 pixels, ignoring the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 120;
    private static WeChatShareManager instance;

    private final Context context;
    private final IWXAPI api;

    private WeChatShareManager(Context context) {
        this.context = context;
        // Reusing the login manager's APP_ID makes sharing and sign-in register the same app.
        api = WXAPIFactory.createWXAPI(context, WxloginManager.APP_ID, true);
        api.registerApp(WxloginManager.APP_ID);
    }

    public static void initialize(Context context) {
        instance = new WeChatShareManager(context.getApplicationContext());
    }

    public static WeChatShareManager getInstance() {
        return instance;
    }

    /**
     * @param type 0 朋友圈 (timeline), 1 好友 (chat)
     */
    public void shareWebPageToWeChat(int type, String url, String title, String description, Bitmap thumb) {
        // Without the WeChat app installed, a toast appears and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based transaction tag tells this request apart from others.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only 0 selects the timeline; every other value, not just 1, shares to a chat.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
