/*
 * Message settings screen with a single switch that turns NIM new-message notifications on or off
 * each time it changes; the back arrow closes the screen.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.NIMClient;

/**
 * 消息设置：新消息通知栏提醒开关（BaseApp 启动时开启）
 */
public class MessageSetActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.swNotify)
    Switch swNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        // Fills the @ViewInject fields from the layout, so it must follow setContentView; before
        // it runs, ivBack and swNotify are null.
        ViewUtils.inject(this);
        setTitle("消息设置");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The switch starts from its layout state, not from NIM's current setting.
        swNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NIMClient.toggleNotification(isChecked);
            }
        });
    }
}
