/*
 * Renders the notice that someone viewed the user's home page on top of the NIM UIKit base holder.
 * The base holder inflates the layout named by getContentResId, then calls inflateContentView once
 * and bindContentView for each message it shows. bindContentView turns the message's remote
 * extension map into a BrowseInfo and writes the visitor line. Tapping the row opens a one-to-one
 * chat with the visitor's IM account.
 */
package com.example.mowan.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.extension.BrowseAttachment;
import com.example.mowan.model.BrowseInfo;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderBrowse extends MsgViewHolderBase {
    //文本消息
    private TextView tvContent;
    private BrowseAttachment attachment;

    private LinearLayout li_browse;
    private ImageView imGiftIm;

    public MsgViewHolderBrowse(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        // These lookups must run before bindContentView, which writes to both views without
        // checking them.
        tvContent=view.findViewById(R.id.tvContent);
        li_browse=view.findViewById(R.id.li_browse);


    }

    @Override
    public void bindContentView() {

        // Either early return leaves tvContent and the click listener as an earlier bind left
        // them, because the holder's views are reused.
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (BrowseAttachment) message.getAttachment();

        if(message.getRemoteExtension()==null){
            return;
        }
        Log.e("浏览aa",GsonUtils.toJson(message.getRemoteExtension()));

        // The map is serialized to JSON and parsed back so that its keys fill the typed BrowseInfo
        // fields.
        BrowseInfo info=new Gson().fromJson(GsonUtils.toJson(message.getRemoteExtension()),BrowseInfo.class);

        // For user_name "A" and uid 88 the text reads "A【88】 浏览了你的主页，快去聊聊吧！>>".
        tvContent.setText(info.getUser_name()+"【"+info.getUid()+"】"+
                " 浏览了你的主页，快去聊聊吧！>>");

        // Each bind sets a new listener over the old one, so a tap opens the session for this
        // message's im_accid.
        li_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NimUIKit.startP2PSession(BaseApp.getContext().getApplicationContext(), info.getIm_accid());

            }
        });




    }

    @Override
    public int getContentResId() {
        //这个就是自定义的消息界面（layout布局文件）
        return R.layout.order_im_browse;
    }
}
