// Stand-in for NIM SDK's CustomNotification: a server or peer notice that is not a chat message.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private String fromAccount;
    private String content;

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
