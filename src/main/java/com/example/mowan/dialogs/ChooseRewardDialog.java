/*
 * Shows a bottom-anchored dialog with two tabs, each backed by one fragment in a ViewPager that
 * runs on the hosting activity's fragment manager. initView builds the fragments and the pager
 * adapter, links the XTabLayout to the pager, and then replaces each tab with a custom title view
 * from getTabView. The tab listener switches pages and restyles the titles: a selected title
 * becomes bold at 16sp, and a deselected one returns to normal at 14sp.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.fragment.PlayGiftFragment;
import com.example.mowan.fragment.RewardFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseRewardDialog extends BaseDialog {
    private ChooseReInterface mInterface;
    private Context mContext;

    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;

    private PlayGiftFragment playGiftFragment;
    private RewardFragment rewardFragment;
    /**
     * Holds the pages in display order. getData must list the titles in the same order and count,
     * since getPageTitle indexes it by page position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public ChooseRewardDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void initView() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        mXTabLayout = (XTabLayout) findViewById(R.id.xtab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mXTabLayout.setTabMode(0);
        playGiftFragment = new PlayGiftFragment();
        rewardFragment = new RewardFragment();

        mFragments.add(playGiftFragment);
        mFragments.add(rewardFragment);
        // mContext must be a PlayDetailsActivity, otherwise this cast throws ClassCastException.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(((PlayDetailsActivity) mContext).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {

                return ChooseRewardDialog.this.getData().get(position);
            }
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
                return super.isViewFromObject(view, obj);
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // This call creates the tabs from the adapter, so setupTabIcons must run after it or
        // getTabAt would find no tabs.
        mXTabLayout.setupWithViewPager(mViewPager);

        setupTabIcons();
        // Moving the pager in onTabSelected keeps the shown page matching the tapped tab.
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test", "---->" + tab.getPosition());
                changeTabSelect(tab);
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Builds a new two-item title list on each call; index 0 and index 1 are the titles of the
     * first and second page.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("礼物");
        data.add("冠名");
        return data;
    }

    private void setupTabIcons() {
        if (getData() == null || getData().size() <= 0) return;
        for (int i = 0; i < getData().size(); i++) {
            mXTabLayout.getTabAt(i).setCustomView(getTabView(i));
        }
    }

    /**
     * Inflates a custom tab view. Position 0 gets plain title text at 16sp, and position 1 gets
     * HTML with the title in one color followed by a fixed "(0)" in another color at 14sp. Any
     * other position keeps the layout's default text.
     */
    private View getTabView(int position) {
        View view = null;
        if (getData() == null || getData().size() <= 0) return null;
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_liwu_tab, null);
        TextView tv = (TextView) view.findViewById(R.id.title);
        if (position == 0) {
            tv.setText(getData().get(0));
            tv.setTextSize(16);
        } else if (position == 1) {
            String columnName = "<font color='#1c1c1c'>" + getData().get(1) + "</font>";
            String columnValue = "<font color='#00D8B3'>" + "(0)" + "</font>";
            tv.setText(Html.fromHtml(columnName + columnValue));
            tv.setTextSize(14);


        }
        return view;
    }

    /**
     * Relies on the custom view set by setupTabIcons; a tab without one would make getCustomView
     * return null.
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView text = (TextView) view.findViewById(R.id.title);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        text.setTextSize(16);
    }

    private void changeTabNormal(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView text = (TextView) view.findViewById(R.id.title);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text.setTextSize(14);
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_reward;
    }

    public interface ChooseReInterface {
        void chooseRe(String msg);
    }


}
