// Stand-in for NIM SDK's RevokeMsgNotification: tells that a message was taken back by its sender.
package com.netease.nimlib.sdk.msg.model;

public class RevokeMsgNotification {
}
