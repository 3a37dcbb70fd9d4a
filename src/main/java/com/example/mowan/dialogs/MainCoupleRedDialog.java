/*
 * Centred translucent popup offering a red packet. The close button just dismisses it. The
 * red-packet button logs a "newred" analytics event through MobclickAgent, opens CouponActivity
 * using the context given at construction, and then dismisses. Clicks from both buttons go to the
 * shared onClick, which picks the action by view id.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.mowan.R;
import com.example.mowan.activity.CouponActivity;
import com.example.mowan.interfaces.CommonInterface;
import com.umeng.analytics.MobclickAgent;

public class MainCoupleRedDialog extends BaseDialog {

    private CommonInterface commonInterface;
    /**
     * Context passed to the constructor; it serves as the analytics context and is also used to
     * start CouponActivity.
     */
    private Context mcontext;

    public MainCoupleRedDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
        this.commonInterface = commonInterface;
        mcontext = context;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_main_couple_red;
    }

    @Override
    protected void initView() {
        if (getWindow() != null)
        {
            getWindow().setGravity(Gravity.CENTER);
            findViewById(R.id.bu_close).setOnClickListener(this);
            findViewById(R.id.bu_couple_red).setOnClickListener(this);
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
            case R.id.bu_couple_red:
                // The event is logged before the activity is started, so it is counted even if
                // starting the activity throws.
                MobclickAgent.onEvent(mcontext, "newred");
                mcontext.startActivity(new Intent(mcontext, CouponActivity.class));
                dismiss();
                break;
        }
    }
}
