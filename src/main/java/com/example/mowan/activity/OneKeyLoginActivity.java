/*
 * Login screen that offers one-tap phone-number login through the JVerification SDK and a button
 * that opens TheologianActivity. onCreate injects the views, adds the activity once to
 * CacheActivity.activityList and sends the clicks of five views to onClick. The one-tap button
 * first checks that verification is available, then starts getToken and loginAuth one after the
 * other; both listeners only log the code, content and operator. A separate CALL_PHONE path asks
 * for the permission in call and, in onRequestPermissionsResult, shows a dialog that leads to the
 * app's system settings page when the system will not show a rationale.
 */
package com.example.mowan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.util.CacheActivity;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.WindowStatusBarColorUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView miv_back;
    @ViewInject(R.id.bu_one_login)
    private Button bu_one_login;
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    @ViewInject(R.id.tv_privacy)
    private TextView tv_privacy;
    @ViewInject(R.id.im_head)
    private ImageView im_head;
    @ViewInject(R.id.tv_ot_login)
    private TextView tv_ot_login;
    /**
     * Request code that call passes to requestPermissions; onRequestPermissionsResult checks for
     * it.
     */
    int PERMISSION_REQURST_CALL_PHONE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onelogin);
        WindowStatusBarColorUtil.setTitleBarColor(this, true);
        ViewUtils.inject(this);
        // The contains check stops the same instance from being added to the shared list twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        miv_back.setOnClickListener(this);
        bu_one_login.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        tv_ot_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ot_login:
                ActivityUtils.startActivity(TheologianActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bu_one_login:
                // If verification is not available, a toast appears and the method returns before
                // any SDK call.
                if (!JVerificationInterface.checkVerifyEnable(this)) {
                    ToastUtil.showToast(this, "请检查电话卡！");
                    return;
                }
                final VerifyListener verifyListener = new VerifyListener() {
                    @Override
                    public void onResult(final int code, final String content, final String operator) {
                        Log.d("极光TOKEN", "[" + code + "]message=" + content + ", operator=" + operator);
                    }
                };
                // 5000 is passed as the timeout. The token listener only writes to the log, so
                // nothing on screen depends on this result.
                JVerificationInterface.getToken(this, 5000, verifyListener);
                final VerifyListener verifyListenerTwo = new VerifyListener() {
                    @Override
                    public void onResult(final int code, final String content, final String operator) {
                        Log.d("极光", "[" + code + "]message=" + content + ", operator=" + operator);
                    }
                };
                // loginAuth starts right after getToken and does not wait for the token listener;
                // its result also goes only to the log.
                JVerificationInterface.loginAuth(OneKeyLoginActivity.this, verifyListenerTwo);
                break;
        }
    }

    /**
     * Static, so its value is shared by all instances. onResume resets it to false, and this class
     * never sets it to true.
     */
    public static boolean fromMainActivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (fromMainActivity) {
            fromMainActivity = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The first clause is true both when the permission is granted and when it is not, so the
        // dialog depends only on shouldShowRequestPermissionRationale returning false.
        if (requestCode == PERMISSION_REQURST_CALL_PHONE) {
            //其实就是判断当前点击了不在询问
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("该功能需要访问电话的权限，否则无法使用")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("前去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's details page in system settings through a "package:"
                        // URI. The flags start it in a new task that is kept out of history and
                        // out of recents.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                })
                        .create()
                        .show();
            }
        } else {
            // Request codes other than PERMISSION_REQURST_CALL_PHONE go to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void call() {
        // When the permission is missing, this asks for it and returns; when it is already
        // granted, nothing more happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQURST_CALL_PHONE);//动态申请
            return;
        }
    }
}
