/*
 * Shows a reminder for an unpaid order, using the same layout and title logic as
 * MsgViewHolderOrderNnpaid but different body texts. On a received message the body warns that the
 * order will be cancelled. On a sent message it prompts a chat with the buyer. Only the direction
 * and the optional service_title extra affect the output; the attachment is cast but none of its
 * fields are shown.
 */
package com.example.mowan.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.extension.OrderWUNnpaidAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderOrderWUNnpaid extends MsgViewHolderBase {
    private ImageView imGiftIm;
    private TextView tvContent;
    private OrderWUNnpaidAttachment attachment;
    private TextView tv_title;

    public MsgViewHolderOrderWUNnpaid(BaseMultiItemFetchLoadAdapter adapter){
            super(adapter);
    }

    // 展示ContentView
    @Override
    public void inflateContentView() {
        tvContent = view.findViewById(R.id.tvContent);
        tv_title = view.findViewById(R.id.tv_title);

    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() == null){
            return;
        }
        attachment = (OrderWUNnpaidAttachment) message.getAttachment();
        if (message.getDirect() == MsgDirectionEnum.In) {
            //收到的
            if(message.getRemoteExtension().get("service_title")==null){
                tv_title.setText("有人给你下单了");
            }else{
                tv_title.setText("有人给你下单了: "+message.getRemoteExtension().get("service_title").toString());
            }
            tvContent.setText(" 真的不找我玩吗，订单要取消咯");

        } else if(message.getDirect() == MsgDirectionEnum.Out){
            //发出去的
            if(message.getRemoteExtension().get("service_title")==null){
                // The sent side gets the same title wording as the sent side in
                // MsgViewHolderOrderNnpaid.
                tv_title.setText("订单未支付");
            }else{
                tv_title.setText("订单未支付: "+message.getRemoteExtension().get("service_title").toString());
            }
            // This body is the text MsgViewHolderOrderNnpaid shows on the received side, not its
            // 15-minute payment reminder.
            tvContent.setText("对方给你下了订单，但还没有支付，找ta聊聊吧!");


        }

    }

    @Override
    public int getContentResId() {
        return R.layout.order_im_unpaid;
    }

}
