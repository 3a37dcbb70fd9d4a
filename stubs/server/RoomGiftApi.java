// Stand-in backend: voice rooms: gifts, blind boxes, rankings and dispatch.
package server;

import static server.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts (seed "gifts"; "box_gifts" are won from boxes only and joined to them), their categories
 * ("gift_tags"), each user's backpack ("bags" {user_id, gift_id, count}), blind boxes ("boxes" with
 * trophies {gift_id, odds}) and their wins ("box_awards"), the room rankings computed from
 * "gift_records", and dispatches to gods ("dispatches"). A gift of 520 diamonds or more, a box win of 1000 or
 * more and the room's new top three givers are announced to every user by an IM custom notification.
 */
class RoomGiftApi {
    private static final int BANNER_GIFT = 520, BANNER_TROPHY = 1000;
    private final Backend b;

    RoomGiftApi(MowanServer server, Backend b) {
        this.b = b;
        for (String key : new String[]{"gift_tags", "bags", "boxes", "box_gifts", "box_awards", "dispatches"}) {
            if (!b.seed.has(key)) b.seed.add(key, new JsonArray());
        }
        for (JsonElement e : b.seed.getAsJsonArray("box_gifts")) b.gifts.add(e);

        server.on("GET chat/v1/gift/categories", r -> list(b.seed.getAsJsonArray("gift_tags"), "id title"));
        server.on("GET chat/v1/gift/index", this::giftList);
        server.on("GET chat/v1/user/bags", this::bags);
        server.on("POST chat/v1/gift/send", this::send);
        server.on("GET chat/v1/user/catDiamond", r -> obj("diamond_amount", s(b.user(r), "diamond_amount").isEmpty() ? "0" : s(b.user(r), "diamond_amount")));
        server.on("GET chat/v1/box/index", r -> {
            JsonArray out = list(b.seed.getAsJsonArray("boxes"), "id title icon price");
            for (JsonElement e : out) e.getAsJsonObject().addProperty("type", "box");
            return out;
        });
        server.on("GET chat/v1/box/trophies", r -> trophies(box(r)));
        server.on("POST chat/v1/box/open", this::open);
        server.on("GET chat/v1/box/award", this::awards);
        server.on("POST chat/v1/rank/room", this::rank);
        server.on("GET game/v1/service/servicesList", r -> list(b.services, "id title"));
        server.on("GET game/v1/service/serviceLevel", r -> levels(service(r.p("service_id"))));
        server.on("POST game/v1/order/sendOrderToGods", this::dispatch);
    }

