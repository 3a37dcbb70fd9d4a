/*
 * Turns a received message's JSON into one of the custom attachment classes, and builds the JSON
 * they send. parse picks the class by matching the "content" text first, then the "type" string,
 * and fills it from the same top-level object. packData wraps an attachment's data under a numeric
 * type.
 */
package com.example.mowan.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            // Any exception in parsing or filling, such as malformed JSON, is swallowed, and parse
            // then returns null.
            JSONObject jsonObject = JSON.parseObject(json);
            jsonObject.getString("type");
            JSONObject data = JSON.parseObject(json);
            if (null != jsonObject) {
                // The content checks come before the type checks, so a message matching both is
                // built by the content branch.
                if ("[礼物信息]".equals(jsonObject.getString("content"))) {
                    attachment = new GiftAttachment();
                } else if ("我发起了一笔新订单，赶快接单把！～".equals(jsonObject.getString("content"))) {
                    attachment = new OrderAttachment();
                } else if ("[冠名信息]".equals(jsonObject.getString("content"))) {
                    attachment = new GMAttachment();
                } else if ("[订单未支付]".equals(jsonObject.getString("content"))) {
                    attachment = new OrderNnpaidAttachment();
                } else if ("服务详情".equals(jsonObject.getString("content"))) {
                    attachment = new GodServiceAttachment();
                } else if ("grab_order".equals(jsonObject.getString("type"))) {
                    attachment = new DispatchAttachment();//派单
                } else if ("waitPay".equals(jsonObject.getString("type"))) {
                    attachment = new OrderWUNnpaidAttachment();//订单待支付
                } else if ("user_browse".equals(jsonObject.getString("type"))) {
                    attachment = new BrowseAttachment();//用户浏览
                } else if ("order_no_pay".equals(jsonObject.getString("type"))) {
                    attachment = new OrderNoPayAttachment();//订单未付款
                } else if ("order_no_pay_timeout".equals(jsonObject.getString("type"))) {
                    attachment = new OrderNoPayTimeoutAttachment();//订单未付款 超时
                } else if ("user_focus".equals(jsonObject.getString("type"))) {
                    // No match leaves attachment null, and parse returns that null.
                    attachment = new FocusAttachment();//用户关注

                }

            }
            if (attachment != null) {
                // fromJson receives the whole top-level object, not its "data" member, so each
                // subclass reads its keys at the top level.
                attachment.fromJson(data);
            }

        } catch (Exception ignored) {
        }

        return attachment;
    }

    /**
     * With type 100 and data {"uid":"7"}, the result is the text of an object holding type 100 and
     * data {"uid":"7"}; a null data leaves the data key out.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, type);
        if (data != null) {
            jsonObject.put(KEY_DATA, data);
        }
        return jsonObject.toJSONString();
    }
}
