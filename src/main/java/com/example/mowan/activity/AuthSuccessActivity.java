/*
 * Confirmation step of real-name authentication: it reads the service application data passed
 * through the intent, shows the name and ID number, and on Next forwards every received extra
 * unchanged to CustomerServiceAuditActivity. The activity only relays these values, so each key
 * read in onCreate must also be put in onClick, or the audit screen will not receive it.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 实名认证
 */
public class AuthSuccessActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvIdNum)
    TextView tvIdNum;
    @ViewInject(R.id.btNext)
    Button btNext;
    /**
     * Values carried between screens; each is null when the launching intent did not supply it.
     */
    private String contact_phone;
    private String avatar;
    private String service_id;
    private String level;
    private String pic;
    private String voice_url;
    private String intro;
    private String title;
    private String price;
    private String voice_length;
    private String code;
    private String name;
    private String idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success);
        ViewUtils.inject(this);

        setTitle(getString(R.string.id_auth));

        // Both clicks go to the activity's own onClick, which branches on view id.
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);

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
        contact_phone = intent.getStringExtra("contact_phone");
        code = intent.getStringExtra("code");

        name = intent.getStringExtra("name");
        idcard = intent.getStringExtra("idcard");
        // A missing name or ID number is shown as empty text instead of null.
        tvName.setText(name == null? "" : name);
        tvIdNum.setText(idcard == null ? "" : idcard);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();

        } else if (id == R.id.btNext) {//下一步

            // All thirteen values are copied under the same keys they were read from; null ones
            // are passed on as null.
            Intent intent = new Intent(AuthSuccessActivity.this, CustomerServiceAuditActivity.class);
            intent.putExtra("service_id", service_id);
            intent.putExtra("level", level);
            intent.putExtra("pic", pic);
            intent.putExtra("avatar", avatar);
            intent.putExtra("voice_url", voice_url);
            intent.putExtra("intro", intro);
            intent.putExtra("name", name);
            intent.putExtra("idcard", idcard);
            intent.putExtra("title", title);
            intent.putExtra("price", price);
            intent.putExtra("voice_length", voice_length);
            intent.putExtra("contact_phone", contact_phone);
            intent.putExtra("code", code);
            startActivity(intent);

        }
    }
}