    private static JsonArray list(JsonArray from, String fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : from) out.add(pick(e.getAsJsonObject(), fields, null));
        return out;
    }

    private JsonObject gift(String id) throws MowanServer.Fail {
        JsonObject g = find(b.gifts, "id", id);
        if (g == null) throw new MowanServer.Fail("400", "礼物不存在");
        return g;
    }

    /** The shop's gifts, of one category when tag_id is given. */
    private JsonElement giftList(MowanServer.Req r) throws MowanServer.Fail {
        JsonArray ids = null;
        if (!r.p("tag_id").isEmpty()) {
            JsonObject tag = find(b.seed.getAsJsonArray("gift_tags"), "id", r.p("tag_id"));
            if (tag == null) throw new MowanServer.Fail("400", "礼物分类不存在");
            ids = tag.getAsJsonArray("gift_ids");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : b.gifts) {
            JsonObject g = e.getAsJsonObject();
            if ("0".equals(s(g, "shop")) || ids != null && !ids.contains(g.get("id"))) continue;
            out.add(pick(g, "id title icon price_diamond", null));
        }
        return out;
    }

    private JsonObject bag(JsonObject u, String giftId) {
        for (JsonElement e : b.seed.getAsJsonArray("bags")) {
            JsonObject row = e.getAsJsonObject();
            if (s(row, "user_id").equals(s(u, "id")) && s(row, "gift_id").equals(giftId)) return row;
        }
        JsonObject row = obj("user_id", s(u, "id"), "gift_id", giftId, "count", "0");
        b.seed.getAsJsonArray("bags").add(row);
        return row;
    }

    private JsonElement bags(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("bags")) {
            JsonObject row = e.getAsJsonObject();
            if (!s(row, "user_id").equals(s(u, "id")) || n(row, "count") <= 0) continue;
            JsonObject item = pick(gift(s(row, "gift_id")), "id title icon price_diamond", null);
            item.addProperty("count", s(row, "count"));
            item.addProperty("type", "gift");
            out.add(item);
        }
        return out;
    }

    /**
     * count of gift_id to each of to_user_ids (user ids, comma-separated; from a card) and agroa_uids (seats)
     * in room_id; from the backpack when type is "bag", else paid in diamonds. Each gift is a gift record.
     */
    private JsonElement send(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject gift = gift(r.p("gift_id"));
        JsonObject room = find(b.rooms, "id", r.p("room_id"));
        if (room == null) throw new MowanServer.Fail("400", "房间不存在");
        int count = r.i("count", 0);
        if (count <= 0) throw new MowanServer.Fail("400", "请选择礼物数量");
        List<JsonObject> to = new ArrayList<>();
        for (String id : r.p("to_user_ids").split(",")) {
            JsonObject receiver = find(b.users, "id", id.trim());
            if (receiver != null) to.add(receiver);
        }
        for (String uid : r.p("agroa_uids").split(",")) {
            JsonObject receiver = find(b.users, "agroa_uid", uid.trim());
            if (receiver != null) to.add(receiver);
        }
        if (to.isEmpty()) throw new MowanServer.Fail("400", "请选择收礼人");
        if ("bag".equals(r.p("type"))) {
            JsonObject row = bag(u, s(gift, "id"));
            if (n(row, "count") < count * to.size()) throw new MowanServer.Fail("400", "背包礼物数量不足");
            row.addProperty("count", String.valueOf(n(row, "count") - count * to.size()));
        } else {
            b.wealth(u, "diamond", -n(gift, "price_diamond") * count * to.size(), "赠送礼物 " + s(gift, "title"));
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        for (JsonObject receiver : to) {
            b.records.add(obj("sender", s(u, "id"), "receiver", s(receiver, "id"), "gift_id", s(gift, "id"),
                    "count", String.valueOf(count), "room_id", s(room, "id"), "time", time));
            if (n(gift, "price_diamond") >= BANNER_GIFT) {
                announce(u, obj("gift_level", n(gift, "price_diamond") >= 1314 ? "3" : "2", "sender_avatar", s(u, "avatar"),
                        "sender_nickname", s(u, "name"), "receiver_nickname", s(receiver, "name"), "room_name", s(room, "title"),
                        "gift_icon", s(gift, "icon"), "gift_count", String.valueOf(count)));
            }
        }
        JsonArray top = new JsonArray();
        for (JsonObject row : ranking(s(room, "id"), "sender", 1)) {
            if (top.size() < 3) top.add(obj("id", s(row, "id"), "avatar", s(row, "avatar")));
        }
        announce(u, obj("room_id", s(room, "id"), "wealth_datas", top));
        return new JsonObject();
    }

    /** A custom notification from u to every user. */
    private void announce(JsonObject from, JsonObject content) {
        for (JsonElement e : b.users) notify(from, e.getAsJsonObject(), content);
    }

    private void notify(JsonObject from, JsonObject to, JsonObject content) {
        Map<String, String> fields = new HashMap<>();
        fields.put("kind", "notify");
        fields.put("from", s(from, "im_accid"));
        fields.put("content", content.toString());
        b.relay.push(s(to, "im_accid"), fields);
    }

    private JsonObject box(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject box = find(b.seed.getAsJsonArray("boxes"), "id", r.p("box_id"));
        if (box == null) throw new MowanServer.Fail("400", "盲盒不存在");
        return box;
    }

    private JsonElement trophies(JsonObject box) throws MowanServer.Fail {
        JsonArray list = new JsonArray();
        for (JsonElement e : box.getAsJsonArray("trophies")) {
            JsonObject g = gift(s(e.getAsJsonObject(), "gift_id"));
            list.add(obj("id", s(g, "id"), "icon", s(g, "icon"), "name", s(g, "title"), "price_diamond", s(g, "price_diamond")));
        }
        return obj("price", s(box, "price"), "price_ten", s(box, "price_ten"), "list", list);
    }

    /** Opens box_id count (1 or 10) times: pays, draws each trophy by its odds into the backpack. */
    private JsonElement open(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject box = box(r);
        int count = r.i("count", 0);
        if (count != 1 && count != 10) throw new MowanServer.Fail("400", "开盒次数错误");
        b.wealth(u, "diamond", -n(box, count == 1 ? "price" : "price_ten"), "开启" + s(box, "title"));
        JsonObject room = find(b.rooms, "id", r.p("room_id"));
        int total = 0;
        for (JsonElement e : box.getAsJsonArray("trophies")) total += n(e.getAsJsonObject(), "odds");
        StringBuilder ids = new StringBuilder();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        for (int i = 0; i < count; i++) {
            int roll = b.random.nextInt(total);
            JsonObject won = null;
            for (JsonElement e : box.getAsJsonArray("trophies")) {
                won = e.getAsJsonObject();
                roll -= n(won, "odds");
                if (roll < 0) break;
            }
            JsonObject g = gift(s(won, "gift_id"));
            JsonObject row = bag(u, s(g, "id"));
            row.addProperty("count", String.valueOf(n(row, "count") + 1));
            b.seed.getAsJsonArray("box_awards").add(obj("user_id", s(u, "id"), "box_id", s(box, "id"), "gift_id", s(g, "id"),
                    "room_id", room == null ? "" : s(room, "id"), "time", time));
            ids.append(i == 0 ? "" : ",").append(s(g, "id"));
            if (n(g, "price_diamond") >= BANNER_TROPHY) {
                announce(u, obj("box_level", s(box, "level"), "avatar", s(u, "avatar"), "name", s(u, "name"),
                        "room_name", room == null ? "" : s(room, "title"), "icon", s(g, "icon"), "count", "1"));
            }
        }
        return obj("trophy_ids", ids.toString());
    }

    /** Wins, newest first, of one box when box_id is given; pages of 10. */
    private JsonElement awards(MowanServer.Req r) throws MowanServer.Fail {
        JsonArray all = b.seed.getAsJsonArray("box_awards");
        JsonArray out = new JsonArray();
        int skip = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
        for (int i = all.size() - 1; i >= 0 && out.size() < PAGE; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (!r.p("box_id").isEmpty() && !r.p("box_id").equals(s(a, "box_id")) || skip-- > 0) continue;
            JsonObject g = gift(s(a, "gift_id"));
            JsonObject winner = find(b.users, "id", s(a, "user_id"));
            out.add(obj("box_name", s(find(b.seed.getAsJsonArray("boxes"), "id", s(a, "box_id")), "title"), "title", s(g, "title"),
                    "icon", s(g, "icon"), "user", pick(winner, "name avatar", null)));
        }
        return out;
    }

    /** section "wealth" ranks givers, "charm" receivers, by diamonds of gifts in the room today and this week. */
    private JsonElement rank(MowanServer.Req r) throws MowanServer.Fail {
        if (find(b.rooms, "id", r.p("room_id")) == null) throw new MowanServer.Fail("400", "房间不存在");
        String side = "charm".equals(r.p("section")) ? "receiver" : "sender";
        Calendar week = Calendar.getInstance();
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        long day = week.getTimeInMillis() / 1000;
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return obj("day", toArray(ranking(r.p("room_id"), side, day)), "week", toArray(ranking(r.p("room_id"), side, week.getTimeInMillis() / 1000)));
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    /** Users by diamonds given (side "sender") or received in room since the time (s), highest first. */
    private List<JsonObject> ranking(String roomId, String side, long since) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            if (!roomId.equals(s(g, "room_id")) || n(g, "time") < since) continue;
            sums.merge(s(g, side), n(find(b.gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count"), Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> sum : sums.entrySet()) {
            JsonObject u = find(b.users, "id", sum.getKey());
            JsonObject row = pick(u, "id agroa_uid name avatar room_level", obj("room_level", "0"));
            row.addProperty("nums", String.valueOf(sum.getValue()));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(row -> -n(row, "nums")));
        return rows;
    }

    private JsonObject service(String id) throws MowanServer.Fail {
        JsonObject svc = find(b.services, "id", id);
        if (svc == null) throw new MowanServer.Fail("400", "请先选择品类");
        return svc;
    }

    /** "0" 不限段位, then the service's levels numbered from 1 in price order. */
    private static JsonArray levels(JsonObject svc) {
        JsonArray out = new JsonArray();
        out.add(obj("id", "0", "title", "不限段位"));
        JsonArray ad = svc.getAsJsonArray("prices_ad");
        for (int i = 0; ad != null && i < ad.size(); i++) {
            out.add(obj("id", String.valueOf(i + 1), "title", s(ad.get(i).getAsJsonObject(), "name")));
        }
        return out;
    }

    /**
     * Sends the room's order request to every god offering service_id (at level_id, when given) as the
     * IM dispatch card ("grab_order" attachment, DispatchInfo in the remote extension).
     */
    private JsonElement dispatch(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject svc = service(r.p("service_id"));
        JsonObject room = find(b.rooms, "id", r.p("room_id"));
        if (room == null) throw new MowanServer.Fail("400", "房间不存在");
        if (r.p("describe_content").isEmpty()) throw new MowanServer.Fail("400", "请先选择类型和输入内容");
        String level = "不限段位";
        for (JsonElement e : levels(svc)) {
            if (s(e.getAsJsonObject(), "id").equals(r.p("level_id"))) level = s(e.getAsJsonObject(), "title");
        }
        JsonObject ext = obj("room_name", s(room, "title"), "emcee_name", s(u, "name"), "type", "grab_order",
                "list_text", r.p("describe_content"), "service_title", s(svc, "title"), "service_level", level,
                "room_id", s(room, "id"), "agora_channel_id", s(room, "agora_channelId"), "describe_content", r.p("describe_content"));
        JsonObject attach = obj("type", "grab_order", "content", "[派单]", "service_title", s(svc, "title"),
                "service_icon", s(svc, "icon"), "list_text", r.p("describe_content"));
        int sent = 0;
        for (JsonObject god : b.godRows(s(svc, "id"))) {
            if (s(god, "id").equals(s(u, "id")) || !level.equals("不限段位") && !level.equals(s(god, "level"))) continue;
            Map<String, String> fields = new HashMap<>();
            fields.put("kind", "msg");
            fields.put("from", s(u, "im_accid"));
            fields.put("type", "custom");
            fields.put("body", "[派单]");
            fields.put("attach", attach.toString());
            fields.put("ext", ext.toString());
            b.relay.push(s(find(b.users, "id", s(god, "id")), "im_accid"), fields);
            sent++;
        }
        if (sent == 0) throw new MowanServer.Fail("400", "暂无符合条件的大神");
        b.seed.getAsJsonArray("dispatches").add(obj("user_id", s(u, "id"), "room_id", s(room, "id"), "service_id", s(svc, "id"),
                "level", level, "describe_content", r.p("describe_content"), "gods", String.valueOf(sent)));
        return new JsonObject();
    }
}
