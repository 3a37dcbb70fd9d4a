/*
 * Final submission step for a service application. Every field arrives as a String extra in the
 * Intent that started the activity, and the title extra is also shown as the screen title.
 * Pressing Next builds a parameter map from those fields and sends it through HttpRequestUtil's
 * resumeStore call. On success MainActivity is opened, and on failure the server message is shown
 * in a toast. The progress dialog brackets the request on both outcomes.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.EchoDisplayInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceAuditActivity extends BaseActivity{
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btNext)
    Button btNext;

    /**
     * Each field is read once in onCreate and is null when the caller did not supply that extra.
     */
    private String service_id,level,pic,title,voice_url,voice_length,contact_phone,intro,avatar,status,
            name,idcard,price,code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        service_id = intent.getStringExtra("service_id");
        level = intent.getStringExtra("level");
        pic = intent.getStringExtra("pic");
        title = intent.getStringExtra("title");
        voice_url = intent.getStringExtra("voice_url");
        intro = intent.getStringExtra("intro");
        avatar = intent.getStringExtra("avatar");
        status = intent.getStringExtra("status");
        name = intent.getStringExtra("name");
        idcard = intent.getStringExtra("idcard");
        price = intent.getStringExtra("price");
        voice_length = intent.getStringExtra("voice_length");
        contact_phone = intent.getStringExtra("contact_phone");
        code = intent.getStringExtra("code");
        setTitle(title);
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.btNext:
                submit();
                break;
        }
    }
    private void submit() {
        // The dialog opens before the request and is closed in both onSuccess and onFailed, so
        // neither callback may drop its stopProgressDialog call.
        mDialogHelper.startProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("service_id", service_id);
        params.put("level", level);
        params.put("pic", pic);
        // Voice data is sent only when voice_url is non-empty. When it is empty, voice_length is
        // left out even if it was passed in.
        if (!TextUtils.isEmpty(voice_url)) {
            params.put("voice_url", voice_url);
            params.put("voice_length", voice_length);
        }
        params.put("intro", intro);
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("idcard", idcard);
        // sure_fill is always sent as the constant "1", whatever the extras contain.
        params.put("sure_fill", "1");
        params.put("price", price);
        params.put("code", code);
        params.put("contact_phone", contact_phone);
        // The request runs through enqueue, so the method returns at once and the result arrives
        // later through BaseCallback.
        HttpRequestUtil.getHttpRequest(true, params).resumeStore(params).enqueue(new BaseCallback<EchoDisplayInfo>() {

            @Override
            public void onSuccess(EchoDisplayInfo info) {
                mDialogHelper.stopProgressDialog();
                // MainActivity is started through ActivityUtils, and this activity is not finished
                // here.
                ActivityUtils.startActivity(MainActivity.class);
            }

            @Override
            public void onFailed(String code, String message) {
                mDialogHelper.stopProgressDialog();
                // The toast shows the message passed to onFailed unchanged.
                ToastUtil.showToast(CustomerServiceAuditActivity.this, message);
            }

        });
    }

}
