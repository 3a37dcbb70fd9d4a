/*
 * Vertical RecyclerView used as a picker wheel. A LinearSnapHelper settles the nearest item in the
 * center; when scrolling stops, that item's position becomes the selection and is reported if it
 * changed. While scrolling, items fade with their distance from the center. After layout, equal
 * top and bottom padding is posted so the first and last items can reach the center, and two lines
 * mark the center slot.
 */
package com.example.mowan.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向滚轮选择：停下时居中的条目为选中项
 */
public class WheelView extends RecyclerView {

    private final LinearLayoutManager mLayoutManager;
    /**
     * Snaps to the child nearest the center; findSnapView also uses it to identify the selection.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private final Paint mLinePaint = new Paint();
    /**
     * Adapter position of the centered item; starts at 0.
     */
    private int mSelected;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mSnapHelper.attachToRecyclerView(this);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The selection only updates once scrolling and snapping have settled.
                if (newState == SCROLL_STATE_IDLE) {
                    updateSelected();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                fadeItems();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Resets to the first item without notifying the listener.
        mSelected = 0;
        scrollToPosition(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private void updateSelected() {
        // If no child is found or it has no adapter position, the selection stays as it was.
        View center = mSnapHelper.findSnapView(mLayoutManager);
        int position = center == null ? NO_POSITION : getChildAdapterPosition(center);
        // The listener fires only on a change, so the starting position 0 is not reported.
        if (position != NO_POSITION && position != mSelected) {
            mSelected = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(position);
            }
        }
    }

    private void fadeItems() {
        // With height 400 the center is 200. A child centered at 300 is 100 away and gets alpha 1
        // - 0.7 * 0.5 = 0.65; at 200 or more away, alpha bottoms out at 0.3.
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getTop() + child.getBottom()) / 2f - center);
            child.setAlpha(1f - 0.7f * Math.min(1f, distance / center));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // 上下留白使首尾条目也能停在正中
            int pad = Math.max(0, (getHeight() - getChildAt(0).getHeight()) / 2);
            // Once the padding is applied, this comparison stops every later layout from posting
            // again.
            if (pad != getPaddingTop()) {
                // Posted because changing padding during layout would request another layout
                // mid-pass. Afterwards the selected item is placed at offset 0, which with this
                // top padding is the center.
                post(() -> {
                    setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
                    mLayoutManager.scrollToPositionWithOffset(mSelected, 0);
                });
            }
        }
        // Also fades after layout, so items are shaded before any scroll happens.
        fadeItems();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (getChildCount() > 0) {
            // The center slot lines are drawn after the children, so they sit on top; they use the
            // same first-item height assumption as onLayout.
            float top = (getHeight() - getChildAt(0).getHeight()) / 2f;
            float bottom = top + getChildAt(0).getHeight();
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Adapter base that fixes item params to full width and wrapped height, which the centering
     * math relies on; subclasses create holders from an inflater.
     */
    public abstract static class WheelAdapter<VH extends ViewHolder> extends Adapter<VH> {

        @NonNull
        @Override
        public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(LayoutInflater.from(parent.getContext()), viewType);
            // LayoutParams here is RecyclerView.LayoutParams, inherited by the enclosing class.
            holder.itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        public abstract VH onCreateViewHolder(LayoutInflater inflater, int viewType);
    }
}
