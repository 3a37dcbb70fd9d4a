/*
 * Bottom-anchored login chooser offering QQ, WeChat and one-tap phone login, plus links to the
 * user agreement and privacy pages. initView wires every button to onClick and reads the device id
 * into imei, which both server login requests later send. QQ goes through loginQQ, whose callback
 * stores the session on BaseApp.mTencent and then calls getQQlogin. Phone goes through getPhone,
 * which sets up the verification page with getFullScreenPortraitConfig and calls getlogin on code
 * 6000. Both server calls save the returned token, log into the IM client and set is_login, and
 * both cast the host context to BaseActivity, so it must be one.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.example.mowan.activity.BaseActivity;
import com.example.mowan.activity.TheologianActivity;
import com.example.mowan.activity.WebViewActivity;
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 选择登录方式对话框
 */
public class ChooseLongTypeDialog extends BaseDialog {
    /**
     * Set in initView; login() is called on it when the WeChat icon is tapped.
     */
    private WxloginManager wxloginManager;
    private Context mContext;
    private String payType = "diamond";
    public IUiListener listener;
    /**
     * Device id read once in initView and sent as the imei field by getlogin and getQQlogin, so
     * initView must have run before either request is built.
     */
    private String imei;
    /**
     * Holds a copy of the latest successful server login response; both request callbacks
     * overwrite it.
     */
    private LoginBean loginBean;
    private String jgToken;
    /**
     * The context is used for starting activities, for toasts and for the BaseActivity casts, so
     * QQ and phone login only work when it is a BaseActivity.
     */
    public ChooseLongTypeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public interface ChooseLongInterface {
        void chooseLong(String str);
    }

