// Stand-in for NIM SDK's AVChatRecordState: how a call ended (no calls are made here).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success, Missed
}
