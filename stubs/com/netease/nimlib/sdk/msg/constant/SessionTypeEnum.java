// Stand-in for NIM SDK's SessionTypeEnum: the kind of conversation (one-to-one only here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
