/*
 * Shows the centered confirm layout shared with ChooseSmDialog, with no countdown, and fills its
 * three text views with fixed wording in initView. The confirm and cancel rows get whatever
 * dialogClickListener holds when initView runs, so setDialogClickListener has to come first.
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

public class ChooseSmDialog3 extends BaseDialog {

    private RelativeLayout rl_qd;
    private RelativeLayout rl_qx;
    private TextView tv_qian;
    private TextView tv_zhong;
    private TextView tv_hou;
    public View.OnClickListener dialogClickListener;
    private TextView tv_qd;



    public ChooseSmDialog3(Context context) {
        super(context);

    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_choose_sm;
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

    /**
     * A call after initView leaves the rows unchanged, since they were handed the earlier value.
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
            // The wording is set here, so a caller wanting different text must change it through
            // the getters after initView has run; before that the getters return null.
            tv_qian.setText("进入新房间将");
            tv_zhong.setText("退出");
            tv_hou.setText("之前的房间");

        }
    }


}
