/*
 * Base for voice chat screens: onCreate registers the activity with ActivityUtil, sets the
 * subclass layout, injects annotated views with xUtils, keeps the screen on, prepares the SVGA
 * animation cache and parser, then creates the shared helpers. Subclasses supply only the layout
 * id and can use modelBuilder, rtmHelpers and backGroundManager once super.onCreate has returned.
 */
package com.example.mowan.agora.voice.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.example.mowan.activity.BaseActivity;
import com.example.mowan.agora.voice.utils.ActivityUtil;
import com.example.mowan.agora.voice.utils.BackGroundManager;
import com.example.mowan.agora.voice.utils.MessageModelBuilder;
import com.example.mowan.agora.voice.utils.SVGAUtil;
import com.example.mowan.rtm.RtmHelpers;
import com.lidroid.xutils.ViewUtils;
import com.opensource.svgaplayer.SVGAParser;

public abstract class BaseVoiceChatActivity extends BaseActivity {

    protected MessageModelBuilder modelBuilder;

    protected RtmHelpers rtmHelpers;

    protected BackGroundManager backGroundManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        // setContentView has to come before ViewUtils.inject, because injection looks up views in
        // the layout that was just set.
        setContentView(getLayoutId());
        ViewUtils.inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SVGAUtil.initSVGACache(getCacheDir());
        SVGAParser.Companion.shareParser().init(this);
        // init runs last, so the three protected fields are still null for any code reached from
        // the earlier steps.
        init();
    }

    private void init(){
        modelBuilder = new MessageModelBuilder();
        rtmHelpers = RtmHelpers.getInstance();
        backGroundManager = new BackGroundManager();
    }

    protected abstract int getLayoutId();
}
