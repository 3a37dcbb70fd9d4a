/*
 * Static waiting screen for a pending guild application, which UnionActivity opens when
 * apply_status is "0"; its only action is the back icon, which finishes it.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 公会申请--申请中
 */
public class UnionApplyingActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_applying);
        ViewUtils.inject(this);
        initView();
        setTitle("公会");
    }

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
