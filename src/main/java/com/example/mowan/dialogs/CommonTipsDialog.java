/*
 * Shows a centered two-button tips dialog whose title and content are passed to the constructor;
 * an empty or null value keeps the layout's own text. Both buttons go through onClick. It reports
 * the caller's type code to the callback's cancel or open method and then dismisses, so one
 * callback object can tell several such dialogs apart by that code.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.interfaces.ClickSureOrCancelInterface;

public class CommonTipsDialog extends BaseDialog {
    private String mTitle,mContent;
    private ClickSureOrCancelInterface mInterface;
    private int mType;
    private TextView tvContent;
    @Override
    protected int getContextViewId() {
        return R.layout.dlg_common_tips;
    }

    /**
     * Type is not read here, only handed back unchanged to the callback. The callback may be null.
     */
    public CommonTipsDialog(Context context,String title,String content,int type, ClickSureOrCancelInterface inface) {
        super(context);
        this.mInterface=inface;
        this.mContent=content;
        this.mTitle=title;
        this.mType=type;
    }

    @Override
    protected void initView() {
        if(getWindow()==null)return ;
        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.tvOpen).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        // TextUtils.isEmpty treats null and "" the same, so either leaves the layout's default
        // title.
        if(!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }
        if(!TextUtils.isEmpty(mContent)){
            tvContent.setText(mContent);
        }
    }

    /**
     * The callback runs before dismiss on both buttons. A null callback still closes the dialog.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId==R.id.tvCancel){
            if(mInterface!=null){
                mInterface.cancel(mType);
            }
            dismiss();
        }else if(vId==R.id.tvOpen){
            if(mInterface!=null){
                mInterface.open(mType);
            }
            dismiss();
        }
    }
}
