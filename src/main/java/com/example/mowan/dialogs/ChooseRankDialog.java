/*
 * Shows a ranking panel as a DialogFragment pinned to the right edge, 85% of the screen wide and
 * full height. onCreateView builds four pages in a ViewPager, titled from getData, and links them
 * to an XTabLayout; onStart, which runs after it, applies the background colour, the gravity and
 * the width computed there. Tapping outside does not close the panel, but the back icon does.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.example.mowan.R;
import com.example.mowan.fragment.RoomTalkWealthOneFragment;
import com.example.mowan.fragment.RoomTalkWealthTwoFragment;
import com.example.mowan.fragment.SpectatorFragment;
import com.example.mowan.fragment.VipBoxFragment;
import com.example.mowan.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseRankDialog extends DialogFragment {

    private Context mContext;

    /**
     * The no-argument constructor lets the framework recreate the fragment; mContext stays null in
     * that case.
     */
    public ChooseRankDialog() {
    }

    public ChooseRankDialog(Context context) {

        this.mContext = context;
    }

    /**
     * Page fragments in tab order; entry i here must line up with title i from getData.
     */
    List<Fragment> fragments = new ArrayList<>();
    private int width;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        double screenWidth = ScreenUtils.getScreenWidth();
        // Width is computed here but applied in onStart; e.g. a 1080 px wide screen gives 918 px.
        width = (int) (screenWidth * 0.85);
        // These calls run before the view is returned, so the title feature is requested before
        // any content is set.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dlg_choose_rank_speech, container, false);
        XTabLayout xTabLayout = view.findViewById(R.id.xTablayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        xTabLayout.setTabMode(0);
        RoomTalkWealthOneFragment wealthOneFragment = new RoomTalkWealthOneFragment();
        RoomTalkWealthTwoFragment wealthTwoFragment = new RoomTalkWealthTwoFragment();
        VipBoxFragment vipBoxFragment = new VipBoxFragment();
        SpectatorFragment spectatorFragment = new SpectatorFragment();
        fragments.add(wealthOneFragment);
        fragments.add(wealthTwoFragment);
        fragments.add(vipBoxFragment);
        fragments.add(spectatorFragment);
        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from a fresh four-entry list on each call, in the same order as
                // fragments.
                return getData().get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return super.isViewFromObject(view, object);
            }
        });
        xTabLayout.setupWithViewPager(viewPager);
        xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LogUtils.e("---->" + tab.getPosition());
                // Also moves the pager when a tab is picked, on top of the link made by
                // setupWithViewPager.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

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
        Window window = getDialog().getWindow();
        // Each null check returns early and leaves the window's size and position unchanged.
        if (null == window) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.rankluck)));
        DisplayMetrics dm = new DisplayMetrics();
        if (null == getActivity()) {
            return;
        }
        WindowManager windowManager = getActivity().getWindowManager();
        if (null == windowManager) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // 设置位置为右侧
        windowParams.gravity = Gravity.RIGHT;
        // 设置宽度为屏幕宽度的85%
        windowParams.width = width;
        // 设置高度
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
    }

    private List<String> getData() {
        List<String> titles = new ArrayList<>();
        titles.add("财富榜");
        titles.add("魅力榜");
        titles.add("贵宾席");
        titles.add("现场观众");
        return titles;
    }
}
