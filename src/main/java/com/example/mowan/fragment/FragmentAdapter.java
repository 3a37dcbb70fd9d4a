package com.example.mowan.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.mowan.model.PlayHomeInfo;

import java.util.List;

/**
 * Companion category pages; each page's tab title is its category's title.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<PlayHomeInfo> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<PlayHomeInfo> titles) {
        // The legacy behaviour keeps setUserVisibleHint calls, which LazyFragment waits for.
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getTitle();
    }
}
