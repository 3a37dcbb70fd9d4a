/*
 * Shows a centered tips dialog from dlg_choose_skil_tips, with a transparent style and window
 * background, that closes when the user taps outside it.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;

import com.example.mowan.R;

public class ChooseSkillTipsDialog extends BaseDialog {
    public ChooseSkillTipsDialog(Context context) {
        super(context, R.style.Transparent);
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_skil_tips;
    }

    @Override
    protected void initView() {
        // A transparent window background leaves only the layout itself visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(true);
        }
    }
}
