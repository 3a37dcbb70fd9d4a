/*
 * Inflates the fragment_have_dressedup layout and loads no data, because initData is empty.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mowan.R;

public class DressedUpHaveFragment extends LazyFragment {


    @Override
    protected View initViews(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view= inflater.inflate(R.layout.fragment_have_dressedup, viewGroup, false);
        return view;
    }

    @Override
    protected void initData() {

    }
}
