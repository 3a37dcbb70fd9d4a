// Stand-in for Matisse (com.zhihu.matisse.filter.Filter): refuses picked files; Matisse.obtainPathResult drops refused ones and shows the reason.
package com.zhihu.matisse.filter;

import android.content.Context;

public abstract class Filter {
    public static final int K = 1024;

    /** Returns why the file at path cannot be chosen, or null when it can. */
    public abstract String filter(Context context, String path);
}
