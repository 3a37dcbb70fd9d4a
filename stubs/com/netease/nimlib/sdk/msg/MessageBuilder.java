// Stand-in for NIM SDK's MessageBuilder: makes the messages this side sends.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RelayMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new RelayMessage(sessionId, NIMClient.getCurrentAccount(), MsgTypeEnum.text, MsgDirectionEnum.Out, text,
                null, null, null, null, System.currentTimeMillis());
    }

    /** A copy of message (its text, attachment and remote extension) to send to sessionId. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        RelayMessage m = (RelayMessage) message;
        return new RelayMessage(sessionId, NIMClient.getCurrentAccount(), m.getMsgType(), MsgDirectionEnum.Out, m.getContent(),
                m.attach, m.getAttachment(), m.ext, m.getRemoteExtension(), System.currentTimeMillis());
    }
}
