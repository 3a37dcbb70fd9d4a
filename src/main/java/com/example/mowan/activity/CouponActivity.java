/*
 * Coupon screen with three tabs backed by a ViewPager. getData supplies the tab titles, and
 * initBottomScrollView creates the three fragments in the same order, so index 0 pairs with the
 * unused list, 1 with the used list and 2 with the expired list. OrderFragmentAdapter receives
 * both lists, and the tab layout is then bound to the pager. onCreate runs the steps in order:
 * inject views, wire the back icon, set the title, then build the tabs.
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
import com.example.mowan.fragment.OrderFragmentAdapter;
import com.example.mowan.fragment.OutdateCouponFragment;
import com.example.mowan.fragment.UnusedCouponFragment;
import com.example.mowan.fragment.UsedCouponFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：优惠券页面
 */
public class CouponActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * The list only grows. initBottomScrollView appends three fragments on each call, so a second
     * call would give the adapter six pages for three titles.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ViewUtils.inject(this);
        initView();
        setTitle("优惠券");
        initDate();
    }

    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDate() {
        initBottomScrollView(getData());
    }


    private void initBottomScrollView(List<String> list) {
        mXTabLayout.setTabMode(0);
        UnusedCouponFragment tab1Fragment = new UnusedCouponFragment();
        UsedCouponFragment tab2Fragment = new UsedCouponFragment();
        OutdateCouponFragment tab3Fragment = new OutdateCouponFragment();
        mFragments.add(tab1Fragment);
        mFragments.add(tab2Fragment);
        mFragments.add(tab3Fragment);
        // The titles come from a fresh getData call, and the fragments come from the shared list.
        // Their orders must match position by position for each tab to show the right page.
        OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager(), mFragments, getData());
        mViewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // Selecting a tab moves the pager to that tab's position, for example tab 2 shows
        // OutdateCouponFragment. The reselect and unselect callbacks are left empty.
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test", "---->" + tab.getPosition());
                mViewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
        });
    }
    /**
     * The order of these three titles fixes the tab order and must stay aligned with the fragments
     * added above.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("未使用");
        list.add("已使用");
        list.add("已过期");
        return list;
    }

}
