/*
 * Shows the activity_authcode layout and runs view injection; this screen has no other behaviour.
 */
package com.example.mowan.activity;

import android.os.Bundle;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;

public class ChatRoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authcode);
        ViewUtils.inject(this);
    }
}
