/*
 * Computes per-item spacing for a RecyclerView, treating a GridLayoutManager as span columns and
 * anything else as one column. Each item's left and right offsets come from its column, so every
 * cell gives up the same total width. Top and bottom edges apply only to the first and last rows.
 */
package com.example.mowan.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表/网格间距：横向间距、纵向间距，以及四周边距
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edgeSpace;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, 0);
    }

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Items being removed can report no adapter position; they keep zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // A non-grid layout manager counts as a single column.
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % span;
        // 每格分得相同的横向留白，列间距为horizontalSpace，两侧为edgeSpace
        int blank = 2 * edgeSpace + (span - 1) * horizontalSpace;
        // With span 3, edgeSpace 10 and horizontalSpace 20, blank is 60, or 20 per cell. Each
        // column gets left 10 and right 10, so the outer edges are 10 and each gap is 10+10=20.
        outRect.left = edgeSpace + column * horizontalSpace - column * blank / span;
        outRect.right = (column + 1) * blank / span - column * blank / span - outRect.left;
        // Index of the first item in the last row: 7 items in 3 columns give 6, so only position 6
        // gets the bottom edge.
        int lastRowStart = (state.getItemCount() - 1) / span * span;
        // Only the first row gets the edge above it; later rows get verticalSpace as the gap to
        // the row above.
        outRect.top = position < span ? edgeSpace : verticalSpace;
        outRect.bottom = position >= lastRowStart ? edgeSpace : 0;
    }
}
