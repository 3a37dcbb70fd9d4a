/*
 * Shows a centered prompt whose next button and delete icon both route to the dialog's own
 * onClick; only the next button calls CommonInterface.clickSure.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.example.mowan.R;
import com.example.mowan.interfaces.CommonInterface;

public class SelectCertificationDialog extends BaseDialog {
    CommonInterface mInterfaces;
    public SelectCertificationDialog(Context context, CommonInterface mInterfaces) {
        super(context);
        this.mInterfaces=mInterfaces;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        findViewById(R.id.btNext).setOnClickListener(this);
        findViewById(R.id.ivDel).setOnClickListener(this);
    }

    /**
     * ivDel and any other id fall through to dismiss, and every click closes the dialog, even when
     * mInterfaces is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btNext:
                if (null != mInterfaces)
                    mInterfaces.clickSure();
                break;
        }
        dismiss();
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_select_certification;
    }
}
