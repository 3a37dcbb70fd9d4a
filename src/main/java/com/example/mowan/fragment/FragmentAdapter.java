/*
 * Pager adapter whose tab titles come from a list of PlayHomeInfo rather than strings, so the base
 * class gets no string titles.
 */
package com.example.mowan.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.mowan.model.PlayHomeInfo;

import java.util.List;

/**
 * Companion category pages; each page's tab title is its category's title.
 */
public class FragmentAdapter extends FragmentTalkAdapter {
    private List<PlayHomeInfo> mTitles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<PlayHomeInfo> titles) {
        super(fm, fragments, null);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold an entry for every page position, since the same position indexes both
        // lists.
        return mTitles.get(position).getTitle();
    }
}
