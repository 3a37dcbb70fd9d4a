/*
 * Shows a notice for an order that has been placed but not yet paid. A received message tells the
 * provider that someone placed an order and suggests a chat, and a sent message asks the buyer to
 * pay within 15 minutes. When the service_title extra is present it is appended to the title.
 */
package com.example.mowan.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.extension.OrderNnpaidAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderOrderNnpaid extends MsgViewHolderBase {
    private ImageView imGiftIm;
    private TextView tvContent;
    private OrderNnpaidAttachment attachment;
    private TextView tv_title;

    public MsgViewHolderOrderNnpaid(BaseMultiItemFetchLoadAdapter adapter){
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
        attachment = (OrderNnpaidAttachment) message.getAttachment();
        // If the direction is neither In nor Out, no text is set, and the recycled views keep
        // their earlier content.
        if (message.getDirect() == MsgDirectionEnum.In) {
            //收到的
            if(message.getRemoteExtension().get("service_title")==null){
                tv_title.setText("有人给你下单了");
            }else{
                tv_title.setText("有人给你下单了: "+message.getRemoteExtension().get("service_title").toString());
            }
            tvContent.setText("对方给你下了订单，但还没有支付，找ta聊聊吧!");

        } else if(message.getDirect() == MsgDirectionEnum.Out){
            //发出去的
            if(message.getRemoteExtension().get("service_title")==null){
                tv_title.setText("订单未支付");
            }else{
                tv_title.setText("订单未支付: "+message.getRemoteExtension().get("service_title").toString());
            }
            tvContent.setText("请在15分钟内支付，避免大神被其他人下单");


        }

    }

    @Override
    public int getContentResId() {
        // Shares the order_im_unpaid layout with MsgViewHolderOrderWUNnpaid, so both depend on the
        // tv_title and tvContent ids.
        return R.layout.order_im_unpaid;
    }

}
