/*
 * Order pages pass their fragments and string titles straight to FragmentTalkAdapter and add
 * nothing.
 */
package com.example.mowan.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class OrderFragmentAdapter extends FragmentTalkAdapter {

    public OrderFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
