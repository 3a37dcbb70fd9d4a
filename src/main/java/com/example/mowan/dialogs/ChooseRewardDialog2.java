/*
 * Shows a bottom sheet dialog with two swipeable pages, a PlayGiftFragment and a RewardFragment,
 * both built from the PlayDetailsInfo given to the constructor. onCreateView sizes the sheet, puts
 * both pages into a ViewPager, links the pager to an XTabLayout and gives each tab a custom title
 * view. onStart runs later and applies the stored height, docking the window to the bottom at full
 * width. getData supplies the tab titles by position, so its order must match the order the pages
 * are added to mFragments. A tab listener switches pages and restyles the titles: bold at 16 for
 * the selected tab, normal at 14 for the one left.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.example.mowan.fragment.PlayGiftFragment;
import com.example.mowan.fragment.RewardFragment;
import com.example.mowan.model.PlayDetailsInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseRewardDialog2 extends DialogFragment {
    private Context mContext;
    private PlayGiftFragment playGiftFragment;
    private RewardFragment rewardFragment;
    /**
     * Pages in adapter order: index 0 holds the PlayGiftFragment and index 1 the RewardFragment,
     * and the adapter reads this list directly.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private XTabLayout mXTabLayout;
    private ViewPager mViewPager;
    /**
     * Window height in pixels, set in onCreateView and read in onStart; it stays 0 until
     * onCreateView has run.
     */
    private int height;
    public PlayDetailsInfo playDetailsInfo;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; this one
     * leaves mContext and playDetailsInfo unset.
     */
    public ChooseRewardDialog2() {
    }

    public ChooseRewardDialog2(Context context, PlayDetailsInfo playDetailsInfo) {
        this.mContext = context;
        this.playDetailsInfo=playDetailsInfo;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // 45% of the screen height, truncated by the int cast: a screen 2000 px tall gives 900.0,
        // stored as 900.
        double height_ = ScreenUtils.getScreenHeight()*0.45;
        height= (int) height_;

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dlg_choose_reward, container, false);
        mXTabLayout=(XTabLayout)view.findViewById(R.id.xtab_layout);
        mViewPager=(ViewPager)view.findViewById(R.id.viewpager);
        mXTabLayout.setTabMode(0);
        // Both pages get the same PlayDetailsInfo, and the order of the two add calls fixes which
        // fragment is page 0 and which is page 1.
        PlayGiftFragment tabFragment=PlayGiftFragment.newInstance(playDetailsInfo);
        RewardFragment tabFragment1=RewardFragment.newInstance(playDetailsInfo);
        mFragments.add(tabFragment);
        mFragments.add(tabFragment1);
        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are looked up by position in getData, so each page index needs a matching
                // title entry or get throws IndexOutOfBoundsException.
                return getData().get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return super.isViewFromObject(view, o);
            }


        };
        mViewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which creates one tab per adapter page; only then does
        // getTabAt return a tab for positions 0 and 1.
        setupTabIcons();
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                Log.e("test","---->"+tab.getPosition());
                changeTabSelect(tab);
                // Moves the pager to the chosen page, so tapping a tab switches the visible
                // fragment.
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
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // The white ColorDrawable replaces the default dialog window background.
            Drawable d = new ColorDrawable(getResources().getColor(R.color.white));
            window.setBackgroundDrawable(d);
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    // -1 is MATCH_PARENT, so the sheet spans the full screen width.
                    params.width = -1;
                    // The height comes from onCreateView, which the fragment lifecycle runs before
                    // onStart.
                    params.height =height;
                    window.setAttributes(params);//设置生效
                }
            }

        }
    }
    private List<String> getData(){
        List<String> list=new ArrayList<>();
        list.add("礼物");
        list.add("冠名");
        return list;
    }
    /**
     * Gives every tab a custom view from getTabView; changeTabSelect and changeTabNormal later
     * depend on that view holding a TextView with id title.
     */
    private void setupTabIcons(){
        if(null!=getData()&&getData().size()>0){
            for(int i=0;i<getData().size();i++){
                mXTabLayout.getTabAt(i).setCustomView(getTabView(i));
            }
        }
    }
    /**
     * Position 0 starts at size 16 and position 1 at 14, matching the selected and unselected
     * sizes the listener uses, because page 0 is shown first. Any other position gets the layout's
     * default text.
     */
    private View getTabView(int position){
        View view=null;
        if(null!=getData()&&getData().size()>0){
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_liwu_tab, null);
            TextView tv = (TextView) view.findViewById(R.id.title);
            if(position==0){
                tv.setText(getData().get(0));
                tv.setTextSize(16);
            }else if(position==1){
                tv.setText(getData().get(1));
                tv.setTextSize(14);
            }
        }
        return view;
    }
    /**
     * 使Tab选中
     * @param tab
     */
    private void changeTabSelect(XTabLayout.Tab tab) {
        // setupTabIcons has given every tab a custom view, so getCustomView returns the view that
        // holds the title.
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(16);
    }
    /**
     * 使Tab不选中
     * @param tab
     */
    private void changeTabNormal(XTabLayout.Tab tab) {
        TextView title =(TextView) tab.getCustomView().findViewById(R.id.title);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        title.setTextSize(14);
    }
    private ChooseRewardDialog.ChooseReInterface mInterface;
    public interface ChooseReInterface {
        void chooseRe(String s);
    }

}
