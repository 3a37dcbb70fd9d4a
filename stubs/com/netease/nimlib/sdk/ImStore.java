// In-memory IM state behind the NIM SDK stand-in: login, messages, custom notifications, observers.
// Incoming traffic enters through receiveMessage / receiveNotification / revoke; callbacks run on the main thread.
package com.netease.nimlib.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ImStore implements AuthService, MsgService, MsgServiceObserve {
    static final ImStore INSTANCE = new ImStore();

    private Context context;
    private SDKOptions options;
    boolean notify;
    String account;
    private MsgAttachmentParser parser;
    final List<IMMessage> messages = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    void start(Context context, SDKOptions options) {
        this.context = context;
        this.options = options;
        notify = false;
        account = null;
        parser = null;
        messages.clear();
        notificationObservers.clear();
        revokeObservers.clear();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A message to the signed-in account from {@code from}; {@code attach} is a custom message's JSON, null for text. */
    void receiveMessage(final String uuid, final String from, final String content, final String attach, final Map<String, Object> remoteExtension) {
        post(() -> {
            Msg m = new Msg(uuid, from, attach == null ? MsgTypeEnum.text : MsgTypeEnum.custom, content, remoteExtension);
            m.attachment = attach != null && parser != null ? parser.parse(attach) : null;
            messages.add(m);
            showNotification(m);
        });
    }

    void receiveNotification(final String from, final String content) {
        post(() -> {
            CustomNotification n = new CustomNotification();
            n.setFromAccount(from);
            n.setContent(content);
            for (Observer<CustomNotification> o : new ArrayList<>(notificationObservers)) {
                o.onEvent(n);
            }
        });
    }

    void revoke(final String uuid) {
        post(() -> {
            for (IMMessage m : messages) {
                if (m.getUuid().equals(uuid)) {
                    RevokeMsgNotification n = new RevokeMsgNotification(m);
                    for (Observer<RevokeMsgNotification> o : new ArrayList<>(revokeObservers)) {
                        o.onEvent(n);
                    }
                    return;
                }
            }
        });
    }

    private void showNotification(IMMessage m) {
        StatusBarNotificationConfig c = options == null ? null : options.statusBarNotificationConfig;
        if (!notify || c == null || context == null) {
            return;
        }
        String title = options.userInfoProvider == null ? null
                : options.userInfoProvider.getDisplayNameForMessageNotifier(m.getFromAccount(), m.getSessionId(), SessionTypeEnum.P2P);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("nim_message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "nim_message")
                .setSmallIcon(c.notificationSmallIconId)
                .setContentTitle(title != null ? title : m.getFromAccount())
                .setContentText(TextUtils.isEmpty(m.getContent()) ? "[自定义消息]" : m.getContent())
                .setAutoCancel(true);
        if (c.ring && c.notificationSound != null) {
            b.setSound(Uri.parse(c.notificationSound));
        }
        if (c.ledOnMs > 0) {
            b.setLights(c.ledARGB, c.ledOnMs, c.ledOffMs);
        }
        if (c.notificationEntrance != null) {
            b.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, c.notificationEntrance), PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(m.getSessionId().hashCode(), b.build());
    }

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final Call<LoginInfo> call = new Call<>();
        post(() -> {
            if (call.aborted) {
                return;
            }
            if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                if (call.callback != null) {
                    call.callback.onFailed(302);
                }
                return;
            }
            if (!info.getAccount().equals(account)) {
                messages.clear();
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
        messages.clear();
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
    public void deleteChattingHistory(IMMessage message) {
        messages.remove(message);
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

    private static class Call<T> implements AbortableFuture<T> {
        RequestCallback<T> callback;
        boolean aborted;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }

    private static class Msg implements IMMessage {
        private final String uuid;
        private final String from;
        private final MsgTypeEnum type;
        private String content;
        private final Map<String, Object> remoteExtension;
        MsgAttachment attachment;

        Msg(String uuid, String from, MsgTypeEnum type, String content, Map<String, Object> remoteExtension) {
            this.uuid = uuid != null ? uuid : UUID.randomUUID().toString();
            this.from = from;
            this.type = type;
            this.content = content;
            this.remoteExtension = remoteExtension;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return from;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return MsgDirectionEnum.In;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setClientAntiSpam(boolean hit) {
            // the flag only travels with an outgoing message to the server; nothing is sent from here yet
        }
    }
}
