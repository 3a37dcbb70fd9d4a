/*
 * First step of applying to become a god: it shows a banner image and a user-agreement link
 * fetched from the server, and lets the user continue only after ticking the agreement box.
 * onCreate binds views, starts the fetch, then calls btEnable so the Next button starts in the
 * state that matches the checkbox. Each later checkbox change re-runs btEnable. A successful fetch
 * fills the image and jump_url, which the agreement link needs.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.ResumeAssetInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请成为神
 */
public class ApplyBecomeGodActivity extends BaseActivity {
    private TextView tvUserAgreement;
    private TextView btNext;
    private ImageView ivBack;
    private CheckBox cbHaveRead;
    private ImageView ivImg;
    /**
     * Agreement page address. It stays null until getData succeeds, so a tap before then, or after
     * a failed request, only shows a toast.
     */
    private String jump_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_become_god);
        initView();
        getData();
        btEnable();
    }

    private void initView() {
        setTitle(getString(R.string.apply_god));

        ivBack = findViewById(R.id.ivBack);

        cbHaveRead = findViewById(R.id.cbHaveRead);
        tvUserAgreement = findViewById(R.id.tvUserAgreement);
        tvUserAgreement.setOnClickListener(this);
        btNext = findViewById(R.id.btNext);
        btNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivImg = findViewById(R.id.ivImg);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llUserAgreement).setOnClickListener(this);
        // Keeps Next's enabled state and background in step with the checkbox, whether it is
        // ticked directly or through the agreement row.
        cbHaveRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btEnable();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btNext) {
            if (cbHaveRead.isChecked()) {
                // Moves on to skill selection, tagging the request with type "100".
                startActivity(new Intent(this, ChooseRuZhuSkillsActivity.class).putExtra("type", "100"));
            } else {
                ToastUtil.showToast(this, "请勾选协议");
            }

        } else if (i == R.id.ivBack) {
            finish();

        } else if (i == R.id.llUserAgreement) {
            // Tapping the agreement row flips the checkbox, which in turn fires the change
            // listener set in initView.
            if (cbHaveRead.isChecked()) {
                cbHaveRead.setChecked(false);
            } else {
                cbHaveRead.setChecked(true);

            }

        } else if (i == R.id.tvUserAgreement){
            if (!TextUtils.isEmpty(jump_url)) {//用户协议
                WebViewActivity.startAction(this,jump_url);
            }else{
                ToastUtil.showToast(this, "没有获取到地址");
            }

        }

    }
    private void getData() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // Sends the key start_pic with the value "1"; the reply supplies both the image and the
        // agreement address.
        params.put("start_pic", "1");

        HttpRequestUtil.getHttpRequest(true, params).resumeAssetData(params).enqueue(new BaseCallback<ResumeAssetInfo>() {
            @Override
            public void onSuccess(ResumeAssetInfo resumeAssetBean) {
                mDialogHelper.stopProgressDialog();
                if (resumeAssetBean != null) {
                    // Glide shows the default head image while loading, when the URL is null, and
                    // when loading fails.
                    Glide.with(ApplyBecomeGodActivity.this).load(resumeAssetBean.getStart_pic())
                            .placeholder(R.mipmap.img_default_head)// 占位图
                            .fallback(R.mipmap.img_default_head)// url为空的时候
                            .error(R.mipmap.img_default_head).into(ivImg);
                    jump_url = resumeAssetBean.getJump_url();
                }
            }
            @Override
            public void onFailed(String code, String message) {
                // The dialog is stopped on both paths so a failed request does not leave it
                // spinning; the server message is shown as received.
                mDialogHelper.stopProgressDialog();
                MyLogger.e("上传图片", "失败");
                ToastUtil.showToast(ApplyBecomeGodActivity.this, message);
            }
        });
    }

    /**
     * Ticked: enabled with the bt_normal background. Unticked: disabled with the bt_pressed
     * background.
     */
    private void btEnable() {
        if (cbHaveRead.isChecked()) {
            btNext.setEnabled(true);
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_normal));
        } else {
            btNext.setEnabled(false);
            btNext.setBackground(getResources().getDrawable(R.mipmap.bt_pressed));
        }
    }
}
