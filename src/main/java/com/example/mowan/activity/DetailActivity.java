/*
 * Three-tab detail screen (all, income, expenditure), wired the same way as the coupon screen. The
 * fragments and titles are added in matching order to an OrderFragmentAdapter, and the tab layout
 * is bound to the ViewPager. The "junmpType" extra only chooses the title: "1" gives the diamond
 * detail title, "2" gives the gold coin detail title, and any other value leaves the title unset
 * by this class.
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
import com.example.mowan.fragment.AlldiamondFragment;
import com.example.mowan.fragment.ExpenditureDiamondFragment;
import com.example.mowan.fragment.IncomeDiamondFragment;
import com.example.mowan.fragment.OrderFragmentAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts as an empty string but is overwritten in initView with the extra, which is null when
     * the caller did not supply it.
     */
    public String junmpType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        ViewUtils.inject(this);
        initView();
        initDate();
    }

    private void initView() {
        junmpType = getIntent().getStringExtra("junmpType");
        // Calling equals on the literal keeps a null extra from throwing, so a missing value just
        // falls through both branches.
        if ("1".equals(junmpType)){
            setTitle("钻石明细");
        }else if ("2".equals(junmpType)){
            setTitle("金币明细");
        }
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
        AlldiamondFragment tab1Fragment = new AlldiamondFragment();
        IncomeDiamondFragment tab2Fragment = new IncomeDiamondFragment();
        ExpenditureDiamondFragment tab3Fragment = new ExpenditureDiamondFragment();
        mFragments.add(tab1Fragment);
        mFragments.add(tab2Fragment);
        mFragments.add(tab3Fragment);
        // Titles from getData and fragments from mFragments must stay in the same order, so that
        // index 1 pairs the income title with IncomeDiamondFragment.
        OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager(), mFragments, getData());
        mViewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // Tapping a tab sets the pager to the same index, for example tab 2 shows
        // ExpenditureDiamondFragment.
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
     * The tab order is fixed here, and the fragments above must be added in the same order.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("收入");
        list.add("支出");
        return list;
    }

}
