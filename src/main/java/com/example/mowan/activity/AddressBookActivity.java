/*
 * Contacts screen with three tabs, friends, followed and fans, each a fragment in a ViewPager
 * linked to an XTabLayout. onCreate injects views, then initDate reads the starting tab from the
 * "type" extra and builds the pager. The fragment list and the title list must stay in the same
 * order, since OrderFragmentAdapter receives them side by side.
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
import com.example.mowan.fragment.AttentionFragment;
import com.example.mowan.fragment.FansFragment;
import com.example.mowan.fragment.FriendFragment;
import com.example.mowan.fragment.OrderFragmentAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class AddressBookActivity extends BaseActivity {
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;

    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    @ViewInject(R.id.ivBack)
    ImageView ivBack;

    /**
     * Filled once in initBottomScrollView: index 0 friends, 1 attention, 2 fans, matching the
     * order of getData.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Page to open first; for example type=2 opens the fans tab, and a missing extra gives 0, the
     * friends tab.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_my_detail layout, which must define xtab_layout, viewpager and ivBack
        // for injection to bind these fields.
        setContentView(R.layout.activity_my_detail);
        ViewUtils.inject(this);

        initView();
        initDate();
    }

    private void initView() {
        setTitle("联系人");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initDate() {
        position = getIntent().getIntExtra("type", 0);
        initBottomScrollView(getData());
    }

    private void initBottomScrollView(List<String> data) {
        mXTabLayout.setTabMode(0);

        FriendFragment friendFragment = new FriendFragment();
        AttentionFragment attentionFragment = new AttentionFragment();
        FansFragment fansFragment = new FansFragment();

        mFragments.add(friendFragment);
        mFragments.add(attentionFragment);
        mFragments.add(fansFragment);

        OrderFragmentAdapter fragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), mFragments, getData());
        mViewPager.setAdapter(fragmentAdapter);
        mXTabLayout.setupWithViewPager(mViewPager);

        // Runs after setupWithViewPager, so the tab strip follows the chosen starting page.
        mViewPager.setCurrentItem(position);

        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test", "---->" + tab.getPosition());
                // Moves the pager to the tapped tab explicitly, in addition to the link set up by
                // setupWithViewPager.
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
     * Tab titles in display order: friends, follow, fans.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("好友");
        list.add("关注");
        list.add("粉丝");
        return list;
    }
}
