/*
 * Loads the URL string into the VideoView, attaches a MediaController for playback controls and
 * starts at once; leaving the screen stops playback.
 */
package com.example.mowan.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 播放个人主页的视频（extra "url"）
 */
public class PlayVoiceActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.videoView)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_voice);
        // Must come after setContentView, since it fills ivBack and videoView from the inflated
        // layout.
        ViewUtils.inject(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so that the player is released when the screen goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
