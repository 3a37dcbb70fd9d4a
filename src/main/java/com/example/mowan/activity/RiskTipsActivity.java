/*
 * Risk-notice screen whose confirm button opens a CommonTipsDialog asking whether to cancel the
 * account, with this activity as the dialog's callback. Confirming shows a "submitted to the
 * platform" toast and closes the screen.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.dialogs.CommonTipsDialog;
import com.example.mowan.interfaces.ClickSureOrCancelInterface;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RiskTipsActivity extends BaseActivity implements ClickSureOrCancelInterface {
    @ViewInject(R.id.btSure)
    Button btSure;

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_tips);
        ViewUtils.inject(this);
        setTitle("风险提示");
        btSure.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btSure:
                        // Passes type 100 and this activity as the listener, so the dialog's
                        // confirm and cancel reach open and cancel below.
                        CommonTipsDialog dialog = new CommonTipsDialog(RiskTipsActivity.this, null, "确认要注销吗？", 100, this);
                        dialog.show();

                        break;
                    case R.id.ivBack:
                    finish();
                        break;
                }

    }

    /**
     * 确认
     */
    @Override
    public void open(int type) {
        // Confirming only shows the notice and finishes; the type argument is not checked.
        ToastUtil.showToast(RiskTipsActivity.this, "已提交平台,稍后会将结果告知");
        finish();
    }

    @Override
    public void cancel(int type) {

    }
}
