/*
 * Inflates the fragment_now_dressedup layout, fills any @ViewInject fields itself in onCreateView,
 * and loads no data. Its initData and onVisible only write log lines.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mowan.R;
import com.lidroid.xutils.ViewUtils;
import com.tencent.mm.opensdk.utils.Log;

public class DressedUpNowFragment extends LazyFragment {


    @Override
    protected View initViews(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view= inflater.inflate(R.layout.fragment_now_dressedup, viewGroup, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = initViews(inflater,container,savedInstanceState);
        // Injection happens here because onCreateView is overridden.
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    protected void initData() {
        Log.e("我","我");
    }

    @Override
    protected void onVisible() {
        // Runs the LazyFragment behaviour first, then logs.
        super.onVisible();
        Log.e("我","我1");
    }
}
