/*
 * Shows a centered, content-sized confirm dialog with confirm and cancel rows and three text views
 * that callers fill through the getters. initView attaches whatever dialogClickListener holds at
 * that moment, so the listener must be set before it runs. initView also starts a once-per-second
 * countdown on the confirm label. At zero it calls chooseMicOnClickListener.cancel(), and dismiss
 * stops the countdown.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.interfaces.ChooseMicOnClickListener;

public class ChooseSmDialog extends BaseDialog {

    private RelativeLayout rl_qd;
    private RelativeLayout rl_qx;
    private TextView tv_qian;
    private TextView tv_zhong;
    private TextView tv_hou;
    public View.OnClickListener dialogClickListener;
    /**
     * Seconds left on the countdown; each tick lowers it by one before the label is updated.
     */
    private int time = 10;
    private Handler timeHandler = new Handler();
    private TextView tv_qd;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is queued first, and the zero check below removes it. Trace: time
            // starts at 10, the first tick after 1 s shows 9, and the tenth tick shows 0 and calls
            // cancel.
            timeHandler.postDelayed(this, 1000);
            time--;
            tv_qd.setText("确定(" + time + ")");
            if (time == 0) {
                if (chooseMicOnClickListener != null) {
                    chooseMicOnClickListener.cancel();
                }
                    timeHandler.removeCallbacks(runnable);

            }
        }
    };
    private ChooseMicOnClickListener chooseMicOnClickListener;

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the queued tick stops label updates and keeps cancel from firing after the
        // dialog closes.
        timeHandler.removeCallbacks(runnable);

    }
    public ChooseSmDialog(Context context) {
        super(context);

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_choose_sm;
    }

    /**
     * Receives cancel() when the countdown reaches zero; if none is set, the countdown just stops.
     */
    public void setChooseMicOnClickListener(ChooseMicOnClickListener chooseMicOnClickListener) {
        this.chooseMicOnClickListener = chooseMicOnClickListener;
    }

    public TextView getTv_qian() {
        return tv_qian;
    }

    public TextView getTv_zhong() {
        return tv_zhong;
    }

    public TextView getTv_hou() {
        return tv_hou;
    }

    public View.OnClickListener getDialogClickListener() {
        return dialogClickListener;
    }

    public void setDialogClickListener(View.OnClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void initView() {
        if (getWindow() != null) {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            rl_qd = (RelativeLayout) findViewById(R.id.rl_qd);
            rl_qx = (RelativeLayout) findViewById(R.id.rl_qx);
            rl_qd.setOnClickListener(dialogClickListener);
            rl_qx.setOnClickListener(dialogClickListener);
            tv_qian = (TextView) findViewById(R.id.tv_qian);
            tv_zhong = (TextView) findViewById(R.id.tv_zhong);
            tv_hou = (TextView) findViewById(R.id.tv_hou);
            tv_qd = (TextView) findViewById(R.id.tv_qd);
            // The first tick fires one second after initView.
            timeHandler.postDelayed(runnable, 1000);
        }
    }


}
