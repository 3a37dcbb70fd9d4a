// Stand-in for NIM SDK's SessionTypeEnum: the kind of conversation (a parameter type only; no conversation is opened here).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
}
