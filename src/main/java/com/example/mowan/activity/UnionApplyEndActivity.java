/*
 * Shows the result screen of a guild application, filling the title and rate text views from the
 * union_title and union_person_rate string extras; the back icon finishes it.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 公会申请--申请结束
 */
public class UnionApplyEndActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.tv_pwfc)
    TextView tv_pwfc;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_appl_end);
        ViewUtils.inject(this);
        initView();
        setTitle("公会");
    }

    private void initView() {

        // Extras that the starting Intent did not supply come back as null from getStringExtra.
        String union_title =  getIntent().getStringExtra("union_title");
        String union_person_rate =  getIntent().getStringExtra("union_person_rate");
        tv_title.setText(union_title);
        tv_pwfc.setText(union_person_rate);
        // The back icon uses its own listener here rather than an activity-level onClick.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }
}
