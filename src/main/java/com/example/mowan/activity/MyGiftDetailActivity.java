/*
 * Shows gift history as two swipeable pages, received gifts and sent gifts, under a tab bar.
 * onCreate injects the views and wires the back button, then initDate builds both fragments and
 * their titles and hands them to OrderFragmentAdapter. The tab layout is bound to the pager, so
 * tabs and pages change together.
 */
package com.example.mowan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.fragment.CollectGiftFragment;
import com.example.mowan.fragment.OrderFragmentAdapter;
import com.example.mowan.fragment.SendGiftFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyGiftDetailActivity extends BaseActivity {

    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    /**
     * Filled in initBottomScrollView and never cleared, so running that method a second time would
     * add duplicate pages.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        ViewUtils.inject(this);
        setTitle("礼物明细");
        initView();
        // The views must be injected before this step, because initBottomScrollView uses
        // mXTabLayout and mViewPager.
        initDate();
    }

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initDate() {
        initBottomScrollView(getData());
    }

    private void initBottomScrollView(List<String> titles) {
        mXTabLayout.setTabMode(0);
        CollectGiftFragment collectGiftFragment = new CollectGiftFragment();
        SendGiftFragment sendGiftFragment = new SendGiftFragment();
        // The order of insertion fixes the page indexes: 0 is CollectGiftFragment and 1 is
        // SendGiftFragment. The adapter pairs these with getData's titles by position.
        mFragments.add(collectGiftFragment);
        mFragments.add(sendGiftFragment);
        //ViewPager---创建适配器为OrderFragmentAdapter
        OrderFragmentAdapter mOrderFragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), mFragments, getData());
        //ViewPager---设置适配器
        mViewPager.setAdapter(mOrderFragmentAdapter);
        //TabLayout---1.ViewPager绑定TabLayout
        mXTabLayout.setupWithViewPager(mViewPager);
        //TabLayout---2.添加页面选择监听
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            // A tapped tab moves the pager to the page at the same index, e.g. tab 1 shows
            // SendGiftFragment.
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test", "---->" + tab.getPosition());
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * 模拟Tablayout数据
     */
    private List<String> getData() {
        //显示的tab
        List<String> titles = new ArrayList<String>();
        // Index 0 must stay the received-gifts title to match CollectGiftFragment at index 0 of
        // mFragments, and index 1 must match SendGiftFragment.
        titles.add("收到的礼物");
        titles.add("送出的礼物");
        return titles;
    }
}
