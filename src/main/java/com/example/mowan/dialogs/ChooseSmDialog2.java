/*
 * Shows the same centered confirm layout as ChooseSmDialog, with no countdown or cancel callback.
 * initView sizes the window to its content, attaches dialogClickListener to the confirm and cancel
 * rows and looks up the three text views, which callers fill through the getters.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;

public class ChooseSmDialog2 extends BaseDialog {

    private RelativeLayout rl_qd;
    private RelativeLayout rl_qx;
    private TextView tv_qian;
    private TextView tv_zhong;
    private TextView tv_hou;
    public View.OnClickListener dialogClickListener;
    private TextView tv_qd;



    public ChooseSmDialog2(Context context) {
        super(context);

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_choose_sm;
    }

    /**
     * Returns null until initView has looked up the view; the same holds for the other two
     * getters.
     */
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

    /**
     * Must be called before initView, which gives the rows the listener held at that moment; a
     * later call does not reach them.
     */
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
        }
    }


}
