/*
 * Item click callback that passes the clicked view and its position.
 */
package com.example.mowan.interfaces;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
