// Stand-in for NIM UIKit's MsgViewHolderBase: a chat row's content layout and the message it shows (no
// message list is shown here, so no row is made).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.View;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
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
}
