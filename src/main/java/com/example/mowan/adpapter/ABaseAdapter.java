/*
 * Gives ListView adapters a shared list-backed base. Subclasses supply only getViewItemSingle, and
 * getView hands every row to it. The list is the caller's own object, stored without copying, so
 * add, remove, restart and clear change it in place and then call notifyDataSetChanged to redraw.
 * A null list reads as empty, and the adding methods create an ArrayList on first use.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 基类适配器
 */
public abstract class ABaseAdapter<T> extends BaseAdapter {
    protected List<T> data;
    protected LayoutInflater lInflater;
    protected Context context;

    /**
     * data may be null; it keeps the very reference the caller passed.
     */
    public ABaseAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        lInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null and empty both give 0, so the ListView shows no rows.
        if (data != null && data.size() > 0)
            return data.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the count gives null instead of an exception; with three items,
        // position 3 returns null.
        if (data != null && data.size() > 0 && position < getCount())
            return data.get(position);
        return null;
    }

    /**
     * Swaps in a new list reference and redraws; later edits then act on that new list.
     */
    public void notifyDataSetChanged(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        if (data != null && data.size() > 0)
            return position;
        return 0;
    }

    public void addAll(List<T> l) {
        if (data == null)
            data = new ArrayList<>();
        // A null argument leaves the list unchanged and skips the redraw, though an empty
        // ArrayList may already have been created.
        if (l != null) {
            data.addAll(l);
            notifyDataSetChanged();
        }
    }

    public void add(T l) {
        if (data == null)
            data = new ArrayList<>();
        if (l != null) {
            data.add(l);
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        if (data == null)
            return;
        // An out-of-range position, such as 5 in a three-item list, is ignored without a redraw.
        if (data.size() > position && position >= 0) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void add(int position, T l) {
        if (data == null)
            data = new ArrayList<>();
        if (l != null) {
            // A position equal to size appends at the end; larger positions are dropped with no
            // redraw.
            if (position <= data.size()) {
                data.add(position, l);
                notifyDataSetChanged();
            }
        }
    }

    public void restart(List<T> l) {
        if (data == null)
            data = new ArrayList<>();
        // The list is cleared in every case, and the change is reported in every case.
        data.clear();
        if (l != null) {
            data.addAll(l);
        }
        notifyDataSetChanged();
    }

    
    public List<T> getList() {
        return data;
    }

    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewItemSingle(position, convertView, parent);
    }

    protected abstract View getViewItemSingle(int position, View convertView
            , ViewGroup parent);

}
