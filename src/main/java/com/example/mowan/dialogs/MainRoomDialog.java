/*
 * Translucent popup anchored to the bottom of the screen. Its only wired control is the close
 * button, which dismisses it through the shared onClick, chosen by view id.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.mowan.R;
import com.example.mowan.interfaces.CommonInterface;

public class MainRoomDialog extends BaseDialog {

    private CommonInterface commonInterface;

    public MainRoomDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
        this.commonInterface = commonInterface;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_main_room;
    }

    @Override
    protected void initView() {
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.BOTTOM);
            // Only bu_close gets this listener, so it is the only view whose clicks reach onClick.
            findViewById(R.id.bu_close).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llGo:
                if (commonInterface!=null){
                    commonInterface.clickSure();
                    dismiss();
                }
                dismiss();
                break;
            case R.id.bu_close:
                dismiss();
                break;
        }
    }
}
