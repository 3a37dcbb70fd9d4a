// Stand-in for NIM SDK's MsgDirectionEnum: whether a message was received or sent.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
