/*
 * Shows a tip message as one chat row. getContentResId names the layout, inflateContentView keeps
 * its text view, and bindContentView writes the message's content into that view as it is.
 */
package com.example.mowan.viewholder;

import android.widget.TextView;

import com.example.mowan.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row for a tip message: its text in a small grey line.
 */
public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView tvContent;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tvContent);
    }

    @Override
    public void bindContentView() {
        // Unlike the default custom row, empty or null content gets no placeholder.
        tvContent.setText(message.getContent());
    }

    @Override
    public int getContentResId() {
        return R.layout.tip_im_text;
    }
}
