// Stand-in backend: the IM cards the backend sends when events happen, and the IM-side lookups (user/catChat).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static server.Backend.*;

class ImApi {
    private final Backend b;

    ImApi(MowanServer server, Backend b) {
        this.b = b;
        server.on("GET game/v1/user/catChat", this::catChat);
    }

    /** The user behind an IM account, as a chat screen needs them (put_blackList: whether the asker blocked them). */
    private JsonElement catChat(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject me = b.user(r);
        JsonObject u = find(b.users, "im_accid", r.p("im_accid"));
        if (u == null) throw new MowanServer.Fail("400", "用户不存在");
        JsonObject o = pick(u, "id god_id pretty_uid im_accid name", DEFAULTS);
        o.addProperty("put_blackList", blocked(s(me, "id"), s(u, "id")) ? "1" : "0");
        return obj("user", o);
    }

    /** Whether seed "black_lists" ([from, to] pairs, as follows) holds from blocking to. */
    private boolean blocked(String from, String to) {
        if (!b.seed.has("black_lists")) return false;
        for (JsonElement e : b.seed.getAsJsonArray("black_lists")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(from) && e.getAsJsonArray().get(1).getAsString().equals(to)) return true;
        }
        return false;
    }

    /** A chat message from one IM account to another, in the relay's fields; the sender gets a copy (shown as sent). */
    void card(String from, String to, String body, JsonObject attach, JsonObject ext) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("kind", "msg");
        fields.put("from", from);
        fields.put("to", to);
        fields.put("type", "custom");
        fields.put("body", body);
        fields.put("attach", attach.toString());
        if (ext != null) fields.put("ext", ext.toString());
        b.relay.push(to, fields);
        if (!from.equals(SYSTEM)) b.relay.push(from, fields);
    }

    static final String SYSTEM = "system_notice";
}
