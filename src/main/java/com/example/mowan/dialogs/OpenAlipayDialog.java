/*
 * Shows a centered confirm dialog with open and cancel actions: tvOpen passes the stored
 * verifyToken to OpenAliInterface.open, tvCancel calls cancel, and each handled click then
 * dismisses the dialog.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.example.mowan.R;
import com.example.mowan.interfaces.OpenAliInterface;

public class OpenAlipayDialog extends BaseDialog {
    private OpenAliInterface mInterface;
    String verifyToken;

    public OpenAlipayDialog(Context context, OpenAliInterface mInterface, String verifyToken) {
        super(context);
        this.mInterface = mInterface;
        this.verifyToken = verifyToken;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog itself is the click listener for both buttons, routing them through onClick
        // below.
        findViewById(R.id.tvOpen).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOpen:
                if (null != mInterface)
                    mInterface.open(verifyToken);
                break;
            case R.id.tvCancel:
                if (null != mInterface)
                    mInterface.cancel();
                break;
        }
        // Runs for every click that reaches this method, even when mInterface is null, so the
        // dialog closes without a listener too.
        dismiss();
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_open_alipay;
    }
}
