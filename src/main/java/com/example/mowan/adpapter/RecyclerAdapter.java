/*
 * Shows ten copies of one static item layout; onBindViewHolder writes nothing, so every row looks
 * exactly as inflated.
 */
package com.example.mowan.adpapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;

public class RecyclerAdapter extends RecyclerView.Adapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on any data.
        return 10;
    }


    /**
     * Only holds the row view; no child views are looked up.
     */
    static class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);

        }
    }
}
