// Stand-in for NIM SDK's RobotAttachment: a chat-robot message (no robots here).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class RobotAttachment implements MsgAttachment {
    public abstract boolean isRobotSend();
}
