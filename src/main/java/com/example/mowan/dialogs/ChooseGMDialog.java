/*
 * Shows the dlg_choose_gm layout centred on screen. initView finds its name label, button, text
 * field and image but attaches no listeners or data to them, and onClick dismisses the dialog for
 * any view routed to it.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.mowan.R;

public class ChooseGMDialog extends BaseDialog {
    private Context mContext;


    public ChooseGMDialog(@NonNull Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected void initView() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            TextView tvName = findViewById(R.id.tvName);
            Button bu_guard = findViewById(R.id.bu_guard);
            EditText edGmName = findViewById(R.id.edGmName);
            ImageView imGmHead=findViewById(R.id.imGmHead);

        }
    }

    /**
     * 控件点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
        dismiss();
    }


    @Override
    protected int getContextViewId() {
        // Layout holding the tvName, bu_guard, edGmName and imGmHead views looked up in initView.
        return R.layout.dlg_choose_gm;
    }
}
