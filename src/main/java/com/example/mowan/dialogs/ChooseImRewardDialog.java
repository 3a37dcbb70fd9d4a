/*
 * Shows a bottom sheet with gift and reward pages built from the same CatChatInfo, paged by a
 * ViewPager and labelled by an XTabLayout. onCreateView computes the sheet height and creates both
 * fragments. It hands each fragment a dismiss callback so a page can close the whole dialog, then
 * links tabs to pages. onStart then applies the width, height and bottom gravity to the window.
 * Tab labels are custom views whose size and weight change as tabs are selected and unselected.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.mowan.R;
import com.example.mowan.fragment.ImGiftFragment;
import com.example.mowan.fragment.ImRewardFragment;
import com.example.mowan.fragment.PlayGiftFragment;
import com.example.mowan.fragment.RewardFragment;
import com.example.mowan.model.CatChatInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseImRewardDialog extends DialogFragment {


    private Context mContext;
    private ChooseRewardDialog.ChooseReInterface mInterface;
    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();
    private RewardFragment rewardFragment;
    private PlayGiftFragment playGiftFragment;
    public CatChatInfo catChatInfo;
    private int height;


    /**
     * Given to the reward page so it can close this dialog; the gift page gets the twin below.
     */
    private ImRewardFragment.DismissCallback mDismissCallback = new ImRewardFragment.DismissCallback() {
        @Override
        public void onDismiss() {//调用回掉的方法回掉
            ChooseImRewardDialog.this.dismiss();
        }
    };
    private ImGiftFragment.DismissCallback mDismissCallbackGif = new ImGiftFragment.DismissCallback() {
        @Override
        public void onDismiss() {//调用回掉的方法回掉
            ChooseImRewardDialog.this.dismiss();
        }
    };


    /**
     * No-argument form the framework can use to recreate the fragment; it sets no fields, so
     * getTabView falls back to getContext().
     */
    public ChooseImRewardDialog() {
    }

    /**
     * Keeps the context used to inflate tab views and the chat info handed to both pages.
     */
    public ChooseImRewardDialog(Context context, CatChatInfo catChatInfo) {
        mContext = context;
        this.catChatInfo = catChatInfo;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        // Stored for onStart, which runs after onCreateView; a 2000 px screen height gives 900 px.
        height = (int) (ScreenUtils.getScreenHeight() * 0.45);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        //这行代码写在setContentView()方法中前面
        View view = inflater.inflate(R.layout.dlg_choose_reward, container, false);
        mXTabLayout = (XTabLayout) view.findViewById(R.id.xtab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mXTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        ImGiftFragment giftFragment = ImGiftFragment.newInstance(catChatInfo);
        ImRewardFragment rewardFragment = ImRewardFragment.newInstance(catChatInfo);

        rewardFragment.setDismissCallback(mDismissCallback);
        giftFragment.setDismissCallback(mDismissCallbackGif);


        // Page order must match getData: index 0 is the gift page and index 1 the reward page.
        // getPageTitle has titles for only these two pages.
        mFragments.add(giftFragment);
        mFragments.add(rewardFragment);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
                return getData().get(position);
            }


            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return super.isViewFromObject(view, o);
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // Runs after setupWithViewPager because the tabs exist only once it has created one per
        // page.
        setupTabIcons();
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test", "---->" + tab.getPosition());
                changeTabSelect(tab);

                // Keeps the pager on the page of the tapped tab.
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                //未选中 把字体恢复为正常
                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽、靠近屏幕底部。
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));//不加这句上下左右   距离屏幕有间隙
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // The sheet spans the full width at the height from onCreateView, anchored to
                    // the bottom. Nothing changes if the activity or window manager is missing.
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.gravity = Gravity.BOTTOM;
                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wlp.height = height;
                    window.setAttributes(wlp);
                }
            }

        }
    }

    /**
     * Builds a new two-entry list on each call; callers index it by tab position.
     */
    private List<String> getData() {
        List<String> mTabTitles = new ArrayList<>();
        mTabTitles.add("礼物");
        mTabTitles.add("冠名");

        return mTabTitles;
    }

    private void setupTabIcons() {
        if (getData() != null && getData().size() > 0) {
            for (int i = 0; i < getData().size(); i++) {
                mXTabLayout.getTabAt(i).setCustomView(getTabView(i));
            }
        }
    }

    /**
     * Tab 0 starts at 16sp and tab 1 at 14sp, matching the selected and unselected sizes below, so
     * the first tab looks selected before any tap.
     */
    private View getTabView(int position) {
        if (getData() != null && getData().size() > 0) {
            View view = LayoutInflater.from(mContext != null ? mContext : getContext()).inflate(R.layout.item_liwu_tab, null);
            TextView tv = (TextView) view.findViewById(R.id.title);
            if (position == 0) {
                tv.setText(getData().get(0));
                tv.setTextSize(16);
            } else if (position == 1) {
                tv.setText(getData().get(1));
                tv.setTextSize(14);
            }

            return view;
        }
        return null;
    }

    /**
     * Needs the custom view from getTabView with its title TextView; without one the lookup fails.
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv = (TextView) view.findViewById(R.id.title);

        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(16);
    }

    /**
     * Undoes changeTabSelect, returning the label to normal weight and 14sp.
     */
    private void changeTabNormal(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextSize(14);
    }


    public interface ChooseReInterface {


        void chooseRe(String re);
    }


}
