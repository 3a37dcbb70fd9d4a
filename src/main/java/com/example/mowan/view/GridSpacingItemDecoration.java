/*
 * Grid spacing that reuses CommonItemDecoration with one spacing value for columns, rows and the
 * optional edges.
 */
package com.example.mowan.view;

/**
 * 网格间距：列间、行间都为spacing，includeEdge时四周也留spacing；列数取自网格布局
 */
public class GridSpacingItemDecoration extends CommonItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spacing, spacing, includeEdge ? spacing : 0);
    }
}
