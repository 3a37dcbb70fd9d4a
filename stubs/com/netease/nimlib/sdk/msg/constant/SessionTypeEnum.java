// Stand-in for NIM SDK's SessionTypeEnum: the kind of conversation (only one-to-one chats are held here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
