/*
 * Shows a dialog at the bottom of the screen that shares an invite link, with two WeChat rows and
 * one QQ row. initView builds the invite description from the user's name and routes clicks on the
 * three rows to onClick. The two WeChat rows load a thumbnail on a background thread and call
 * WeChatShareManager, passing 0 or 1 as the first argument. The QQ row passes the avatar address
 * straight to the QQ SDK. Each row dismisses the dialog right after it starts the share.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.activity.BaseActivity;
import com.example.mowan.manager.WeChatShareManager;
import com.example.mowan.manager.WxloginManager;
import com.example.mowan.model.LoginBean;
import com.example.mowan.util.Utils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ChooseShareDialog extends BaseDialog {
    private WxloginManager wxloginManager;
    /**
     * Thumbnail for WeChat shares; it is written from the background threads started in onClick.
     */
    Bitmap bmp;
    private LoginBean loginBean;
    private String payType = "diamond";
    String url = "https://go.share-site.example/";
    private String title = "星辰娱乐 ";
    /**
     * Set in initView to the name followed by the invite wording; null until then.
     */
    private String description;
    private Context mContext;
    private String name;
    private String avatar;
    public ChooseShareDialog(Context context,String name,String avatar) {
        super(context);
        mContext = context;
        this.name=name;
        this.avatar=avatar;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_share;
    }

    @Override
    protected void initView() {
//api注册和获取
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WxloginManager.initialize(mContext);
            wxloginManager = WxloginManager.getInstance();
            LinearLayout li_pyq = (LinearLayout) findViewById(R.id.li_pyq);
            LinearLayout li_wxhy = (LinearLayout) findViewById(R.id.li_wxhy);
            LinearLayout li_qq = (LinearLayout) findViewById(R.id.li_qq);
            // The dialog itself handles these clicks through its onClick override.
            li_pyq.setOnClickListener(this);
            li_wxhy.setOnClickListener(this);
            li_qq.setOnClickListener(this);
            description = name+" 邀请你一起打游戏上分！";

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_pyq:

                // The avatar may be read from the network, so the thumbnail is made and shared off
                // the main thread.
                new Thread(() -> {
                    // With no avatar, the bundled app icon becomes the thumbnail.
                    if (avatar == null
                            || "".equals(avatar)) {
                        bmp = BitmapFactory.decodeResource(
                                mContext.getResources(), R.mipmap.app_icon);
                    } else {
                        bmp = Utils.GetLocalOrNetBitmap(avatar);
                    }
                    WeChatShareManager.getInstance()
                            .shareWebPageToWeChat(
                                    0,
                                    url,
                                    description, description, bmp);
                }).start();
                // Runs at once, without waiting for the thread, so the share goes on after the
                // dialog is gone.
                dismiss();
                break;
            case R.id.li_wxhy:

                new Thread(() -> {
                    if (avatar == null
                            || "".equals(avatar)) {
                        bmp = BitmapFactory.decodeResource(
                                mContext.getResources(), R.mipmap.app_icon);
                    } else {
                        bmp = Utils.GetLocalOrNetBitmap(avatar);
                    }
                    WeChatShareManager.getInstance()
                            .shareWebPageToWeChat(
                                    1,
                                    url,
                                    title, description, bmp);
                }).start();
                dismiss();
                break;
            case R.id.li_qq:
                final Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  url);
                // The avatar address goes to QQ as given, with no app-icon fallback when it is
                // empty.
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, avatar);
                params.putString(QQShare.SHARE_TO_QQ_APP_NAME, title);
                // The dialog's context is cast here, so this dialog must be created with a
                // BaseActivity.
                BaseApp.mTencent.shareToQQ((BaseActivity) mContext, params, new ShareUiListener());
                dismiss();
                break;
        }
    }
    /**
     * Receives the QQ share result, which all three callbacks ignore.
     */
    private class ShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
    public interface ChooseLongInterface {
        void chooseLong(String s);
    }

}
