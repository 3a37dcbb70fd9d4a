// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener): receives the picker's inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
