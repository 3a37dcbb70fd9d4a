/*
 * Shows the static About Us screen: it inflates the layout, binds the back arrow through xUtils
 * injection, sets the title and closes itself when that arrow is tapped.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Injection must follow setContentView, because it resolves ivBack from the inflated
        // layout; otherwise the listener line below would have no view to bind to.
        ViewUtils.inject(this);

        setTitle("关于我们");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
