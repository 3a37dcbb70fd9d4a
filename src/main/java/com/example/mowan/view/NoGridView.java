/*
 * GridView that measures itself tall enough for every row, leaving the scrolling to an enclosing
 * scroll container.
 */
package com.example.mowan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在滚动布局里显示全部条目的GridView
 */
public class NoGridView extends GridView {

    public NoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec packs the size into 30 bits, so the largest int is shifted right by 2.
        // AT_MOST lets GridView size itself to the total height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
