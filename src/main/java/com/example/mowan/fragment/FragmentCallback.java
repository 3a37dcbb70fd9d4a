/*
 * Single-method callback that passes a title id and a Bundle.
 */
package com.example.mowan.fragment;

import android.os.Bundle;

public interface FragmentCallback {
    void update(int title_id, Bundle bundle);
}
