/*
 * Second login step: it receives the phone number, shows where the code was sent and waits for a
 * six-character code in the separated input, then logs in. The login response's token and
 * first-login flag go to PreferenceManager, and the IM client is logged in with the returned
 * account and token. The app then opens MainActivity and calls CacheActivity.finishActivity(). A
 * 60-second countdown keeps the button disabled; afterwards the button becomes a resend action
 * that requests another SMS code.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.im.IMHelper;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.LoginBean;
import com.example.mowan.util.CacheActivity;
import com.example.mowan.util.DeviceIdUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.util.Utils;
import com.example.mowan.view.SeparatedEditText;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码
 */
public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created and started in onCreate and cancelled in onDestroy, so it stops ticking once the
     * screen is destroyed.
     */
    private TimeCount mTimeCount;
    @ViewInject(R.id.bu_login)
    private Button bu_login;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.edit_underline)
    private SeparatedEditText edit_underline;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    private String verify;
    private String phone;
    /**
     * Device id from DeviceIdUtil, sent with each login request as "imei".
     */
    private String imei;
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authcode);
        ViewUtils.inject(this);
        // The contains check keeps this instance from being added twice to the shared
        // CacheActivity.activityList.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        bu_login.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        tv_num.setText("已发送到：" + phone);
        addTextListener();

        imei = DeviceIdUtil.getDeviceId(this);

        // The button starts disabled; TimeCount keeps it disabled on every tick and enables it
        // only in onFinish.
        bu_login.setClickable(false);
        bu_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        // 60000 ms in total with one tick per 1000 ms, so the label counts down about 60 times
        // before the button unlocks.
        mTimeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        mTimeCount.start();  //开始计时

    }

    @Override
    protected void onDestroy() {
        mTimeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_login:
                // After the countdown the button acts as resend: the typed text is stored in
                // verify and a new code is requested for the same phone.
                verify = edit_underline.getText().toString().trim();
                getVerify(phone);

                break;

            case R.id.iv_back:
                finish();
                break;


        }
    }


    /**
     * Drives the button label and clickability from the remaining time.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            bu_login.setText("重新获取");
            bu_login.setClickable(true);
            bu_login.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            bu_login.setClickable(false);
            bu_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            // Integer division drops the fraction; for example, 59400 ms left shows "重新获取(59)".
            bu_login.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }


    private void addTextListener() {
        edit_underline.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;   // 监听前的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is sent automatically when the text reaches 6 characters. The resend
                // button is left to the countdown.
                if (temp.length() == 6) {
                    // Sends the phone number from the intent, the six typed characters and the
                    // device id.
                    getlogin(phone, temp.toString(), imei );
                }
            }
        });
    }

    private void getlogin(String phone, String code, String imei) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // Besides phone, code and imei, the request fixes register_way to phone and
        // register_client to android.
        params.put("register_way", "phone");
        params.put("register_client", "android");
        params.put("imei", imei);
        HttpRequestUtil.getHttpRequest(false, params).getlogin(params).enqueue(new BaseCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean2) {
                mDialogHelper.stopProgressDialog();
                MyLogger.e("登入", "成功");
                if (loginBean2 == null) {
                    return;
                }
                if (loginBean2 != null) {

                    // Serialising the response and parsing it back produces a separate LoginBean
                    // instance, held in the field.
                    String json = new Gson().toJson(loginBean2);
                    loginBean = GsonUtils.getGson().fromJson(json, LoginBean.class);
                    // The token and the is_first value are saved under the keys "token" and
                    // "isFirst".
                    PreferenceManager.getInstance().putString("token", loginBean.token);
                    PreferenceManager.getInstance().putString("isFirst", loginBean.is_first);

                    MyLogger.e("登入loginBean", "token received");
                    MyLogger.e("登入getIm_accid", loginBean.getIm_accid());

                    //云信登录
                    Log.e("devtag", "云信 ==  AuthCode");
                    // Logs in to the IM client with the account id and token from the same
                    // response.
                    IMHelper.doLoginIMClient(loginBean.getIm_accid(), loginBean.getIm_token());

                    //调用dismissAuthPageActivity方法关闭授权页面
                    JVerificationInterface.dismissLoginAuthActivity();
                }
                // The refresh flag, the login flag and the navigation run only when a body
                // came back.
                Utils.saveNeedRefreshMessageList(true);
                //标记已登录
                mPreferenceManager.putBoolean("is_login", true);
                // MainActivity is opened before the cached activities are finished.
                Utils.startActivity(AuthCodeActivity.this, MainActivity.class);//跳转页面
                CacheActivity.finishActivity();//关闭页面
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure the dialog is stopped and the server message is toasted; the user
                // stays on this screen and can edit the code.
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(AuthCodeActivity.this, message);
            }
        }.setContext(this));
    }




    /**
     * Asks for a new code for this phone with country code 86; on success it only stops the
     * progress dialog.
     */
    private void getVerify(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_country", "86");
        HttpRequestUtil.getHttpRequest(false, params).getVerify(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                mDialogHelper.stopProgressDialog();
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(AuthCodeActivity.this, message);
            }
        }.setContext(this));

    }


}
