/*
 * Lets the user submit a guild invite code. An empty or whitespace-only code is rejected with a
 * toast. Otherwise getunions sends the trimmed code as invite_code while a progress dialog shows.
 * On success a toast appears, UnionApplyingActivity opens when apply_status is "0", and this
 * screen finishes; on failure the message is shown and the screen stays open for another try.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.UnionInfo;
import com.example.mowan.util.LogUtils;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 公会
 */
public class UnionActivity extends BaseActivity {
    @ViewInject(R.id.etText)
    EditText etText;
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.ivBack)
     ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union);
        ViewUtils.inject(this);
        initView();
        setTitle("公会");
        initDate();
    }

    private void initDate() {
        btNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btNext:
                LogUtils.e("-------btNext------");
                // Trimming makes a code of only spaces count as empty; return skips the request.
                if(TextUtils.isEmpty(etText.getText().toString().trim())){
                    ToastUtil.showToast(this,"请填写公会邀请码");
                    return;
                }
                getunions();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }
    private void getunions() {
        mDialogHelper.startProgressDialog();
        Map<String, Object> map = new HashMap<>();
        // Uses the same trim as the check above, so the value sent is the one that passed
        // validation.
        map.put("invite_code", etText.getText().toString().trim());
        HttpRequestUtil
                .getHttpRequest(true, map)
                .getunions(map)
                .enqueue(new BaseCallback<UnionInfo>() {
                    @Override
                    public void onSuccess(UnionInfo response) {
                        mDialogHelper.stopProgressDialog();
                        if (response != null) {
                            ToastUtil.showToast(UnionActivity.this, "申请中请稍后");
                            // Writing "0".equals(...) keeps a null apply_status from throwing; any
                            // other status just finishes without opening another screen.
                            if("0".equals(response.getApply_status())){
                                startActivity(new Intent(UnionActivity.this,UnionApplyingActivity.class));
                            }
                        }
                        // Runs on every successful callback, even when the response is null.
                        finish();
                    }

                    @Override
                    public void onFailed(String resultCode, String msg) {
                        mDialogHelper.stopProgressDialog();
                        ToastUtil.showToast(UnionActivity.this, msg);
                    }

                }.setContext(this));
    }

}
