// Stand-in for Matisse (com.zhihu.matisse.listener.OnCheckedListener): the "original image" switch, which the platform picker used here does not have.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
