/*
 * Centred transparent popup for youth mode. The llGo control calls clickSure on the
 * CommonInterface passed to the constructor and then closes the dialog, while btNext only closes
 * it. A null interface is accepted, in which case llGo just dismisses.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.mowan.R;
import com.example.mowan.interfaces.CommonInterface;

public class MainYouthModesDialog extends BaseDialog {

    private CommonInterface commonInterface;

    public MainYouthModesDialog(@NonNull Context context, CommonInterface commonInterface) {
        super(context,  R.style.Transparent);
        this.commonInterface = commonInterface;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_youth_modes;
    }

    @Override
    protected void initView() {
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.CENTER);
            findViewById(R.id.llGo).setOnClickListener(this);
            findViewById(R.id.btNext).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both registered ids end in dismiss, so the popup never stays open after either tap.
        switch (v.getId()) {
            case R.id.llGo:
                if (commonInterface!=null){
                    commonInterface.clickSure();
                    dismiss();
                }
                dismiss();
                break;
            case R.id.btNext:
                dismiss();
                break;
        }
    }

}
