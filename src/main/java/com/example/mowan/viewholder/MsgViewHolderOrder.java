/*
 * Renders an order card inside a chat message and lets the two sides move the order forward from
 * the card. bindContentView reads order fields from the message's remote extension, looks up the
 * status stored on the device for that order number, and picks the button and status texts from
 * that status and from whether the message was received or sent. The button's visible text then
 * decides what a click does. The three request methods post the order number to the server and, on
 * success, store the next status locally. Status codes run "1" waiting, "2" accepted, "3" in
 * service, "4" service finished, "5" done, "6" expired.
 */
package com.example.mowan.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.activity.OrderListActivity;
import com.example.mowan.db.OrderInfoDBUtils;
import com.example.mowan.db.entity.OrderInfoEntity;
import com.example.mowan.dialogs.ChoosePinjiaDialog;
import com.example.mowan.extension.OrderAttachment;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderOrder extends MsgViewHolderBase {
    private ImageView imageView;
    private TextView tv_server;
    private TextView tv_num;
    private Button bu_im_order;
    private TextView tv_no;
    private TextView tv_price_diamond;
    private TextView tv_order;
    private OrderAttachment attachment;
    private OrderAttachment orderAttachment;
    private String value="";

    public MsgViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter){
        super(adapter);
    }

    // 展示ContentView
    @Override
    public void inflateContentView() {
        // Looks up the card's child views so that bindContentView and the request callbacks can
        // reuse them on every bind.
        imageView = view.findViewById(R.id.message_item_order_icon_image);
        tv_server = view.findViewById(R.id.tv_server);
        tv_num = view.findViewById(R.id.tv_num);
        bu_im_order = view.findViewById(R.id.bu_im_order);
        tv_no = view.findViewById(R.id.tv_no);
        tv_price_diamond = view.findViewById(R.id.tv_price_diamond);
        tv_order = view.findViewById(R.id.tv_order);

    }

    @Override
    public void bindContentView() {
        if(message.getAttachment() == null){
            return;
        }
        attachment = (OrderAttachment) message.getAttachment();
        // Each remote-extension value in this method is read with toString() and no null check, so
        // the message is expected to carry no, total_amount_diamond, price_diamond, count,
        // service_title and service_icon.
        final String orderNo = message.getRemoteExtension().get("no").toString();
        tv_no.setText("订单号："+message.getRemoteExtension().get("no").toString());
        tv_price_diamond.setText(message.getRemoteExtension().get("total_amount_diamond").toString()+"钻石");

        // The unit price and count are joined as text, not multiplied; for example price_diamond
        // "30" and count "2" give "30钻石x2单", while the total shown above comes straight from
        // total_amount_diamond.
        tv_num.setText(message.getRemoteExtension().get("price_diamond").toString()+"钻石x"+message.getRemoteExtension().get("count").toString()+"单");
        // A null result means no status is stored on this device for the order, and each direction
        // then falls back to its own default texts below.
        OrderInfoEntity deviceInfoByOrderNumber = OrderInfoDBUtils.getDeviceInfoByOrderNumber(context, orderNo);
        // Received messages offer the accepting side's actions: 接单 at "1" and 开始服务 at "2". From
        // "3" on they offer only 查看订单. Every matching branch hides tv_no.
        if (message.getDirect() == MsgDirectionEnum.In) {
            //收到的
            if (deviceInfoByOrderNumber != null) {
                // Putting the literal first keeps a null orderStatus from throwing; it matches no
                // branch, and the recycled views keep whatever text an earlier bind left.
                if ("1".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("接单");
                    tv_order.setText("待接单");
                }else if ("2".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("开始服务");
                    tv_order.setText("已接单");
                }else if ("3".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    tv_order.setText("服务中");
                    bu_im_order.setText("查看订单");
                }else if ("4".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("完成服务");
                }else if ("5".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("已完成");
                }else if ("6".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("已过期");
                }
            } else {
                // With no local record the receiver side shows the same texts as status "1".
                bu_im_order.setVisibility(View.VISIBLE);
                tv_no.setVisibility(View.GONE);
                bu_im_order.setText("接单");
                tv_order.setText("待接单");
            }

        } else if(message.getDirect() == MsgDirectionEnum.Out){
            //发出去的
            if (deviceInfoByOrderNumber != null) {
                if ("1".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("待接单");
                }else if ("2".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("已接单");
                }else if ("3".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("完成服务");
                    tv_order.setText("服务中");
                }else if ("4".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("评价");
                    tv_order.setText("完成服务");
                }else if ("5".equals(deviceInfoByOrderNumber.orderStatus)) {
                    bu_im_order.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                    bu_im_order.setText("查看订单");
                    tv_order.setText("已完成");
                }
            } else {
                // With no local record the sender sees 待接单 with only the view button.
                bu_im_order.setVisibility(View.VISIBLE);
                tv_no.setVisibility(View.GONE);
                bu_im_order.setText("查看订单");
                tv_order.setText("待接单");
            }
        }
        tv_server.setText(message.getRemoteExtension().get("service_title").toString());
        // Glide is given the application context, so the icon load follows the application
        // lifecycle rather than a single screen's lifecycle.
        Glide.with(BaseApp.getContext().getApplicationContext())
                .asBitmap()
                .load(message.getRemoteExtension().get("service_icon").toString())
                .into(imageView);

        // A new listener is set on each bind, and it dispatches on the button's current text, not
        // on the stored status. The literals set above and in the request callbacks must therefore
        // match these exactly. Example: after getOrderReceiving succeeds the text becomes 开始服务, so
        // the next tap calls getStartService without any rebind.
        bu_im_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("接单".equals(bu_im_order.getText().toString())){
                    MyLogger.d("提交订单","接单"+message.getRemoteExtension().get("no").toString());
                    getOrderReceiving(message.getRemoteExtension().get("no").toString());
                }else if("开始服务".equals(bu_im_order.getText().toString())){
                    MyLogger.d("提交订单","开始"+message.getRemoteExtension().get("no").toString());
                    getStartService(message.getRemoteExtension().get("no").toString());
                }else if("查看订单".equals(bu_im_order.getText().toString())){
                    // Opens the whole order list screen; no order number is passed to it.
                    view.getContext().startActivity(new Intent(view.getContext(), OrderListActivity.class));
                }else if("完成服务".equals(bu_im_order.getText().toString())){
                    MyLogger.d("提交订单","完成服务"+message.getRemoteExtension().get("no").toString());
                    getEndService(message.getRemoteExtension().get("no").toString());
                }else if("评价".equals(bu_im_order.getText().toString())){
                    // The rating dialog gets the order number from this message.
                    ChoosePinjiaDialog choosePinjiaDialog = new ChoosePinjiaDialog(view.getContext(),message.getRemoteExtension().get("no").toString());
                    choosePinjiaDialog.show();
                }
            }
        });
    }

    /**
     * Sends the accept request for the order. The same params map is passed both to getHttpRequest
     * and to the endpoint call. Success moves the status from "1" to "2".
     */
    private void getOrderReceiving(final String no) {
        Map<String, Object> params = new HashMap<>();
        params.put("no",no);

        HttpRequestUtil.getHttpRequest(true, params).getOrderReceiving(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object s) {
                MyLogger.e("提交订单","接单成功");
                OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
                orderInfoEntity.orderNumber = no;
                // The views are updated only while this holder still shows the same order, and the
                // status is also stored. That way a later bind of this message shows the same state.
                if (no.equals(message.getRemoteExtension().get("no").toString())) {
                    bu_im_order.setText("开始服务");
                    tv_order.setText("已接单");
                }
                orderInfoEntity.orderStatus = "2";
                OrderInfoDBUtils.insertOrderInfo(context, orderInfoEntity);
            }

            @Override
            public void onFailed(String err_code, String err_msg) {

                // Any failure, whatever err_code holds, is handled as an expired order: status "6"
                // is stored, the card switches to 查看订单/已过期 and the toast shows 已过期 instead of
                // err_msg.
                OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
                orderInfoEntity.orderNumber = no;
                if (no.equals(message.getRemoteExtension().get("no").toString())) {
                    bu_im_order.setText("查看订单");
                    tv_order.setText("已过期");
                }
                orderInfoEntity.orderStatus = "6";
                OrderInfoDBUtils.insertOrderInfo(context, orderInfoEntity);
                ToastUtil.showToast(BaseApp.getContext().getApplicationContext(),"已过期");
            }
        }.setContext(BaseApp.getContext().getApplicationContext()));
    }

    /**
     * Sends the start-service request. Success stores "3" and shows the same texts a received
     * message gets when bound at "3". On failure it only shows err_msg and stores nothing, so the
     * button still reads 开始服务 and can be tapped again.
     */
    private void getStartService(final String no) {
        Map<String, Object> params = new HashMap<>();
        params.put("no",no);
        HttpRequestUtil.getHttpRequest(true, params).getStartService(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object s) {
                MyLogger.e("提交订单","开始服务");
                if (no.equals(message.getRemoteExtension().get("no").toString())) {
                    tv_order.setText("服务中");
                    bu_im_order.setText("查看订单");
                }
                OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
                orderInfoEntity.orderNumber = no;
                orderInfoEntity.orderStatus = "3";
                OrderInfoDBUtils.insertOrderInfo(context, orderInfoEntity);
            }

            @Override
            public void onFailed(String err_code, String err_msg) {
                ToastUtil.showToast(BaseApp.getContext().getApplicationContext(),err_msg);
            }
        }.setContext(BaseApp.getContext().getApplicationContext()));
    }

    /**
     * Sends the end-service request, which only a sent message at status "3" offers through 完成服务.
     * Success stores "4" and switches the button to 评价, the same as a sent message bound at "4". A
     * failure changes nothing but the toast.
     */
    private void getEndService(final String no) {
        Map<String, Object> params = new HashMap<>();
        params.put("no",no);
        HttpRequestUtil.getHttpRequest(true, params).getEndService(params).enqueue(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object s) {
                MyLogger.e("提交订单","完成服务");
                if (no.equals(message.getRemoteExtension().get("no").toString())) {
                    tv_order.setText("完成服务");
                    bu_im_order.setText("评价");
                }
                OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
                orderInfoEntity.orderNumber = no;
                orderInfoEntity.orderStatus = "4";
                OrderInfoDBUtils.insertOrderInfo(context, orderInfoEntity);
            }

            @Override
            public void onFailed(String err_code, String err_msg) {
                ToastUtil.showToast(BaseApp.getContext().getApplicationContext(),err_msg);
            }
        }.setContext(BaseApp.getContext().getApplicationContext()));
    }

    @Override
    public int getContentResId() {
        // The layout must contain every view id that inflateContentView looks up; otherwise
        // bindContentView dereferences a null view.
        return R.layout.order_im_scissors;
    }

}
