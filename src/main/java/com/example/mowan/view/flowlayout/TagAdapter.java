/*
 * Supplies tag data and views for TagFlowLayout and tells it to rebuild through a single callback
 * that the layout installs.
 */
package com.example.mowan.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Swapping the data does not redraw; call notifyDataChanged afterwards.
     */
    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // Null data counts as empty; getItem has no such guard.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Package-private hook set by TagFlowLayout.setAdapter; only one layout is notified.
     */
    void setOnDataChanged(Runnable onDataChanged) {
        mOnDataChanged = onDataChanged;
    }

    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
