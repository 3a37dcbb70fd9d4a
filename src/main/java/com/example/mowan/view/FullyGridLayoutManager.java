/*
 * Grid layout manager that only passes its arguments to GridLayoutManager and adds no behavior of
 * its own.
 */
package com.example.mowan.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 嵌在滚动布局里的网格；RecyclerView的自动测量在滚动布局中撑开全部行
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