    @Override
    protected void initView() {
        // Without a window the method returns before any listener is set, so no button in the
        // dialog responds.
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        // initialize runs before getInstance so the singleton is set up with this context before
        // login() is used.
        WxloginManager.initialize(mContext);
        wxloginManager = WxloginManager.getInstance();
        ImageView im_logn_qq = findViewById(R.id.im_logn_qq);
        TextView tv_user = findViewById(R.id.tv_user);
        TextView tv_privacy = findViewById(R.id.tv_privacy);
        ImageView im_logn_weixin = findViewById(R.id.im_logn_weixin);
        ImageView im_logn_phone = findViewById(R.id.im_logn_phone);
        im_logn_phone.setOnClickListener(this);
        im_logn_weixin.setOnClickListener(this);
        im_logn_qq.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        imei = DeviceIdUtil.getDeviceId(mContext);
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_longtype;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                WebViewActivity.startAction(mContext, "http://api.app-service.example/staticView/privacyAgreement");
                break;
            case R.id.tv_user:
                WebViewActivity.startAction(mContext, "http://api.app-service.example/staticView/xiaomiUserTreaty");
                break;
            case R.id.im_logn_qq:
                // When BaseApp.mTencent already reports a valid session, neither QQ login nor the
                // server login starts; the dialog only closes.
                if (!BaseApp.mTencent.isSessionValid()) {
                    loginQQ();
                }
                // Closing right away leaves the QQ callback working, because it uses mContext and
                // BaseApp rather than this dialog's views.
                dismiss();
                break;
            case R.id.im_logn_weixin:
                wxloginManager.login();
                dismiss();
                break;
            case R.id.im_logn_phone:
                // When one-tap verification is unavailable, the dialog closes and
                // TheologianActivity opens instead; the return skips getPhone.
                boolean verifyEnable = JVerificationInterface.checkVerifyEnable(mContext);
                if (!verifyEnable) {
                    dismiss();
                    ActivityUtils.startActivity(TheologianActivity.class);
                    return;
                }
                getPhone();
                dismiss();
                break;
            default:
        }
    }

    /**
     * qq登录申请
     */
    public void loginQQ() {
        // Every call creates a new listener and replaces the one held in the public field.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Log.e("登录成功", o.toString());
                // If the result is not a JSONObject, or lacks access_token, expires_in or openid,
                // the exception is caught and ignored, and no server login follows.
                JSONObject json = (JSONObject) o;
                try {
                    String token = json.getString("access_token");
                    String expires = json.getString("expires_in");
                    String openId = json.getString("openid");
                    BaseApp.mTencent.setAccessToken(token, expires);
                    BaseApp.mTencent.setOpenId(openId);
                    Log.e("登录成功", token);
                    // The access token is what getQQlogin sends to the server under the key
                    // qq_code.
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
        // The cast requires mContext to be a BaseActivity; any other context throws
        // ClassCastException here.
        BaseApp.mTencent.login((BaseActivity) mContext, "all", listener);
    }

    //获取极光手机号
    private void getPhone() {
        // The page layout is set first, and loginAuth then opens the verification page.
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig());
        JVerificationInterface.loginAuth(mContext, false, new VerifyListener() {
            @Override
            public void onResult(final int code, final String content, final String operator) {
                // Only code 6000 continues to the server, with content passed on as the jgToken
                // credential; any other code is only logged together with the operator.
                if (code == 6000) {
                    getlogin(content);
                    Log.d("极光33", "[" + code + "]" + "message=" + content + ", operator=" + operator);
                } else {
                    Log.d("极光44", "[" + code + "]" + "message=" + content + ", operator=" + operator);
                }
            }
        });
    }

    /**
     * Builds the portrait one-tap page: logo, masked number, image login button, two agreement
     * links with the checkbox hidden, and a custom text link that leads to the other phone login
     * screen.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {

        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        //设置slogan文字颜色
        uiConfigBuilder.setSloganTextColor(0xffd0d0d9);

        //设置logo 的topMargin相对于控件的距离，单位dp(该属性只有在设置logo--setLogoImgPath的时候才生效）
        uiConfigBuilder.setLogoOffsetY(103);
        //设置号码的topMargin相对于控件的距离，单位dp
        uiConfigBuilder.setNumFieldOffsetY(190);
        //设置checkbox的状态
        uiConfigBuilder.setPrivacyState(true);
        //设置logo图片
        uiConfigBuilder.setLogoImgPath("icon_jg_head");
        //设置导航栏

        uiConfigBuilder.setNavTransparent(true);
        uiConfigBuilder.setNavReturnImgPath("icon_x");//返回按钮图标
        //返回按钮大小
        uiConfigBuilder.setNavReturnBtnHeight(18);
        uiConfigBuilder.setNavReturnBtnWidth(10);
        //设置checkbox图标
        uiConfigBuilder.setCheckedImgPath(null);
        //设置号码字体颜色
        uiConfigBuilder.setNumberColor(0xff222328);
        //设置登录按钮图片
        uiConfigBuilder.setLogBtnImgPath("button_selector");
        //设置登录按钮字体颜色
        uiConfigBuilder.setLogBtnTextColor(0xffffffff);
        //设置登录按钮文字
        uiConfigBuilder.setLogBtnText("本机号码一键登录");
        //设置登录按钮距离最顶部的位置，单位dp
        uiConfigBuilder.setLogBtnOffsetY(255);
        //设置登录按钮的宽度，单位dp
        uiConfigBuilder.setLogBtnWidth(300);
        //设置登录按钮的高度，单位dp
        uiConfigBuilder.setLogBtnHeight(45);
        //设置协议文字的字体的颜色
        uiConfigBuilder.setAppPrivacyColor(0xff444444, 0xff8998ff);
        uiConfigBuilder.setAppPrivacyOne("用户协议", " http://api.app-service.example/staticView/xiaomiUserTreaty");
        uiConfigBuilder.setAppPrivacyTwo("隐私政策", "http://api.app-service.example/staticView/privacyAgreement");
        // The checkbox is hidden here, while setPrivacyState(true) above sets its state to true.
        uiConfigBuilder.setPrivacyCheckboxHidden(true);
        uiConfigBuilder.setPrivacyTextCenterGravity(true);
        uiConfigBuilder.setPrivacyTextSize(12);
        uiConfigBuilder.setSloganBottomOffsetY(70);
        uiConfigBuilder.setPrivacyOffsetY(28);
        uiConfigBuilder.setSloganTextColor(0xff444444);
        // Places the custom text 317 dp from the top and centred horizontally; with the login
        // button at 255 dp and 45 dp high, the text starts 17 dp below the button's bottom edge at
        // 300 dp. dp2Pix is needed because setMargins takes pixels.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, Utils.dp2Pix(mContext, 317), 0, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView mTvOthers = new TextView(mContext);
        mTvOthers.setText("手机号码登录");
        mTvOthers.setLayoutParams(layoutParam);

        // Tapping the text opens TheologianActivity, the same screen used when one-tap
        // verification is unavailable; this callback does not close the verification page.
        uiConfigBuilder.addCustomView(mTvOthers, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                ActivityUtils.startActivity(TheologianActivity.class);
            }
        });

        return uiConfigBuilder.build();
    }

    /**
     * Sends the one-tap token s to the login endpoint with register_way jg. The progress dialog
     * started here is stopped first in both callbacks, before anything else runs.
     */
    private void getlogin(String s) {
        ((BaseActivity) mContext).mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("register_way", "jg");//注册方式
        map.put("register_client", "android");//注册设备客户端
        map.put("imei", imei);//客户端设备号
        map.put("jgToken", s);//极光一键登录凭证
        // The same map is passed both to getHttpRequest and to getlogin.
        HttpRequestUtil.
                getHttpRequest(false,
                        map)
                .getlogin(map)
                .enqueue(new BaseCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean1) {
                        ((BaseActivity) mContext).mDialogHelper.stopProgressDialog();
                        MyLogger.e("登入", "成功");
                        if (loginBean1 == null) {
                            return;
                        }
                        if (loginBean1 != null) {
                            // Serializing to JSON and parsing it back gives a separate LoginBean
                            // instance, which is kept in the loginBean field.
                            loginBean = GsonUtils.getGson().fromJson(new Gson().toJson(loginBean1), LoginBean.class);
                            // Both token and isFirst go into preferences; the QQ path saves only
                            // the token.
                            PreferenceManager.getInstance().putString("token", loginBean.token);
                            PreferenceManager.getInstance().putString("isFirst", loginBean.is_first);
                            MyLogger.e("登入loginBean", loginBean.token);
                            MyLogger.e("登入isFirst", loginBean.getIm_accid());
                            Log.e("dialog_login", "云信 ==  Dialog");
                            // Logs into the IM client with the account id and IM token from the
                            // response.
                            IMHelper.doLoginIMClient(loginBean.getIm_accid(), loginBean.getIm_token());

                        }
                        // These run only when a body arrived, so is_login is not set on an empty
                        // success callback.
                        Utils.saveNeedRefreshMessageList(true);
                        ((BaseActivity) mContext).mPreferenceManager.putBoolean("is_login", true);
                        // The verification page is closed only on this success path; on failure it
                        // stays open and only a toast appears.
                        JVerificationInterface.dismissLoginAuthActivity();
                    }

                    @Override
                    public void onFailed(String url, String msg) {
                        ((BaseActivity) mContext).mDialogHelper.stopProgressDialog();
                        // A failure shows the server message and leaves the stored token and
                        // is_login unchanged.
                        ToastUtil.showToast(mContext, msg);
                    }
                }.setContext(mContext));
    }

    /**
     * Same request as getlogin, but with register_way qq and the QQ access token as qq_code. On
     * success it sends a broadcast instead of closing the verification page.
     */
    private void getQQlogin(String token) {
        ((BaseActivity) mContext).mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("register_way", "qq");//注册方式
        map.put("register_client", "android");//注册设备客户端
        map.put("imei", imei);//客户端设备号
        map.put("qq_code", token);//QQ登录凭证
        HttpRequestUtil.
                getHttpRequest(false,
                        map)
                .getlogin(map)
                .enqueue(new BaseCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean1) {
                        ((BaseActivity) mContext).mDialogHelper.stopProgressDialog();
                        MyLogger.e("登入", "成功");
                        if (loginBean1 == null) {
                            return;
                        }
                        if (loginBean1 != null) {
                            loginBean = GsonUtils.getGson().fromJson(new Gson().toJson(loginBean1), LoginBean.class);
                            PreferenceManager.getInstance().putString("token", loginBean.token);
                            MyLogger.e("登入loginBean", loginBean.token);
                            MyLogger.e("登入isFirst", loginBean.getIm_accid());
                            IMHelper.doLoginIMClient(loginBean.getIm_accid(), loginBean.getIm_token());

                        }
                        Utils.saveNeedRefreshMessageList(true);
                        ((BaseActivity) mContext).mPreferenceManager.putBoolean("is_login", true);
                        // The broadcast with action QQ is sent after the token and is_login are
                        // stored, so any receiver for that action sees the logged-in state.
                        Intent intent = new Intent();
                        intent.setAction("QQ");
                        mContext.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(String url, String msg) {
                        ((BaseActivity) mContext).mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(mContext, msg);
                    }
                }.setContext(mContext));
    }
}
