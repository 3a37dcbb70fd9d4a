/*
 * Presents the login screen and offers three sign-in routes: QQ through the Tencent SDK, one-tap
 * number verification through JVerificationInterface, and the route started by WxloginManager. It
 * also links to the user and privacy agreements. The QQ and one-tap routes each end by posting a
 * map with register_way, register_client, imei and a provider token to the same getlogin endpoint.
 * On success they store the token and is_first, log in the IM client, set is_login and open
 * MainActivity in place of this screen. The QQ listener is kept in a field because
 * onActivityResult hands the SDK's result back to it.
 */
package com.example.mowan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.manager.WxloginManager;
import com.example.mowan.model.LoginBean;
import com.example.mowan.util.DeviceIdUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
     * still points to this instance, so destroying an older LoginActivity does not null out a
     * newer one.
     */
    public static LoginActivity instance;
    @ViewInject(R.id.im_logn_qq)
    private RelativeLayout im_logn_qq;
    @ViewInject(R.id.im_logn_phone)
    private RelativeLayout im_logn_phone;
    @ViewInject(R.id.im_logn_weixin)
    private RelativeLayout im_logn_weixin;
    private WxloginManager wxloginManager;
    /**
     * The same listener is passed to the Tencent SDK again in onActivityResult for request code
     * Constants.REQUEST_LOGIN.
     */
    public IUiListener listener;
    /**
     * Holds a copy of the most recent successful login response, rebuilt from the callback data in
     * either login callback.
     */
    private LoginBean loginBean;
    /**
     * Device id read once in onCreate and sent as "imei" with both login requests.
     */
    private String imei;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_privacy)
    private TextView tv_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must run
        // after setContentView and before the setOnClickListener calls, which would otherwise hit
        // null fields.
        ViewUtils.inject(this);
        instance = this;
        // The manager is initialized with this activity before getInstance is called, and the
        // instance obtained is the one used by the WeChat button.
        WxloginManager.initialize(this);
        wxloginManager = WxloginManager.getInstance();
        imei = DeviceIdUtil.getDeviceId(this);
        im_logn_qq.setOnClickListener(this);
        im_logn_phone.setOnClickListener(this);
        im_logn_weixin.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_logn_qq:

                // QQ login starts only when the shared Tencent session is not already valid; with
                // a valid session a tap does nothing.
                if (!BaseApp.mTencent.isSessionValid()) {
                    loginQQ();
                }


                break;
            case R.id.im_logn_phone:
                // The progress dialog opened here is stopped either on the fallback path just
                // below or in the VerifyListener result inside getPhone.
                mDialogHelper.startProgressDialog();
                // When one-tap verification cannot be used, the user is sent to TheologianActivity
                // instead, and the return skips getPhone.
                if (!JVerificationInterface.checkVerifyEnable(mContext)){
                    mDialogHelper.stopProgressDialog();
                    ActivityUtils.startActivity(TheologianActivity.class);
                    return;

                }
                getPhone();

                break;
            case R.id.im_logn_weixin:
                wxloginManager.login();
                break;

            case R.id.tv_user:
                // Both agreement pages open in WebViewActivity, and the same two pages are set as
                // the privacy links on the one-tap page in getFullScreenPortraitConfig.
                WebViewActivity.startAction(mContext, "http://api.service.example/staticView/xiaomiUserTreaty");
                break;

            case R.id.tv_privacy:
                WebViewActivity.startAction(this, "http://api.service.example/staticView/privacyAgreement");
                break;


        }


    }


    public void loginQQ() {


        // A new listener is built for each login attempt and stored in the public field, so
        // onActivityResult passes the result to the listener of the latest attempt.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Reads access_token, expires_in and openid from the result object; if any key is
                // missing the exception is swallowed, getQQlogin is not called and no message is
                // shown.
                JSONObject jsonObject = (JSONObject) o;
                try {
                    String token = jsonObject.getString("access_token");
                    String expires = jsonObject.getString("expires_in");
                    String openId = jsonObject.getString("openid");
                    BaseApp.mTencent.setAccessToken(token, expires);
                    BaseApp.mTencent.setOpenId(openId);
                    getQQlogin(token);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError uiError) {
                Log.e("登录成功", uiError.errorDetail);
            }

            @Override
            public void onCancel() {
                Log.e("登录成功", "登录取消");
            }
        };

        // mContext is cast to BaseActivity for the SDK call, and "all" is passed as the scope
        // string.
        BaseApp.mTencent.login((BaseActivity) mContext, "all", listener);


    }

    /**
     * Exchanges the QQ access token with the server, sending it as qq_code with register_way "qq".
     */
    private void getQQlogin(String qq_login) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("register_way", "qq");
        map.put("register_client", "android");
        map.put("imei", imei);
        map.put("qq_code", qq_login);
        HttpRequestUtil.getHttpRequest(false, map).getlogin(map).enqueue(new BaseCallback<LoginBean>() {

            @Override
            public void onSuccess(LoginBean data) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("登入", "成功");
                if (data == null) {
                    return;
                }
                if (data != null) {
                    // The response is serialized and parsed again, so loginBean is a new LoginBean
                    // built from the data's JSON rather than the callback object itself.
                    loginBean = GsonUtils.getGson().fromJson(new Gson().toJson(data), LoginBean.class);
                    PreferenceManager.getInstance().putString("token", loginBean.token);
                    PreferenceManager.getInstance().putString("isFirst", loginBean.is_first);
                    MyLogger.e("登入isFirst", loginBean.getIm_accid());
                    IMHelper.doLoginIMClient(loginBean.getIm_accid(), loginBean.getIm_token());
                }
                // Marks the message list for refresh and records is_login before leaving; finish
                // then drops this screen so back does not return to it.
                Utils.saveNeedRefreshMessageList(true);
                mPreferenceManager.putBoolean("is_login", true);
                Intent intent = new Intent();
                // Only the QQ route sends this "QQ" broadcast; the one-tap route instead closes
                // the verification page before opening MainActivity.
                intent.setAction("QQ");
                LoginActivity.this.mContext.sendBroadcast(intent);
                Utils.startActivity(LoginActivity.this, MainActivity.class);

                finish();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(LoginActivity.this.mContext, message);
            }
        }.setContext(mContext));
    }


    private void getPhone() {

        // The custom UI config is rebuilt and applied on every tap, and it is set before loginAuth
        // so the verification page opened by that call uses it.
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig());
        JVerificationInterface.loginAuth(mContext, false, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                mDialogHelper.stopProgressDialog();
                // Only result code 6000 is treated as success, and then content carries the token
                // passed to getlogin; any other code is only logged and leaves the user on this
                // screen.
                if (code == 6000) {
                    getlogin(content);
                    Log.d("极光33", "[" + code + "], operator=" + operator);
                } else {
                    Log.d("极光44", "[" + code + "]message=" + content + ", operator=" + operator);
                }
            }
        });
    }

    /**
     * Same request and success handling as getQQlogin, but with register_way "jg" and the one-tap
     * token sent as jgToken.
     */
    private void getlogin(String getlogin) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("register_way", "jg");
        map.put("register_client", "android");
        map.put("imei", imei);
        map.put("jgToken", getlogin);

        HttpRequestUtil.getHttpRequest(false, map).getlogin(map).enqueue(new BaseCallback<LoginBean>() {

            @Override
            public void onSuccess(LoginBean data) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("登入", "成功");
                if (data == null) {
                    return;
                }
                if (data != null) {
                    loginBean = GsonUtils.getGson().fromJson(new Gson().toJson(data), LoginBean.class);
                    PreferenceManager.getInstance().putString("token", loginBean.token);
                    PreferenceManager.getInstance().putString("isFirst", loginBean.is_first);
                    MyLogger.e("登入isFirst", loginBean.getIm_accid());
                    Log.e("LoginDebug", "云信 ==  Dialog");
                    IMHelper.doLoginIMClient(loginBean.getIm_accid(), loginBean.getIm_token());
                }
                Utils.saveNeedRefreshMessageList(true);
                mPreferenceManager.putBoolean("is_login", true);
                // Closes the SDK's verification page so it does not stay open once MainActivity is
                // started.
                JVerificationInterface.dismissLoginAuthActivity();
                Utils.startActivity(LoginActivity.this, MainActivity.class);

                finish();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(LoginActivity.this.mContext, message);
            }
        }.setContext(mContext));
    }

    /**
     * Builds the look of the one-tap page: logo, number field, login button, slogan and privacy
     * text are placed by vertical offsets. The privacy checkbox is hidden with its state preset to
     * true, and a custom "手机号码登录" text link is added for the fallback route.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setSloganTextColor(0xffd0d0d9);
        builder.setLogoOffsetY(103);
        builder.setNumFieldOffsetY(190);
        builder.setPrivacyState(true);
        builder.setLogoImgPath("icon_jg_head");
        builder.setNavTransparent(true);
        builder.setNavReturnImgPath("icon_x"); //设置左上角返回按钮图片（标题栏内）
        builder.setNavReturnBtnHeight(18);
        builder.setNavReturnBtnWidth(10);
        builder.setCheckedImgPath(null);  //复选框选中图片
        builder.setNumberColor(0xff222328);  //手机号码文字颜色
        builder.setLogBtnImgPath("button_selector"); // 登录按钮图片
        builder.setLogBtnTextColor(0xffffffff); //登录按钮文字颜色

        builder.setLogBtnText("本机号码一键登录");

        builder.setLogBtnOffsetY(255);
        builder.setLogBtnWidth(300); //设置登录按钮宽度
        builder.setLogBtnHeight(45); //设置登录按钮高度
        builder.setAppPrivacyColor(0xff444444, 0xff8998ff); //第一个参数为运营商条款颜色
        builder.setAppPrivacyOne("用户协议", "http://api.service.example/staticView/xiaomiUserTreaty");
        builder.setAppPrivacyTwo("隐私协议", "http://api.service.example/staticView/privacyAgreement");
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(12);
        builder.setSloganBottomOffsetY(70);
        builder.setPrivacyOffsetY(28);

        // This second call replaces the earlier slogan color, so the slogan is drawn in
        // 0xff444444.
        builder.setSloganTextColor(0xff444444);

        // "手机号码登录" link placed 317dp below the top, centered horizontally
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // dp2Pix turns 317 dp into pixels for the current screen density, so the link keeps the
        // same visual position on different devices.
        layoutParam.setMargins(0, Utils.dp2Pix(mContext,317), 0, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView mTextView = new TextView(mContext);
        mTextView.setText("手机号码登录");
        mTextView.setLayoutParams(layoutParam);
        // Tapping the custom link opens TheologianActivity, the same screen used when one-tap
        // verification is unavailable.
        builder.addCustomView(mTextView, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                ActivityUtils.startActivity(TheologianActivity.class);
            }
        });
        return builder.build();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back sends an "exit" broadcast and returns false without reaching super.onKeyDown,
            // so other keys still get the default handling below.
            case KeyEvent.KEYCODE_BACK: {
                MyLogger.i("退出应用====", "退出");
                Intent intent = new Intent();
                intent.setAction("exit");
                sendBroadcast(intent);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);//不要忘记“super”！否则其他事件的处理会受到影响。
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ login result
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Forwards the QQ result to the listener built in loginQQ.
            BaseApp.mTencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }
}
