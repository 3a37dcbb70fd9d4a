// Stand-in for NIM UIKit's MsgViewHolderBase: a chat row whose content layout sits in a frame, at the start
// for received messages and at the end for sent ones.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    public abstract int getContentResId();

    public abstract void inflateContentView();

    public abstract void bindContentView();

    public View create(ViewGroup parent) {
        context = parent.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(getContentResId(), frame, true);
        view = frame;
        inflateContentView();
        return frame;
    }

    public void bind(IMMessage message) {
        this.message = message;
        View content = ((ViewGroup) view).getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = message.getDirect() == MsgDirectionEnum.In ? Gravity.START : Gravity.END;
        content.setLayoutParams(lp);
        bindContentView();
    }
}
