/*
 * Phone-number step of a login flow: the user types an 11-digit mobile number, and the next button
 * requests a verification code for it before opening AuthCodeActivity. A TextWatcher keeps the
 * clear icon and the next button in step with the typed length, enabling the button only at 11
 * characters. The click handler trims the number and checks it against a pattern. getVerify then
 * sends it with phone_country "86" while a progress dialog shows, and both callbacks close the
 * dialog. The activity registers itself once in CacheActivity's list.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.manager.HttpManager;
import com.example.mowan.util.CacheActivity;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 */
public class TheologianActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_username)
    private EditText et_username;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.im_xx)
    private ImageView im_xx;//小叉叉
    @ViewInject(R.id.bu_one_login)
    private Button bu_one_login;//下一步按钮
    public HttpManager mHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdlogin_activity);
        ViewUtils.inject(this);
        // Adds this instance to CacheActivity.activityList only if it is not already there, so the
        // list holds it at most once.
        if(!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        bu_one_login.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        im_xx.setOnClickListener(this);//小叉叉
        mHttpManager = HttpManager.getInstance();
        // Disabled from the start; only the watcher enables it, at exactly 11 characters.
        bu_one_login.setEnabled(false);
        bu_one_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        addTextListener();
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.im_xx:
                // Clearing the field also fires the text watcher, but icon and button state are
                // set here directly as well.
                et_username.setText("");
                im_xx.setVisibility(View.INVISIBLE);
                bu_one_login.setEnabled(false);
                bu_one_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));;
                break;
            case R.id.bu_one_login://下一步按钮
                // Trimmed so surrounding spaces are neither checked nor sent.
                String phone = et_username.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    //用正则表达式检验手机号码
                    if (phone.matches("[1][3456789]\\d{9}")) {
                        // The pattern needs exactly 11 digits, a 1 followed by 3 to 9: 13812345678
                        // passes, while 12812345678 and 1381234567 fail with the toast below.
                        getVerify(phone, "86");
                        // The dialog is started right after the request is queued; onSuccess and
                        // onFailed each stop it.
                        mDialogHelper.startProgressDialog();

                    } else {
                        ToastUtil.showToast(this, "请输入正确的手机号码");
                    }
                } else {
                    ToastUtil.showToast(this, "手机号码不能为空");
                }
        }

    }

    /**
     * phone is final so the anonymous callback can put it into the AuthCodeActivity intent; the
     * same map goes to both getHttpRequest and getVerify.
     */
    private void getVerify(final String phone, String phone_country) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_country", phone_country);
        HttpRequestUtil
                .getHttpRequest(false, map)
                .getVerify(map)
                .enqueue(new BaseCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        mDialogHelper.stopProgressDialog();
                        Intent intent = new Intent(TheologianActivity.this, AuthCodeActivity.class);
                        intent.putExtra("phone", phone);
                        // AuthCodeActivity receives the number under "phone"; this screen is not
                        // finished and stays below it.
                        startActivity(intent);

                    }
                    @Override
                    public void onFailed(String resultCode, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(TheologianActivity.this, msg);
                    }

                }.setContext(this));
    }
    private void addTextListener() {
        et_username.addTextChangedListener(new TextWatcher() {
            // Stores the sequence passed to beforeTextChanged; afterTextChanged decides icon and
            // button state from its length.
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows the clear icon; an empty field hides it.
                if (previousText.length() > 0) {
                    im_xx.setVisibility(View.VISIBLE);
                } else {
                    im_xx.setVisibility(View.INVISIBLE);
                }
                if (previousText.length() < 11) {
                    bu_one_login.setEnabled(false);
                    bu_one_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
                // Only a length of exactly 11 enables the button; 10 or 12 leave it disabled with
                // the pressed background.
                if (previousText.length() == 11) {
                    bu_one_login.setEnabled(true);
                    bu_one_login.setBackground(getResources().getDrawable(R.mipmap.bt_normal));;
                } else {
                    bu_one_login.setEnabled(false);
                    bu_one_login.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
                }
            }
        });
    }

}
