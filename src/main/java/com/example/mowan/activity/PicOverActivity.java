/*
 * Shows one picture full screen, using the "pic" value from the intent, with a default head image
 * while it loads or if it fails. The view carries the transition name "shareNames", so a matching
 * view on the calling screen can animate into it. Tapping the picture or pressing back closes the
 * screen with a zoom-out exit animation.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mowan.R;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideApp;

/**
 * 放大图片
 */
public class PicOverActivity extends BaseActivity {

    private ImageView ivPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_over);

        String pic = getIntent().getStringExtra("pic");
        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        ViewCompat.setTransitionName(findViewById(R.id.ivPhoto), "shareNames");
        GlideApp.with(this)
                .load(pic)
                .placeholder(R.mipmap.img_default_head)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.mipmap.img_default_head)
                .into(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 重写Activity结束动画(退出此activity)
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The call comes after super.onBackPressed so it applies to this finish; 0 means no enter
        // animation for the screen underneath.
        overridePendingTransition(0, R.anim.anim_zoom_out);
    }
}
