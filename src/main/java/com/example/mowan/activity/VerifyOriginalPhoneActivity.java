/*
 * Lets the user confirm their original contact phone and submit a new one with an SMS code. On
 * start it fetches the user profile, shows the stored contact phone and keeps it in
 * userInfoBeaninfo for the final request. Tapping the get-code button checks the typed number and
 * asks the server for a code. When that succeeds, a 60-second TimeCount locks the button and
 * counts down. The next button stays disabled until both fields hold text and the phone is 11
 * characters; tapping it posts the typed phone, the code and the original phone.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.UserInfoBean;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证原手机号
 */

public class VerifyOriginalPhoneActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @ViewInject(R.id.tvOriginal)
    TextView tvOriginal;

    @ViewInject(R.id.etPhone)
    EditText etPhone;

    @ViewInject(R.id.etVerifyCode)
    EditText etVerifyCode;

    @ViewInject(R.id.btGetVerify)
    Button btGetVerify;

    @ViewInject(R.id.btNext)
    Button btNext;

    /**
     * Holds the profile from the last successful getUserInfo call. It stays null until that
     * request succeeds, and getContactPhone needs it for phone_origin.
     */
    private UserInfoBean userInfoBeaninfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_original_phone);
        ViewUtils.inject(this);
        setTitle("验证原手机号");
        initView();
    }

    private void initView() {
        // The request is asynchronous, so the original phone label fills in some time after the
        // screen appears.
        getUserInfo();

        ivBack.setOnClickListener(this);
        btGetVerify.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btGetVerify.setEnabled(true);

        addTextListener();
        // Runs once while both fields are empty, so the next button starts disabled.
        btEnable();

        // 60000 ms in total with 1000 ms ticks gives about sixty one-second steps. The timer is
        // created here but only started after a code request succeeds.
        mTimeCount = new TimeCount(60000, 1000);

    }

    private TimeCount mTimeCount;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            case R.id.btGetVerify:
                //获取验证码
                ToastUtil.showToast(this,"获取验证码");
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Accepts 11 digits that start with 1 followed by 3 to 9. For example,
                    // 13812345678 passes, while 12812345678 or a 10-digit number falls through to
                    // the error toast. The country code is always sent as 86.
                    if (phone.matches("[1][3456789]\\d{9}")) {
                        getVerify(phone, "86");
                        mDialogHelper.startProgressDialog();
                    } else {
                        ToastUtil.showToast(VerifyOriginalPhoneActivity.this, "请输入正确的手机号码");
                    }
                } else {
                    ToastUtil.showToast(VerifyOriginalPhoneActivity.this, "手机号码不能为空");
                }
                break;

            case R.id.btNext:
                getContactPhone();
                break;
        }
    }
    private void getUserInfo() {
        HttpRequestUtil.getHttpRequest(false, null).getUserInfo().enqueue(
                new BaseCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        MyLogger.d("个人信息", "个人信息成功");
                        userInfoBeaninfo = userInfoBean;
                        tvOriginal.setText(userInfoBean.getContact_phone());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(VerifyOriginalPhoneActivity.this, msg);
                    }
                }.setContext(VerifyOriginalPhoneActivity.this)
        );
    }

    private void getContactPhone() {
        // Without the profile there is no original phone to send, so this retries the fetch and
        // drops the tap; the user must press next again once the profile has loaded.
        if (userInfoBeaninfo == null) {
            getUserInfo();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", etPhone.getText().toString().trim());
        map.put("code", etVerifyCode.getText().toString().trim());
        map.put("type", "2");
        map.put("phone_origin", userInfoBeaninfo.getContact_phone());

        HttpRequestUtil.getHttpRequest(true, map).getContactPhone(map).enqueue(
                new BaseCallback<Object>() {

                    @Override
                    public void onSuccess(Object object) {
                        ToastUtil.showToast(mContext, "修改成功");
                        MyLogger.e("修改成功","修改成功");
                        // The screen closes only on success. On failure the server message is
                        // shown and the user can edit the fields and retry.
                        finish();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                }.setContext(mContext));
    }

    private void addTextListener() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Called after every text change in either field. For example, phone 13812345678 with code
     * 1234 enables next, while a 10-character phone or an empty code disables it. Only the length
     * is checked here, not the pattern used for code requests.
     */
    private void btEnable() {
        if (!TextUtils.isEmpty(etPhone.getText().toString().trim()) &&
                !TextUtils.isEmpty(etVerifyCode.getText().toString().trim()) &&
                etPhone.getText().toString().trim().length() ==11) {
            btNext.setEnabled(true);
        } else {
            btNext.setEnabled(false);
        }
    }

    private void getVerify(String phone, String countryCode) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_country", countryCode);
        HttpRequestUtil.getHttpRequest(false, map).getVerify(map).enqueue(
                new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        mDialogHelper.stopProgressDialog();
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable right away.
                        mTimeCount.start();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(VerifyOriginalPhoneActivity.this, msg);
                    }
                }.setContext(VerifyOriginalPhoneActivity.this));
    }


//  计时器类
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
//          计时完毕
            if (isFinishing()) {
                return;
            }
            btGetVerify.setText("重新发送");
            btGetVerify.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
//          计时过程
            if (isFinishing()) {
                return;
            }
            // Disabled on each tick, so repeat requests are blocked for the whole countdown.
            btGetVerify.setEnabled(false);
            // Integer division truncates the time left, e.g. 45300 ms shows 45秒后重新发送.
            btGetVerify.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        if (mTimeCount != null) {
            // Stops any pending ticks so the timer does not outlive the activity.
            mTimeCount.cancel();
        }

        super.onDestroy();
    }
}
