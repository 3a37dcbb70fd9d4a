/*
 * Callback contract for one compression job: a start notice, then either the output file or the
 * failure.
 */
package com.example.mowan.util.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
