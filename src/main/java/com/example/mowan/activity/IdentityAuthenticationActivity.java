/*
 * Collects a name, ID number, phone and SMS code, runs identity verification, and forwards the
 * outcome to AuthSuccessActivity. At start it reads service details from the intent and prefills
 * the form from the server, and text watchers keep Next enabled only while all four fields hold
 * text. The code button validates the phone, requests an SMS and starts a one-minute countdown.
 * Next fetches a verify token and shows OpenAlipayDialog, and open() then starts the native
 * verification SDK. The SDK callback asks the server for the final result; on success every
 * collected value is passed on to AuthSuccessActivity.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.example.mowan.R;
import com.example.mowan.dialogs.OpenAlipayDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.OpenAliInterface;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.model.GetTokenInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentityAuthenticationActivity extends BaseActivity implements OpenAliInterface {

    /**
     * View fields are filled by ViewUtils.inject in onCreate and stay null before that.
     */
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.etUserName)
    EditText etUserName;
    @ViewInject(R.id.etIdNum)
    EditText etIdNum;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.etVerifyCode)
    EditText etVerifyCode;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.showAuthFail)
    LinearLayout showAuthFail;
    @ViewInject(R.id.btGetVerify)
    Button btGetVerify;
    /**
     * Resend countdown, created in init and cancelled in onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Service details from the intent are never changed here and are forwarded to
     * AuthSuccessActivity in getResult. service_id is also sent with the prefill and result
     * requests.
     */
    private String service_id;
    private String level;
    private String pic;
    private String voice_url;
    private String intro;
    private String avatar;
    private String title;
    private String price;
    private String voice_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_auth);
        ViewUtils.inject(this);
        setTitle(getString(R.string.id_auth));
        Intent intent = getIntent();
        service_id = intent.getStringExtra("service_id");
        level = intent.getStringExtra("level");
        pic = intent.getStringExtra("pic");
        voice_url = intent.getStringExtra("voice_url");
        intro = intent.getStringExtra("intro");
        avatar = intent.getStringExtra("avatar");
        title = intent.getStringExtra("title");
        price = intent.getStringExtra("price");
        voice_length = intent.getStringExtra("voice_length");
        // init sends service_id to the server, so the extras must be read first.
        init();
    }

    private void init() {
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        btGetVerify.setOnClickListener(this);
        etIdNum.addTextChangedListener(new IdNumTextWatcher());
        etUserName.addTextChangedListener(new UserNameTextWatcher());
        etPhone.addTextChangedListener(new PhoneTextWatcher());
        etVerifyCode.addTextChangedListener(new VecitCodeTextWatcher());
        // 60000 ms total with 1000 ms steps: the countdown ticks about once a second for a minute,
        // then calls onFinish.
        mTimeCount = new TimeCount(60000, 1000);
        getData(service_id);
    }

    /**
     * Fetches details saved for this service to prefill the form; both callbacks stop the progress
     * dialog.
     */
    private void getData(String service_id) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("service_id", service_id);
        HttpRequestUtil.getHttpRequest(true, params).resumeCat(params).enqueue(new BaseCallback<EchoDisplayInfo>() {
            @Override
            public void onSuccess(EchoDisplayInfo echoDisplayInfo) {
                mDialogHelper.stopProgressDialog();
                // Only non-empty values overwrite a field, so a blank server value leaves whatever
                // was typed. Each setText also fires that field's watcher.
                if(echoDisplayInfo!=null){
                    String idCard = echoDisplayInfo.getIdcard();
                    String phone = echoDisplayInfo.getContact_phone();
                    String userName = echoDisplayInfo.getName();
                    if(!TextUtils.isEmpty(idCard)){
                        etIdNum.setText(idCard);
                    }
                    if(!TextUtils.isEmpty(phone)){
                        etPhone.setText(phone);
                    }
                    if(!TextUtils.isEmpty(userName)){
                        etUserName.setText(userName);
                    }
                }
                // Re-evaluated after prefill, and also on failure, so the button matches what
                // ended up in the fields.
                btEnable();
            }

            @Override
            public void onFailed(String resultCode, String msg) {
                mDialogHelper.stopProgressDialog();
                btEnable();
                ToastUtil.showToast(IdentityAuthenticationActivity.this, msg);
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btNext:
                // isBtClick repeats the empty checks and toasts the first missing field before any
                // request is made.
                boolean canNext = isBtClick();
                if (canNext) {
                    getToken();
                }
                break;
            case R.id.btGetVerify:
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // Requires exactly 11 digits: a 1, then one of 3–9, then nine more.
                    // 13812345678 passes; 12812345678 fails at the second digit, and 1381234567 is
                    // one digit short.
                    if (phone.matches("[1][3456789]\\d{9}")) {
                        // The country code is fixed at "86".
                        getVerify(phone, "86");
                    } else {
                        ToastUtil.showToast(this, "请输入正确的手机号码");
                    }
                } else {
                    ToastUtil.showToast(this, "手机号码不能为空");
                }
                break;
            default:
                break;
        }
    }

    /**
     * First step of verification: sends the trimmed name and ID number. On a token it shows the
     * confirmation dialog rather than starting the SDK directly.
     */
    private void getToken() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", etUserName.getText().toString().trim());
        params.put("idcard", etIdNum.getText().toString().trim());
        // Logs only the key names, not the entered values.
        Log.e("test", "===>" + params.keySet());
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(true, params).getToken(params).enqueue(new BaseCallback<GetTokenInfo>() {
            @Override
            public void onSuccess(GetTokenInfo tokenInfo) {
                mDialogHelper.stopProgressDialog();
                // A null body is treated like a failure, and the user is asked to retry.
                if (tokenInfo != null) {
                    String verifyToken = tokenInfo.getVerifyToken();
                    openAli(verifyToken);
                } else {
                    ToastUtil.showToast(IdentityAuthenticationActivity.this, "没有获取到后台返回的数据,请重试");
                }
            }

            @Override
            public void onFailed(String resultCode, String msg) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(IdentityAuthenticationActivity.this, msg);
            }
        });
    }

    /**
     * Builds the SDK callback. PASS, FAIL and NOT all end in getResult, so the server query, not
     * the SDK verdict, decides whether the flow moves on. Any other result value triggers nothing.
     */
    private ALRealIdentityCallback getALRealIdentityCallback() {
        return new ALRealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String errorCode) {
                LogUtils.e("ALRealIdentityResult:" + result.audit);
                if (result == ALRealIdentityResult.AUDIT_PASS) {
                    /**
                     * 认证通过,请求自己的服务端查询认证结果
                     */
                    getResult();
                } else if (result == ALRealIdentityResult.AUDIT_FAIL) {
                    /**
                     * 认证失败,请求自己的服务端查询认证结果
                     */
                    getResult();
                } else if (result == ALRealIdentityResult.AUDIT_NOT) {
                    switch (result.audit) {
                        case -1:
                            break;
                        case 3001:
                            break;
                        case 3101:
                            break;
                        case 3102:
                            break;
                        case 3103:
                            break;
                        case 3104:
                            break;
                        case 3204:
                            break;
                        default:
                            break;
                    }
                    getResult();
                }
            }
        };

    }

    /**
     * Hands the token to the native SDK; its verdict comes back through getALRealIdentityCallback.
     */
    private void gotoAli(String token) {
        CloudRealIdentityTrigger.startVerifyByNative(this, token, getALRealIdentityCallback());
    }


    /**
     * Asks the server for the verification result for this name, ID and service. Success forwards
     * every value and finishes this screen; failure shows showAuthFail and toasts the server
     * message.
     */
    private void getResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("name",etUserName.getText().toString().trim());
        map.put("idcard",etIdNum.getText().toString().trim());
        map.put("service_id",service_id);
        LogUtils.e(map.keySet().toString());
        mDialogHelper.startProgressDialog();
        HttpRequestUtil.getHttpRequest(true, map).getVerifyResult(map).enqueue(new BaseCallback<GetTokenInfo>() {
            @Override
            public void onSuccess(GetTokenInfo getTokenInfo) {
                mDialogHelper.stopProgressDialog();
                showAuthFail.setVisibility(View.GONE);
                Intent intent = new Intent(IdentityAuthenticationActivity.this, AuthSuccessActivity.class);
                intent.putExtra("name",etUserName.getText().toString().trim());
                intent.putExtra("idcard",etIdNum.getText().toString().trim());
                intent.putExtra("service_id",service_id);
                intent.putExtra("level",level);
                intent.putExtra("pic",pic);
                intent.putExtra("avatar", avatar);
                intent.putExtra("voice_url",voice_url);
                intent.putExtra("intro",intro);
                intent.putExtra("title",title);
                intent.putExtra("price",price);
                intent.putExtra("voice_length",voice_length);
                // The SMS code and phone are not sent by getToken or getResult; here they only
                // travel on to AuthSuccessActivity.
                intent.putExtra("code",etVerifyCode.getText().toString().trim());
                intent.putExtra("contact_phone",etPhone.getText().toString().trim());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(String resultCode, String msg) {
                mDialogHelper.stopProgressDialog();
                showAuthFail.setVisibility(View.VISIBLE);
                ToastUtil.showToast(IdentityAuthenticationActivity.this, msg);
            }
        });
    }

    /**
     * Next is enabled only when all four trimmed fields are non-empty, so a field holding only
     * spaces counts as empty. The background switches with the state: bt_normal when enabled,
     * bt_pressed when disabled.
     */
    private void btEnable() {
        if (!TextUtils.isEmpty(etIdNum.getText().toString().trim()) && !TextUtils.isEmpty(etUserName.getText().toString().trim())
                && !TextUtils.isEmpty(etPhone.getText().toString().trim()) && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
            btNext.setEnabled(true);
        } else {
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
            btNext.setEnabled(false);
        }
    }

    /**
     * Checks name, ID, phone and code in that order and returns false after toasting only the
     * first empty one. Returns true when all four are filled.
     */
    public boolean isBtClick() {
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.put_user_nam));
            return false;
        }
        if (TextUtils.isEmpty(etIdNum.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.put_id_nam));
            return false;
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.put_user_phone));
            return false;
        }
        if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            ToastUtil.showToast(this, getString(R.string.put_verify_code));
            return false;
        }
        return true;
    }

    /**
     * Each of the four watchers re-runs btEnable on every change to its field, so the button state
     * follows typing and prefill alike.
     */
    public class IdNumTextWatcher implements TextWatcher {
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
    }

    public class UserNameTextWatcher implements TextWatcher {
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
    }

    public class PhoneTextWatcher implements TextWatcher {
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
    }

    public class VecitCodeTextWatcher implements TextWatcher {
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
    }

    /**
     * Accepts an inserted chunk only if every character is an ASCII letter, a character from
     * U+4E00 to U+9FA5, a dot or a pipe; the pipes inside the brackets are literal. Returning ""
     * drops the chunk, and returning null keeps it as typed.
     */
    InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            Pattern p = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5|.]+");
            Matcher m = p.matcher(source.toString());
            // "Ab.c" is kept, but "abc1" is dropped whole because of the digit. A deletion passes
            // an empty source, which fails the + match, yet replacing nothing with "" still lets
            // the deletion through.
            if (!m.matches()) return "";
            return null;
        }
    };

    /**
     * The activity is passed to the dialog as its OpenAliInterface, through which the dialog can
     * call open or cancel.
     */
    private void openAli(String token) {
        new OpenAlipayDialog(this, this, token).show();
    }

    @Override
    public void cancel() {
    }

    /**
     * Shows a toast, then starts the SDK with the token it receives.
     */
    @Override
    public void open(String token) {
        ToastUtil.showToast(IdentityAuthenticationActivity.this, "正在打开支付宝认证..");
        gotoAli(token);
    }


    /**
     * Requests an SMS code. The countdown starts only after the server accepts, so a failed
     * request leaves the button usable.
     */
    private void getVerify(String phone, String phone_country) {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phone_country", phone_country);
        HttpRequestUtil.getHttpRequest(false, params).getVerify(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                mDialogHelper.stopProgressDialog();
                // The first tick of the countdown disables the code button.
                mTimeCount.start();
            }

            @Override
            public void onFailed(String resultCode, String msg) {
                mDialogHelper.stopProgressDialog();
                ToastUtil.showToast(IdentityAuthenticationActivity.this, msg);
            }
        }.setContext(this));
    }

    /**
     * Resend countdown for btGetVerify. Both callbacks return early once the activity is
     * finishing, so they never touch views of a closing screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (IdentityAuthenticationActivity.this.isFinishing()) {
                return;
            }

            // Re-enables the button so a new code can be requested.
            btGetVerify.setText("重新发送");
            btGetVerify.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (IdentityAuthenticationActivity.this.isFinishing()) {
                return;
            }
            btGetVerify.setEnabled(false);
            // Integer division drops the remainder, so 59400 ms left shows as 59.
            btGetVerify.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick runs against the destroyed screen.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroy();
    }
}
