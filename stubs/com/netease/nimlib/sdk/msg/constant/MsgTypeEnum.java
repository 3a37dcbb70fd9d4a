// Stand-in for NIM SDK's MsgTypeEnum: message kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, tip, custom, avchat, robot
}
