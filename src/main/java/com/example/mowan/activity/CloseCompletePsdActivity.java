/*
 * Shows a screen titled with the youth-mode label that offers two exits. The back icon opens
 * MainActivity through Utils.startActivity instead of calling finish. The next button starts
 * SetYouthPsdActivity. The two views are injected by ViewUtils.inject, and this activity handles
 * their clicks itself.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CloseCompletePsdActivity extends BaseActivity {
    @ViewInject(R.id.btNext)
    Button btNext;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_complete);
        // Injection must run before the listeners are set, because btNext and ivBack stay null
        // until it does.
        ViewUtils.inject(this);
        setTitle("青少年模式");
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                Utils.startActivity(this, MainActivity.class);
                break;
            case R.id.btNext:
                Intent intent = new Intent(this, SetYouthPsdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
