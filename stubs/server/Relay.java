// Stand-in for the IM (NIM) and room-signalling (Agora RTM) servers: a mailbox per account for messages and custom notifications.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are objects of string fields: seq (rising over the whole relay), time (ms), kind ("msg" or
 * "notify"), from, to, and whatever else the sender gave (type, body, attach, content…). Accounts issued
 * at login (im_accid/im_token) only act with their token; any other name, such as a room channel, is an
 * open mailbox. HTTP: POST im/login {account, token}; POST im/send {from, to, token, kind, …};
 * GET im/fetch {account, token, since}.
 */
class Relay {
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<JsonObject>> boxes = new HashMap<>();
    private long seq;

    void routes(MowanServer server) {
        server.on("POST im/login", r -> {
            if (!tokens.containsKey(r.p("account"))) throw new MowanServer.Fail("404", "IM账号不存在");
            check(r.p("account"), r.p("token"));
            return new JsonObject();
        });
        server.on("POST im/send", r -> {
            check(r.p("from"), r.p("token"));
            if (r.p("to").isEmpty()) throw new MowanServer.Fail("400", "缺少接收方");
            Map<String, String> fields = new LinkedHashMap<>(r.params);
            fields.remove("token");
            return new JsonPrimitive(push(r.p("to"), fields));
        });
        server.on("GET im/fetch", r -> {
            check(r.p("account"), r.p("token"));
            return fetch(r.p("account"), Long.parseLong(r.p("since").isEmpty() ? "0" : r.p("since")));
        });
    }

    private void check(String account, String token) throws MowanServer.Fail {
        String expected = tokens.get(account);
        if (expected != null && !expected.equals(token)) throw new MowanServer.Fail("1015", "IM登录已失效");
    }

    /** Creates the account or gives it a new token; its mailbox is kept. */
    void register(String account, String token) {
        tokens.put(account, token);
    }

    /** Puts an item in to's mailbox; fields should carry kind and from. Returns its seq. */
    long push(String to, Map<String, String> fields) {
        JsonObject item = new JsonObject();
        item.addProperty("seq", String.valueOf(++seq));
        item.addProperty("time", String.valueOf(System.currentTimeMillis()));
        item.addProperty("to", to);
        for (Map.Entry<String, String> f : fields.entrySet()) item.addProperty(f.getKey(), f.getValue());
        boxes.computeIfAbsent(to, k -> new ArrayList<>()).add(item);
        MowanServer.log("relay " + fields.get("kind") + " " + fields.get("from") + " -> " + to);
        return seq;
    }

    /** The items of account's mailbox after seq since, oldest first. */
    private JsonArray fetch(String account, long since) {
        JsonArray out = new JsonArray();
        for (JsonObject item : boxes.getOrDefault(account, new ArrayList<JsonObject>())) {
            if (Long.parseLong(item.get("seq").getAsString()) > since) out.add(item);
        }
        return out;
    }
}
