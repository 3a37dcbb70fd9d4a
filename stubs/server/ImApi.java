// Stand-in backend: the IM cards the backend sends when events happen (in the JSON CustomAttachParser reads, with
// the remote-extension fields the app's view holders read), and the IM-side lookups (user/catChat).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static server.Backend.*;

class ImApi {
    /** An unpaid order gets a reminder after WAIT_MS and times out after TIMEOUT_MS ("请在15分钟内支付"). */
    static long WAIT_MS = 5 * 60 * 1000, TIMEOUT_MS = 15 * 60 * 1000;
    private final Backend b;
    /** Orders placed (by number): the card fields, buyer, god, placed time and what has been sent about them. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Set<String> sent = new HashSet<>();

    ImApi(MowanServer server, Backend b) {
        this.b = b;
        server.on("GET game/v1/user/catChat", this::catChat);
        server.on("POST game/v1/service/serviceDetailIm", r -> {
            serviceCard(b.user(r), r.p("god_service_id"));
            return new JsonObject();
        });
        server.after("POST game/v1/god/detailService", (r, data) -> {
            JsonObject me = b.viewer(r);
            if (me != null && sent.add("service " + s(me, "id") + " " + r.p("god_service_id"))) serviceCard(me, r.p("god_service_id"));
        });
        server.after("POST game/v1/god/show", this::browsed);
        server.after("POST game/v1/user/userShow", this::browsed);
        server.after("POST game/v1/focus/store", (r, data) -> focused(b.user(r), find(b.users, "id", r.p("id")), data));
        server.after("POST chat/v1/user/focus", (r, data) -> focused(b.user(r), find(b.users, "agroa_uid", r.p("agroa_uid")), data));
        server.after("POST game/v1/order/store", this::orderPlaced);
        server.after("POST game/v1/order/pay", (r, data) -> {
            JsonObject o = orders.get(r.p("no"));
            if (o == null || !sent.add("paid " + r.p("no"))) return;
            JsonObject fields = o.getAsJsonObject("fields");
            fields.addProperty("content", "我发起了一笔新订单，赶快接单把！～");
            card(s(o, "buyer"), s(o, "god"), "[订单]", fields, fields, true);
        });
        server.after("POST game/v1/order/cancel", (r, data) -> sent.add("paid " + r.p("no")));
        server.after("GET im/fetch", (r, data) -> unpaid());
        server.after("POST game/v1/gift/send", this::gift);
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

    /** Whether seed "blacklist" ([from, to] pairs, as follows) holds from blocking to. */
    private boolean blocked(String from, String to) {
        if (!b.seed.has("blacklist")) return false;
        for (JsonElement e : b.seed.getAsJsonArray("blacklist")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(from) && e.getAsJsonArray().get(1).getAsString().equals(to)) return true;
        }
        return false;
    }


    /** The god of a god service and the service: the god's service card, sent from the god to u. */
    private void serviceCard(JsonObject u, String godServiceId) throws MowanServer.Fail {
        JsonObject[] gs = godService(godServiceId);
        JsonObject svc = find(b.services, "id", s(gs[1], "service_id"));
        JsonObject service = obj("id", s(gs[1], "id"), "service_id", s(svc, "id"), "title", s(svc, "title"), "icon", s(svc, "icon"),
                "intro", s(gs[1], "intro"), "calculate_id", s(svc, "calculate_id"), "price_diamond", price(gs[1]));
        JsonObject ext = obj("content", "服务详情", "god_name", s(gs[0], "name"), "god_avatar", s(gs[0], "avatar"), "god_service", service);
        card(s(gs[0], "im_accid"), s(u, "im_accid"), "[服务详情]", obj("content", "服务详情", "god_service_id", s(gs[1], "id")), ext, false);
    }

    private JsonObject[] godService(String id) throws MowanServer.Fail {
        for (JsonElement e : b.users) {
            JsonObject u = e.getAsJsonObject();
            JsonObject gs = u.has("services") ? find(u.getAsJsonArray("services"), "id", id) : null;
            if (gs != null) return new JsonObject[]{u, gs};
        }
        throw new MowanServer.Fail("400", "服务不存在");
    }

    private String price(JsonObject godService) {
        return String.valueOf(n(godService, "price") * n(b.seed, "diamonds_per_yuan"));
    }

    /** Someone signed in viewed a user's page: a notice to that user, once per viewer. */
    private void browsed(MowanServer.Req r, JsonElement data) {
        JsonObject me = b.viewer(r);
        String id = s(data.getAsJsonObject(), "id");
        JsonObject to = find(b.users, "id", id);
        if (me == null || to == null || me == to || !sent.add("browse " + s(me, "id") + " " + id)) return;
        JsonObject notice = who(me, "user_browse");
        card(s(me, "im_accid"), s(to, "im_accid"), "[浏览]", notice, notice, false);
    }

    /** The fields a notice about user u carries (type, uid, im_accid, user_name, avatar). */
    private JsonObject who(JsonObject u, String type) {
        return obj("type", type, "uid", s(u, "pretty_uid"), "im_accid", s(u, "im_accid"), "user_name", s(u, "name"), "avatar", s(u, "avatar"));
    }

    /** An order placed (unpaid): the buyer's unpaid-order card to the god, and a notice that the buyer is looking for them. */
    private void orderPlaced(MowanServer.Req r, JsonElement data) throws MowanServer.Fail {
        JsonObject buyer = b.user(r);
        String no = s(data.getAsJsonObject(), "no");
        JsonObject[] gs = godService(r.p("god_service_id"));
        JsonObject svc = find(b.services, "id", s(gs[1], "service_id"));
        int count = Math.max(1, r.i("count", 1));
        String price = price(gs[1]);
        String total = r.p("fact_amount_diamond").isEmpty() ? String.valueOf(Integer.parseInt(price) * count) : r.p("fact_amount_diamond");
        JsonObject fields = obj("no", no, "god_service_id", s(gs[1], "id"), "price", s(gs[1], "price"), "count", String.valueOf(count),
                "service_title", s(svc, "title"), "service_icon", s(svc, "icon"), "price_diamond", price,
                "total_amount", String.valueOf(n(gs[1], "price") * count), "total_amount_diamond", total, "im_order_status", "1");
        orders.put(no, obj("buyer", s(buyer, "im_accid"), "god", s(gs[0], "im_accid"), "time", String.valueOf(System.currentTimeMillis()),
                "fields", fields));
        JsonObject unpaid = fields.deepCopy();
        unpaid.addProperty("content", "[订单未支付]");
        card(s(buyer, "im_accid"), s(gs[0], "im_accid"), "[订单未支付]", unpaid, unpaid, true);
        JsonObject looking = who(buyer, "order_no_pay");
        looking.addProperty("title", s(svc, "title"));
        card(s(buyer, "im_accid"), s(gs[0], "im_accid"), "[找陪玩]", looking, looking, false);
    }

    /** Orders still unpaid: a reminder (waitPay) from the buyer after WAIT_MS, a time-out notice to the god after TIMEOUT_MS. */
    private void unpaid() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
            JsonObject o = e.getValue();
            long age = now - Long.parseLong(s(o, "time"));
            if (sent.contains("paid " + e.getKey())) continue;
            if (age >= WAIT_MS && sent.add("wait " + e.getKey())) {
                JsonObject wait = o.getAsJsonObject("fields").deepCopy();
                wait.addProperty("type", "waitPay");
                card(s(o, "buyer"), s(o, "god"), "[订单待支付]", wait, wait, true);
            }
            if (age >= TIMEOUT_MS && sent.add("timeout " + e.getKey())) {
                JsonObject timeout = who(find(b.users, "im_accid", s(o, "buyer")), "order_no_pay_timeout");
                timeout.addProperty("title", s(o.getAsJsonObject("fields"), "service_title"));
                card(s(o, "buyer"), s(o, "god"), "[订单超时]", timeout, timeout, false);
            }
        }
    }

    /** A gift (or, with a remark, a naming) sent: its card from the giver to each receiver. */
    private void gift(MowanServer.Req r, JsonElement data) throws MowanServer.Fail {
        JsonObject me = b.user(r);
        boolean naming = !r.p("remark").isEmpty();
        JsonObject gift = find(naming && b.seed.has("namings") ? b.seed.getAsJsonArray("namings") : b.gifts, "id", r.p("gift_id"));
        if (gift == null) return;
        String content = naming ? "[冠名信息]" : "[礼物信息]";
        // the cards show ids 1-4 as the naming crowns (day, week, year, god), so a plain gift carries no id
        JsonObject ext = obj("content", content, "im_gift_id", naming ? s(gift, "id") : "0", "im_gift_title", s(gift, "title"),
                "im_gift_icon", s(gift, "icon"), "count", naming ? "1" : String.valueOf(Math.max(1, r.i("count", 1))));
        for (String id : r.p("to_user_ids").split(",")) {
            JsonObject to = find(b.users, "id", id.trim());
            if (to != null) card(s(me, "im_accid"), s(to, "im_accid"), content, ext, ext, true);
        }
    }

    /**
     * A custom message from one IM account to another in the relay's fields; with copy, the sender gets it too
     * (shown as sent). Notices about the sender (viewed, followed, looking for a companion) go to the other side only.
     */
    private void card(String from, String to, String body, JsonObject attach, JsonObject ext, boolean copy) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("kind", "msg");
        fields.put("from", from);
        fields.put("to", to);
        fields.put("type", "custom");
        fields.put("body", body);
        fields.put("attach", attach.toString());
        fields.put("ext", ext.toString());
        b.relay.push(to, fields);
        if (copy) b.relay.push(from, fields);
    }

    /** A follow (from a profile or a room card) sends the followed user the follow card. */
    private void focused(JsonObject me, JsonObject to, JsonElement data) {
        if (to != null && "1".equals(s(data.getAsJsonObject(), "has_focus"))) {
            JsonObject notice = who(me, "user_focus");
            card(s(me, "im_accid"), s(to, "im_accid"), "[关注]", notice, notice, false);
        }
    }
}
