/*
 * Hosts five ranking lists as pages of a ViewPager with a matching XTabLayout strip, and opens on
 * the page given by the "type" intent extra. The five fragments and the five titles from getData
 * are built in the same order and handed together to FragmentTalkAdapter. setupWithViewPager links
 * the tab strip to the pager, and a tab listener also moves the pager when a tab is picked. Umeng
 * analytics records an event on entry and is told about resume and pause.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.fragment.FragmentTalkAdapter;
import com.example.mowan.fragment.TalkWealthGuardFragment;
import com.example.mowan.fragment.TalkWealthLoveFragment;
import com.example.mowan.fragment.TalkWealthOneFragment;
import com.example.mowan.fragment.TalkWealthThreeFragment;
import com.example.mowan.fragment.TalkWealthTwoFragment;
import com.example.mowan.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富列表
 */
public class TalkWealthActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.xTablayout)
    private XTabLayout xTablayout;
    /**
     * Filled once in initTab; the order matters because index i is matched with title i from
     * getData and with the "type" extra.
     */
    List<Fragment> fragments = new ArrayList<>();
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_wealth);
        ViewUtils.inject(this);
        initTab();
    }

    private void initTab() {
        MobclickAgent.onEvent(this, "TalkWealth");
        // A missing extra gives 0, the first page (财富); type 3 selects index 3, loveFragment under
        // 真爱.
        position = getIntent().getIntExtra("type",0);
        ivBack.setOnClickListener(this);
        xTablayout.setTabMode(0);

        TalkWealthOneFragment oneFragment = new TalkWealthOneFragment();
        TalkWealthTwoFragment twoFragment = new TalkWealthTwoFragment();
        TalkWealthThreeFragment threeFragment = new TalkWealthThreeFragment();
        TalkWealthLoveFragment loveFragment = new TalkWealthLoveFragment();
        TalkWealthGuardFragment guardFragment = new TalkWealthGuardFragment();

        fragments.add(oneFragment);
        fragments.add(twoFragment);
        fragments.add(threeFragment);
        fragments.add(loveFragment);
        fragments.add(guardFragment);
        FragmentTalkAdapter adapter = new
                FragmentTalkAdapter(getSupportFragmentManager(), fragments, getData());
        viewPager.setAdapter(adapter);
        xTablayout.setupWithViewPager(viewPager);
        // Called after setAdapter so the pager has pages to select.
        viewPager.setCurrentItem(position);
        xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LogUtils.e("---->"+tab.getPosition());
                // Keeps the pager on the tapped tab's index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Titles are in the same order as the fragments list, so adding a page needs an entry in both
     * lists.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("财富");
        list.add("魅力");
        list.add("手气");
        list.add("真爱");
        list.add("守护");
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so analytics can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
