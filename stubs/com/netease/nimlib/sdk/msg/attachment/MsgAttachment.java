// Stand-in for NIM SDK's MsgAttachment: the structured part of a custom message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
