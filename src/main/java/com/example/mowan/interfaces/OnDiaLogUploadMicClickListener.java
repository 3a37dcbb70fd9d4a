/*
 * Click callback that passes the clicked view and a map of string data.
 */
package com.example.mowan.interfaces;

import android.view.View;

import java.util.Map;

public interface OnDiaLogUploadMicClickListener {
    void OnClick(View view, Map<String, String> mapData);
}
