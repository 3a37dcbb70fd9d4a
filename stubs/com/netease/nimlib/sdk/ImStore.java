// In-memory IM state behind the NIM SDK stand-in: the signed-in account, the custom attachment parser and the
// registered observers; callbacks run on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

final class ImStore implements AuthService, MsgService, MsgServiceObserve {
    static final ImStore INSTANCE = new ImStore();

    String account;
    private MsgAttachmentParser parser;
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    void start() {
        account = null;
        parser = null;
        notificationObservers.clear();
        revokeObservers.clear();
    }

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final Call<LoginInfo> call = new Call<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                if (call.callback != null) {
                    call.callback.onFailed(302);
                }
                return;
            }
            account = info.getAccount();
            if (call.callback != null) {
                call.callback.onSuccess(info);
            }
        });
        return call;
    }

    @Override
    public void logout() {
        account = null;
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        // no local word list is loaded, so nothing is ever replaced or blocked
        return new LocalAntiSpamResult(0, content);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.remove(observer);
        if (register) {
            notificationObservers.add(observer);
        }
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeObservers.remove(observer);
        if (register) {
            revokeObservers.add(observer);
        }
    }

    private static class Call<T> implements InvocationFuture<T> {
        RequestCallback<T> callback;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }
    }
}
