// The IM stand-in's chat message (NIM SDK keeps its own IMMessage implementation internal): one item of the
// backend stand-in's IM relay, or a message this side builds to send there.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class RelayMessage implements IMMessage {
    private final String sessionId;
    private final String fromAccount;
    private final MsgTypeEnum type;
    private final MsgDirectionEnum direct;
    private String content;
    /** The attachment's JSON as it came over the relay (sent on again when forwarded). */
    public final String attach;
    private final MsgAttachment attachment;
    /** The remote extension's JSON as it came over the relay. */
    public final String ext;
    private final Map<String, Object> remoteExtension;
    /** The relay's number for this message; null until it is sent. */
    public String seq;
    public final long time;

    public RelayMessage(String sessionId, String fromAccount, MsgTypeEnum type, MsgDirectionEnum direct, String content,
                        String attach, MsgAttachment attachment, String ext, Map<String, Object> remoteExtension, long time) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.type = type;
        this.direct = direct;
        this.content = content;
        this.attach = attach;
        this.attachment = attachment;
        this.ext = ext;
        this.remoteExtension = remoteExtension;
        this.time = time;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return type;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
    }
}
