// Stand-in for NIM SDK's FileAttachment: base of attachments that carry a file.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;
}
