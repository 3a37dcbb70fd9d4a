/*
 * Settings screen that opens other screens from its rows, shows the app version and the cache
 * size, sends the greeting switch to the server, clears the cache after confirmation and logs the
 * user out. onCreate wires the listeners and fills the cache size, then fetches the user profile.
 * The profile's greeted status sets the checkbox, and its god id decides whether the
 * do-not-disturb row is shown. The clear-cache dialog calls back into open with type 1. The logout
 * confirmation clears local login state before ending the IM and voice sessions.
 */
package com.example.mowan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.agora.voice.utils.ActivityUtil;
import com.example.mowan.dialogs.CommonTipsDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.im.IMHelper;
import com.example.mowan.interfaces.ClickSureOrCancelInterface;
import com.example.mowan.interfaces.CommonInterface;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.rtm.RtmHelpers;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Tools;
import com.example.mowan.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 设置
 */
public class SetActivity extends BaseActivity implements ClickSureOrCancelInterface, CommonInterface {
    /**
     * ViewUtils.inject in onCreate fills these views, so they are null until that call runs.
     */
    @ViewInject(R.id.rlAccount)
    RelativeLayout rlAccount;
    @ViewInject(R.id.rlMsgSet)
    RelativeLayout rlMsgSet;
    @ViewInject(R.id.rlClearCache)
    RelativeLayout rlClearCache;
    @ViewInject(R.id.rlYouthModel)
    RelativeLayout rlYouthModel;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.outLong)
    TextView outLong;

    @ViewInject(R.id.tvVersion)
    TextView tvVersion;
    @ViewInject(R.id.aboutUs)
    RelativeLayout aboutUs;
    @ViewInject(R.id.tvCache)
    TextView tvCache;

    @ViewInject(R.id.blacklist)
    RelativeLayout blacklist;
    @ViewInject(R.id.disturbance)
    RelativeLayout disturbance;

    /**
     * Checked means the greeted status is "0"; getUserInfo sets it from the server.
     */
    @ViewInject(R.id.cbDisturbance)
    CheckBox cbDisturbance;

    private String isGod ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ViewUtils.inject(this);
        setTitle("设置");
        // These two entries open their screens directly rather than going through onClick.
        findViewById(R.id.tvJump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(PhoneActivity.class);
            }
        });
        findViewById(R.id.tvJump1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ChangeHeadPortraitActivity.class);
            }
        });
        // Order matters: the injection above must run before these calls touch the views, and
        // getUserInfo comes last because its callback writes to cbDisturbance and disturbance.
        initListener();
        initData();
        getUserInfo();
    }

    private void initData() {
        // Errors while sizing the cache are swallowed, so tvCache keeps the text the layout gives
        // it.
        try {
            String totalCacheSize = Tools.getTotalCacheSize(this);
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {

        }
    }

    private void initListener() {
        rlAccount.setOnClickListener(this);
        rlYouthModel.setOnClickListener(this);
        rlMsgSet.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        outLong.setOnClickListener(this);
        tvVersion.setText(getAppVersionName(this));
        aboutUs.setOnClickListener(this);
        blacklist.setOnClickListener(this);

        // The checkbox has already toggled when onClick fires, so isChecked reports the new state:
        // checking sends "0" and unchecking sends "1". A failed request shows the server message
        // but leaves the box in its new state.
        cbDisturbance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbDisturbance.isChecked()){
                    getswitchGreeted("0");
                }else {
                    getswitchGreeted("1");
                }
            }
        });
    }

    /**
     * "0" is sent as an empty status and any other value is sent unchanged, so checking the box
     * posts status "" and unchecking it posts status "1".
     */
    private void getswitchGreeted(String isGreeted_status) {
        Map<String, Object> map = new HashMap<>();
        if ("0".equals(isGreeted_status)){
            map.put("status","");
        }else {
            map.put("status",isGreeted_status);
        }
        // The same map goes to both the request factory and the call, and setContext binds the
        // callback to this activity.
        HttpRequestUtil.getHttpRequest(true, map).getswitchGreeted(map)
                .enqueue(new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showToast(SetActivity.this, "操作成功");
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        ToastUtil.showToast(SetActivity.this, message);

                    }
                }.setContext(this));
    }

    /**
     * Handles clicks for the views that initListener registers with this; ids without a case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlAccount:
                intent = new Intent(this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.rlYouthModel:
                startActivity(new Intent(this, CloseCompletePsdActivity.class));
                break;
            case R.id.rlMsgSet:
                ToastUtil.showToast(this,"消息设置");
                startActivity(new Intent(this, MessageSetActivity.class));
                break;
            case R.id.outLong:
                //退出登录
                View doneCancelPopupwindow = Utils.getDoneCancelPopupwindow(this, "确定退出账号吗？您的数据将被清除！");
                // setContentView is called after show so the custom popup view replaces the
                // content the AlertDialog sets up when it is first shown.
                final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTranslucent).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                dialog.getWindow().setContentView(doneCancelPopupwindow);
                TextView confirm = doneCancelPopupwindow.findViewById(R.id.bt_confirm);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local login state is cleared first (is_login false, empty token), then
                        // the Tencent SDK session is logged out before the IM client.
                        PreferenceManager.getInstance().putBoolean("is_login", false);
                        PreferenceManager.getInstance().putString("token", "");
                        BaseApp.mTencent.logout(SetActivity.this);
                        OneKeyLoginActivity.fromMainActivity = true;
                        //退出IM的登录

                        IMHelper.doLoginOutIMClient();
                        dialog.dismiss();
                        // 发送未读消息数通知
                        Intent updateUnreadCountIntent = new Intent();
                        updateUnreadCountIntent.setAction("allUnreadCount");
                        sendBroadcast(updateUnreadCountIntent);
                        //跳入登录页
                        Utils.startActivity(SetActivity.this, LoginActivity.class);
                        finish();

                        //退出rtm(语音通话)的登录
                        RtmHelpers.getInstance().exitAll();

                        //关闭全部Activity
                        ActivityUtil.getInstance().finishAllActivity();

                    }
                });

                // Cancel only closes the dialog; tapping outside or pressing back also closes it
                // because both cancel flags are set above.
                TextView cancel = doneCancelPopupwindow.findViewById(R.id.bt_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rlClearCache:
                // Confirming passes type 1 back into open, which is the only type open acts on.
                CommonTipsDialog clearCache = new CommonTipsDialog(this, null, "是否清除缓存", 1, this);
                clearCache.show();
                break;
            case R.id.aboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.blacklist:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A greeted status of "0" checks the box and "1" clears it; any other value leaves the box
     * unchanged. A god id of "0" hides the do-not-disturb row, and any other value, null included,
     * shows it.
     */
    private void getUserInfo() {
        HttpRequestUtil.getHttpRequest(false, null)
                .getUserInfo()
                .enqueue(new BaseCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean responseInfo) {
                        MyLogger.d("个人信息", "个人信息成功");
                        if ("0".equals(responseInfo.getGreeted_status())){
                            cbDisturbance.setChecked(true);
                        }else if ("1".equals(responseInfo.getGreeted_status())){
                            cbDisturbance.setChecked(false);
                        }

                        if ("0".equals(responseInfo.getGod_id())){
                            disturbance.setVisibility(View.GONE);
                        }else {
                            disturbance.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        ToastUtil.showToast(SetActivity.this, message);
                    }
                }.setContext(this));
    }

    //设置回调
    @Override
    public void clickSure() {
        // Opens SetYouthPsdActivity when a sure action is reported through
        // ClickSureOrCancelInterface.
        Intent intent = new Intent(this, SetYouthPsdActivity.class);
        startActivity(intent);
    }

    //设置回调
    @Override
    public void open(int type) {
        // Only type 1 is handled: the cache is cleared and then sized again, and if sizing fails
        // the label falls back to "0KB".
        if (type == 1) {
            Tools.clearAllCache(this);
            try {
                tvCache.setText(Tools.getTotalCacheSize(this));
            } catch (Exception e) {
                tvCache.setText("0KB");
            }

        }


    }

    @Override
    public void cancel(int type) {
    }

    /**
     * Looks up versionName for this app's own package; if the lookup fails, the error is logged
     * and an empty string is returned for tvVersion to show.
     */
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {

            PackageManager pm = context.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
