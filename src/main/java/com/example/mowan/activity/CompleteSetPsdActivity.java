/*
 * Confirmation screen that turns teenager mode on as soon as it is created, by writing true under
 * "is_teenager". The only way forward is Next, which opens CloseYouthPsdActivity. The back icon is
 * hidden and the hardware back key is swallowed, so the user cannot return to earlier steps from
 * here.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.mowan.R;
import com.example.mowan.manager.PreferenceManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CompleteSetPsdActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.btNext)
    Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_set_psd);
        ViewUtils.inject(this);
        setTitle("青少年模式");
        // The icon is hidden even though a click listener is attached, so its finish branch cannot
        // be reached while the icon stays gone.
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
        // The flag is written on every onCreate, including when the activity is recreated.
        PreferenceManager.getInstance().putBoolean("is_teenager",true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
            case R.id.btNext:
                startActivity(new Intent(this,CloseYouthPsdActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the activity stays open. Every other key
            // falls through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                //屏蔽返回键
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
