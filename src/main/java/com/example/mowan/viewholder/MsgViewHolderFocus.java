/*
 * Renders the notice that someone followed the user, reusing the order_im_browse layout and its
 * tvContent and li_browse ids. Unlike the browse holder, it reads the name, uid and IM account
 * directly from the FocusAttachment instead of the remote extension. Tapping the row opens a
 * one-to-one chat with the follower.
 */
package com.example.mowan.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.extension.FocusAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderFocus extends MsgViewHolderBase {
    //文本消息
    private TextView tvContent;
    private FocusAttachment attachment;

    private LinearLayout li_browse;
    private ImageView imGiftIm;

    public MsgViewHolderFocus(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        tvContent=view.findViewById(R.id.tvContent);
        li_browse=view.findViewById(R.id.li_browse);


    }

    @Override
    public void bindContentView() {

        // A missing attachment ends the bind early and leaves the reused views as they were.
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (FocusAttachment) message.getAttachment();
        // For user_name "A" and uid 88 the text reads "A（88）关注了你，快去聊聊吧！>>".
        tvContent.setText(attachment.getUser_name()+"（"+attachment.getUid()+"）"+
                "关注了你，快去聊聊吧！>>");

        // The listener reads the attachment field at tap time, and each bind reassigns that field,
        // so a tap uses the attachment bound last.
        li_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NimUIKit.startP2PSession(BaseApp.getContext().getApplicationContext(), attachment.getIm_accid());

            }
        });




    }

    @Override
    public int getContentResId() {
        //这个就是自定义的消息界面（layout布局文件）
        return R.layout.order_im_browse;
    }
}
