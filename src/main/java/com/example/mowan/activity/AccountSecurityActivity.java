/*
 * Account and security menu: after the layout is inflated and views are injected, initView routes
 * four clicks to the activity's own onClick. That handler closes the screen, opens the
 * account-cancellation risk page, starts the phone-change flow at original-phone verification, or
 * only shows a toast for identity authentication.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 账号与安全
 */
public class AccountSecurityActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.rlChangePhone)
    RelativeLayout rlChangePhone;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;
    @ViewInject(R.id.tvIdStatus)
    TextView tvIdStatus;
    @ViewInject(R.id.rlIdAuthentication)
    RelativeLayout rlIdAuthentication;
    @ViewInject(R.id.rlCancelAccount)
    RelativeLayout rlCancelAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        ViewUtils.inject(this);
        setTitle("账号与安全");

        initView();
    }

    private void initView() {
        // Passing this works because the activity itself acts as the View.OnClickListener; all
        // four views share one handler that branches on view id.
        ivBack.setOnClickListener(this);
        rlCancelAccount.setOnClickListener(this);
        rlChangePhone.setOnClickListener(this);
        rlIdAuthentication.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlCancelAccount:
                startActivity(new Intent(this, RiskTipsActivity.class));
                break;
            case R.id.rlChangePhone:
                startActivity(new Intent(this, VerifyOriginalPhoneActivity.class));
                break;
            // Identity authentication has no screen here: tapping it only toasts its label.
            case R.id.rlIdAuthentication:
                ToastUtil.showToast(this,"身份验证");
                break;
        }
    }
}
