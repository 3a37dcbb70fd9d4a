/*
 * Inflates the fragment_speech_room_gai layout. initData is empty, so the screen shows only what
 * that layout itself defines.
 */
package com.example.mowan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.mowan.R;

public class GaiFragment extends LazyFragment {

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speech_room_gai, container, false);
    }

    @Override
    protected void initData() {

    }

}
