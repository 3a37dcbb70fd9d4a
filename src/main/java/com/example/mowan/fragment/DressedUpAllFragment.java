/*
 * Builds a tab strip and a ViewPager whose pages come from the bottom_scroll list of
 * queryHomeData. onCreateView inflates and injects the views itself, builds the pager from the
 * still-empty list, and then starts the request. A successful response rebuilds every page and
 * attaches a new adapter. Each page is a HomeBottomFragment created from one list entry, and that
 * same entry supplies its tab title.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.mowan.R;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.HomeAllInfo;
import com.example.mowan.model.HomeBottomScrollInfo;
import com.example.mowan.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DressedUpAllFragment extends LazyFragment {


    @ViewInject(R.id.xtab_layout)
    XTabLayout mXTabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * The pages shown by the pager. This list is cleared and refilled each time the tabs are
     * rebuilt.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts empty, so the first build attaches an adapter with no pages. A successful response
     * then replaces the list.
     */
    private List<HomeBottomScrollInfo> bottomScrollInfoList=new ArrayList<>();

    @Override
    protected View initViews(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view=inflater.inflate(R.layout.fragment_all_dressedup, viewGroup, false);
        return view;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection is done here, before initBottomScrollView touches mXTabLayout and mViewPager.
        View contentView = initViews(inflater,container,savedInstanceState);
        ViewUtils.inject(this, contentView);
        initBottomScrollView(bottomScrollInfoList);
        queryHomeData();

        return contentView;
    }

    @Override
    protected void initData() {

    }



    private void initBottomScrollView(List<HomeBottomScrollInfo> bottomScrollInfoList) {

        // A null list from the server keeps the tabs that are already shown.
        if (bottomScrollInfoList == null) {
            return;
        }
        mXTabLayout.setTabMode(0);

        if (mFragments != null) {
            mFragments.clear();
        }
        for (int i = 0; i < bottomScrollInfoList.size(); i++) {

            HomeBottomFragment fragment = HomeBottomFragment.newInstance(bottomScrollInfoList.get(i));
            mFragments.add(fragment);
        }
        // Child fragment manager, because the pages are nested inside this fragment.
        FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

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

                // Titles come from the same list the pages were built from, so a tab's index
                // matches its page's index.
                return bottomScrollInfoList.get(position).getTitle();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);

        // Creates one tab per adapter page, labelled with getPageTitle.
        mXTabLayout.setupWithViewPager(mViewPager);

    }


    private void queryHomeData() {
        HttpRequestUtil.getHttpRequest(false, null).queryHomeData().enqueue(new BaseCallback<HomeAllInfo>(){
            @Override
            public void onSuccess(HomeAllInfo homeAllInfo) {
                // Replaces the field and rebuilds the pages and adapter from the server's list.
                bottomScrollInfoList = homeAllInfo.getBottom_scroll();
                initBottomScrollView(bottomScrollInfoList);
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showToast(getContext(), message);
            }
        }.setContext(getContext()));
    }
}
