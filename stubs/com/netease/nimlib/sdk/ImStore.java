// IM state behind the NIM SDK stand-in. The IM server is the backend stand-in's relay (base URL: the system
// property mowan.api, as the app's own API): login checks the account and token the backend issued
// (im/login), a poller fetches the account's mailbox (im/fetch) and delivers messages, custom notifications
// and revokes to the registered observers, and messages go out through im/send. Callbacks run on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RelayMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImStore implements AuthService, MsgService, MsgServiceObserve {
    static final ImStore INSTANCE = new ImStore();
    private static final long POLL_MS = 300;

    String account;
    private String token;
    /** Raised on every login, logout and start; a poller of an older generation stops. */
    private volatile int generation;
    /** When this login began: custom notifications sent before it are not delivered (they go to online users only). */
    private long loginTime;
    private MsgAttachmentParser parser;
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new ArrayList<>();

    void start() {
        generation++;
        account = null;
        token = null;
        parser = null;
        sessions.clear();
        messageObservers.clear();
        notificationObservers.clear();
        revokeObservers.clear();
    }

    /** Signs in with a saved login without asking the server first, as the SDK's auto-login does. */
    void autoLogin(LoginInfo info) {
        signedIn(info);
    }

    private void signedIn(LoginInfo info) {
        account = info.getAccount();
        token = info.getToken();
        loginTime = System.currentTimeMillis();
        sessions.clear();
        final int gen = ++generation;
        Thread poller = new Thread(() -> poll(gen, info.getAccount(), info.getToken()), "im-relay-poller");
        poller.setDaemon(true);
        poller.start();
    }

    @Override
    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        final Call<LoginInfo> call = new Call<>();
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            main(() -> call.failed(302));
            return call;
        }
        background(() -> {
            JsonObject answer = http("POST", "im/login", "account", info.getAccount(), "token", info.getToken());
            main(() -> {
                if (answer != null && "0".equals(answer.get("code").getAsString())) {
                    signedIn(info);
                    call.succeeded(info);
                } else {
                    call.failed(answer == null ? 408 : 302);
                }
            });
        });
        return call;
    }

    @Override
    public void logout() {
        generation++;
        account = null;
        token = null;
        sessions.clear();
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

    /**
     * The resend flag is ignored, so every call posts the message to the relay as a new send,
     * while the SDK's resend retries the same failed message.
     */
    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final Call<Void> call = new Call<>();
        final RelayMessage m = (RelayMessage) message;
        final String from = account, tok = token;
        if (from == null) {
            main(() -> call.failed(1000));
            return call;
        }
        background(() -> {
            JsonObject answer = http("POST", "im/send", "from", from, "to", m.getSessionId(), "token", tok, "kind", "msg",
                    "type", m.getMsgType().name(), "body", m.getContent(), "attach", m.attach, "ext", m.ext);
            main(() -> {
                if (answer != null && "0".equals(answer.get("code").getAsString())) {
                    m.seq = answer.get("data").getAsString();
                    // A message joins its session only after the relay accepts it, so a failed
                    // send leaves nothing in history; the SDK stores the message first and marks
                    // it failed.
                    session(m.getSessionId()).add(m);
                    call.succeeded(null);
                } else {
                    call.failed(answer == null ? 408 : 500);
                }
            });
        });
        return call;
    }

    @Override
    public InvocationFuture<Void> revokeMessage(final IMMessage message) {
        final Call<Void> call = new Call<>();
        final RelayMessage m = (RelayMessage) message;
        final String from = account, tok = token;
        background(() -> {
            JsonObject answer = http("POST", "im/send", "from", from, "to", m.getSessionId(), "token", tok, "kind", "revoke",
                    "msg_seq", m.seq);
            main(() -> {
                if (answer != null && "0".equals(answer.get("code").getAsString())) {
                    session(m.getSessionId()).remove(m);
                    call.succeeded(null);
                } else {
                    call.failed(answer == null ? 408 : 500);
                }
            });
        });
        return call;
    }

    /**
     * History lives in memory only, holds just what this run sent or received and is cleared at
     * each login, logout and start, unlike the SDK, which keeps messages in a local database
     * across runs.
     */
    @Override
    public List<IMMessage> queryMessageListBlock(String account) {
        return new ArrayList<>(session(account));
    }

    @Override
    public List<String> querySessionAccounts() {
        return new ArrayList<>(sessions.keySet());
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        messageObservers.remove(observer);
        if (register) {
            messageObservers.add(observer);
        }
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

    private List<IMMessage> session(String account) {
        List<IMMessage> list = sessions.get(account);
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(account, list);
        }
        return list;
    }

    /** Fetches the mailbox while gen is current; a 1015 answer (token no longer valid) signs out. */
    private void poll(int gen, String account, String token) {
        long since = 0;
        // Each pass is one fetch and then a 300 ms sleep, so incoming items can lag by about that
        // much; the SDK receives them pushed over its long-lived connection.
        while (gen == generation) {
            JsonObject answer = http("GET", "im/fetch", "account", account, "token", token, "since", String.valueOf(since));
            if (answer != null && "1015".equals(answer.get("code").getAsString())) {
                main(() -> {
                    if (gen == generation) {
                        logout();
                    }
                });
                return;
            }
            if (answer != null && answer.get("data") != null && answer.get("data").isJsonArray()) {
                final JsonArray items = answer.getAsJsonArray("data");
                for (JsonElement e : items) {
                    since = Math.max(since, Long.parseLong(e.getAsJsonObject().get("seq").getAsString()));
                }
                if (items.size() > 0) {
                    main(() -> {
                        if (gen == generation) {
                            deliver(items);
                        }
                    });
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(JsonArray items) {
        List<IMMessage> received = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String kind = field(item, "kind"), from = field(item, "from");
            if ("notify".equals(kind)) {
                if (Long.parseLong(field(item, "time")) < loginTime) {
                    continue;
                }
                final String content = field(item, "content");
                CustomNotification notification = () -> content;
                for (Observer<CustomNotification> o : new ArrayList<>(notificationObservers)) {
                    o.onEvent(notification);
                }
            } else if ("revoke".equals(kind)) {
                for (IMMessage m : session(from)) {
                    if (field(item, "msg_seq").equals(((RelayMessage) m).seq)) {
                        session(from).remove(m);
                        for (Observer<RevokeMsgNotification> o : new ArrayList<>(revokeObservers)) {
                            o.onEvent(new RevokeMsgNotification(m));
                        }
                        break;
                    }
                }
            } else if ("msg".equals(kind)) {
                // a copy of a message this account sent (from another device or by the backend) shows as sent
                boolean out = from.equals(account);
                String peer = out ? field(item, "to") : from;
                MsgTypeEnum type = MsgTypeEnum.valueOf(field(item, "type").isEmpty() ? "text" : field(item, "type"));
                String attach = item.has("attach") ? field(item, "attach") : null;
                String ext = item.has("ext") ? field(item, "ext") : null;
                Map<String, Object> remote = ext == null || ext.isEmpty() ? null
                        : new Gson().<Map<String, Object>>fromJson(ext, new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
                RelayMessage m = new RelayMessage(peer, from, type, out ? MsgDirectionEnum.Out : MsgDirectionEnum.In,
                        field(item, "body"), attach, attach == null || parser == null ? null : parser.parse(attach), ext, remote,
                        Long.parseLong(field(item, "time")));
                m.seq = field(item, "seq");
                session(peer).add(m);
                received.add(m);
            }
        }
        if (!received.isEmpty()) {
            List<IMMessage> list = Collections.unmodifiableList(received);
            for (Observer<List<IMMessage>> o : new ArrayList<>(messageObservers)) {
                o.onEvent(list);
            }
        }
    }

    private static String field(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** One call to the relay with form fields (null values left out); null when the server can't be reached. */
    private static JsonObject http(String method, String path, String... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (kv[i + 1] == null) {
                    continue;
                }
                form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=')
                        .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            String base = System.getProperty("mowan.api", "http://api.service.example/");
            URL url = new URL((base.endsWith("/") ? base : base + "/") + path + ("GET".equals(method) ? "?" + form : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestMethod(method);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void background(Runnable r) {
        Thread t = new Thread(r, "im-relay-call");
        t.setDaemon(true);
        t.start();
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Every failure reaches onFailed as a code, 408 when the relay can't be reached, and
     * onException is never called, whereas the SDK reports thrown errors through onException.
     */
    private static class Call<T> implements InvocationFuture<T> {
        RequestCallback<T> callback;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        void succeeded(T result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        void failed(int code) {
            if (callback != null) {
                callback.onFailed(code);
            }
        }
    }
}
