/*
 * Shows the same companion-seeking notice as MsgViewHolderOrderNoPay, with the same text pattern
 * and the order_im_browse layout, but reads an OrderNoPayTimeoutAttachment. A tap on the browse
 * row starts a one-to-one chat with the account id the attachment names.
 */
package com.example.mowan.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.extension.OrderNoPayTimeoutAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderOrderNoPayTimeout extends MsgViewHolderBase {
    private ImageView imGiftIm;
    private TextView tvContent;
    private OrderNoPayTimeoutAttachment attachment;
    private LinearLayout li_browse;

    public MsgViewHolderOrderNoPayTimeout(BaseMultiItemFetchLoadAdapter adapter){
            super(adapter);
    }

    // 展示ContentView
    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tvContent);
        li_browse = view.findViewById(R.id.li_browse);

    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() == null){
            return;
        }
        attachment = (OrderNoPayTimeoutAttachment) message.getAttachment();
        // The text is built from three attachment fields; user_name "A", uid "1" and title "X"
        // give "A（1）正在找X陪玩，快去聊聊吧！>>".
        tvContent.setText(attachment.getUser_name()+"（"+ attachment.getUid()+"）正在找"+attachment.getTitle()+"陪玩，快去聊聊吧！>>");
    // The attachment field is read at tap time rather than captured at bind time, so after a
    // rebind the chat target follows the new attachment.
    li_browse.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                NimUIKit.startP2PSession(BaseApp.getContext().getApplicationContext(), attachment.getIm_accid());
            }
        });
    }

    @Override
    public int getContentResId() {
        return R.layout.order_im_browse;
    }

}
