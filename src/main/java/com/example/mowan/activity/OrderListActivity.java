/*
 * Shows the user's orders as two swipeable pages, an order-record fragment and a playing-record
 * fragment, under a tab bar whose titles depend on the stored "version" preference. onCreate
 * injects the views, wires the back button, sets the title and then builds the fragments, the
 * pager adapter and the tabs. Results from launched activities are forwarded to both fragments,
 * which therefore must exist before any result arrives.
 */
package com.example.mowan.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.fragment.OrderFragmentAdapter;
import com.example.mowan.fragment.OrderRecordFragment;
import com.example.mowan.fragment.PlayingRecordFragment;
import com.example.mowan.manager.PreferenceManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.ivBack)
    ImageView ivBack;
    /**
     * Page order is fixed: the order record at index 0 and the playing record at index 1. The
     * adapter pairs each of these with the title at the same index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private OrderRecordFragment orderRecordFragment;
    private PlayingRecordFragment playingRecordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ViewUtils.inject(this);
        initView();
        setTitle("我的订单");
        initDate();
    }

    /**
     * 数据初始化
     */
    private void initDate() {
        // getData builds the tab titles from the "version" preference.
        initBottomScrollView(getData());
    }

    /**
     * 视图初始化
     */
    private void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 渲染标签栏与页面
     */
    private void initBottomScrollView(List<String> data) {
        mXTabLayout.setTabMode(0);
        orderRecordFragment = new OrderRecordFragment();
        playingRecordFragment = new PlayingRecordFragment();
        mFragments.add(orderRecordFragment);
        mFragments.add(playingRecordFragment);
        // The adapter receives a fresh title list from getData, pairing title i with fragment i.
        OrderFragmentAdapter mAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), mFragments, getData());
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager links tabs and pages; the listener set after it moves the pager
        // whenever a tab is picked.
        mXTabLayout.setupWithViewPager(mViewPager);
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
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

    private List<String> getData() {
        List<String> list = new ArrayList<>();
        // A stored "1" gives 陪玩服务 and 接单记录, and "0" gives 代练服务 and 接单记录. Any other stored value
        // yields an empty list, which leaves the adapter without titles.
        if ("1".equals(PreferenceManager.getInstance().getString("version"))) {
            list.add("陪玩服务");
            list.add("接单记录");
        } else if ("0".equals(PreferenceManager.getInstance().getString("version"))) {
            list.add("代练服务");
            list.add("接单记录");
        }

        return list;
    }


    private void setupTabIcons() {
        // getData builds a new list on every call, so the loop reads the preference again on each
        // pass.
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getData().size(); i++) {
                mXTabLayout.getTabAt(i).setCustomView(getTabView(i));
            }
        }
    }

    private View getTabView(int position) {
        if (getData() != null && getData().size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_liwu_tab, null);
            TextView tv_title = (TextView) view.findViewById(R.id.title);
            // Position 0 shows the first title at 16sp. Position 1 shows the second title in one
            // colour, followed by a fixed bracketed number in another colour, at 14sp. Other
            // positions keep the layout's default text.
            if (position == 0) {
                tv_title.setText(getData().get(0));
                tv_title.setTextSize(16);
            } else if (position == 1) {
                tv_title.setText(Html.fromHtml("<font color='#1c1c1c'>" + getData().get(1) + "</font><font color='#00D8B3'>(1224)</font>"));
                tv_title.setTextSize(14);
            }
        return view;
        }
        // null comes back when there are no titles.
        return null;
    }

    /**
     * Selected style is bold at 16sp, and changeTabNormal sets the plain 14sp style. Both need a
     * custom view holding R.id.title, which getTabView supplies.
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_title.setTextSize(16f);
    }

    private void changeTabNormal(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_title.setTextSize(14f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments receive every result, so each has to check requestCode itself. The fields
        // are set by initBottomScrollView during onCreate.
        orderRecordFragment.onActivityResult(requestCode, resultCode, data);
        playingRecordFragment.onActivityResult(requestCode, resultCode, data);
    }
}
