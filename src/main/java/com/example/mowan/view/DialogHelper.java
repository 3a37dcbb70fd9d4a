/*
 * Keeps one lazily created progress dialog per helper. Each start call reuses it with a new
 * message, and stopProgressDialog hides it.
 */
package com.example.mowan.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {
    private final Context mContext;
    private ProgressDialog mProgressDialog;

    public DialogHelper(Context context) {
        mContext = context;
    }

    public void startProgressDialog() {
        startProgressDialog("加载中...");
    }

    public void startProgressDialog(String message) {
        // Showing a dialog over a finishing Activity's window can fail, so the call is dropped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        // Repeated starts only update the message instead of showing the dialog a second time.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void stopProgressDialog() {
        // Does nothing if start was never called or the dialog is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
