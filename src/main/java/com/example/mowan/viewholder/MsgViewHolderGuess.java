/*
 * Shows a guessing-game message as one chat row. getContentResId names the layout,
 * inflateContentView finds its text view, and bindContentView writes the description from the
 * message's GuessAttachment into that view.
 */
package com.example.mowan.viewholder;

import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.extension.GuessAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Chat row for a 石头剪刀布 throw, showing what was thrown.
 */
public class MsgViewHolderGuess extends MsgViewHolderBase {
    private TextView tvContent;

    public MsgViewHolderGuess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tvContent);
    }

    @Override
    public void bindContentView() {
        // Without an attachment nothing is written, since the cast below needs one.
        if (message.getAttachment() == null) {
            return;
        }
        // The cast assumes this holder is only given messages whose attachment is a
        // GuessAttachment.
        tvContent.setText(((GuessAttachment) message.getAttachment()).getDesc());
    }

    @Override
    public int getContentResId() {
        return R.layout.guess_im_scissors;
    }
}
