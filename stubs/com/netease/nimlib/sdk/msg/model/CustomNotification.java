// Stand-in for NIM SDK's CustomNotification: a server or peer notice that is not a chat message.
package com.netease.nimlib.sdk.msg.model;

public interface CustomNotification {
    String getContent();
}
