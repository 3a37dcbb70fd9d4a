// Stand-in backend: home, companions' pages, search, follows, gifts to a companion and rankings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Backend.*;

/**
 * Answers social and ranking routes from shared Backend state, with each handler registered on a
 * MowanServer route in the constructor. Handlers that change state are sendGift, which charges
 * diamonds and appends to b.records or "naming_records", and focus, which toggles a [follower,
 * followed] pair in the seed "follows" array. The page, gift-wall and ranking handlers rebuild
 * their counts and orderings from those same lists on every call, so a gift or follow shows up on
 * the next request. Unknown users, gifts, services or sections end the call with a
 * MowanServer.Fail carrying code "400".
 */
class SocialApi {
    private final Backend b;

    SocialApi(MowanServer server, Backend b) {
        this.b = b;
        server.on("POST game/v1/banner/detail", this::bannerDetail);
        server.on("POST game/v1/god/show", this::show);
        server.on("POST game/v1/user/userShow", this::show);
        server.on("GET game/v1/gift/display", this::giftWall);
        server.on("GET game/v1/gift/index", this::giftList);
        server.on("POST game/v1/gift/catNaming", this::catNaming);
        server.on("POST game/v1/gift/send", this::sendGift);
        server.on("POST game/v1/focus/store", this::focus);
        server.on("POST game/v1/user/relationShip", this::relationShip);
        server.on("POST game/v1/god/detailService", this::detailService);
        server.on("POST game/v1/review/more", this::reviews);
        server.on("GET chat/v1/rank/guard", r -> giftRows(false));
        server.on("GET chat/v1/rank/realLove", r -> giftRows(true));
        server.on("POST chat/v1/rank/home", this::rankHome);
        server.on("GET chat/v1/rank/homeHot", r -> luck());
        server.on("GET chat/v1/rank/popularity", this::popularity);
    }


    private static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private JsonElement bannerDetail(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject banner = find(b.seed.getAsJsonArray("banners"), "id", r.p("id"));
        if (banner == null) throw new MowanServer.Fail("400", "活动不存在");
        return obj("title", s(banner, "title"), "detail_url", s(banner, "detail_url"));
    }

    /** A user's page, by pretty uid, god id or IM account; services, photos, room, fans and gifts received. */
    private JsonElement show(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = !r.p("uid").isEmpty() ? find(b.users, "pretty_uid", r.p("uid"))
                : !r.p("im_accid").isEmpty() ? find(b.users, "im_accid", r.p("im_accid"))
                : r.p("god_id").isEmpty() || "0".equals(r.p("god_id")) ? null : find(b.users, "god_id", r.p("god_id"));
        if (u == null) throw new MowanServer.Fail("400", "用户不存在");
        applyNaming(u);
        JsonObject me = b.viewer(r);
        String id = s(u, "id");
        JsonObject o = pick(u, "id god_id im_accid name avatar age sex province city is_online name_level name_suffix chat_room_id", DEFAULTS);
        o.addProperty("video_url", s(u, "voice_url"));  // the page's banner plays it as the voice sample
        o.add("photos", u.has("photos") ? u.getAsJsonArray("photos") : new JsonArray());
        int fans = 0, gifts = 0;
        for (JsonElement e : b.seed.getAsJsonArray("follows")) {
            if (e.getAsJsonArray().get(1).getAsString().equals(id)) fans++;
        }
        for (JsonElement e : b.records) {
            if (s(e.getAsJsonObject(), "receiver").equals(id)) gifts += n(e.getAsJsonObject(), "count");
        }
        o.addProperty("fans_count", String.valueOf(fans));
        o.addProperty("gift_count", String.valueOf(gifts));
        o.addProperty("has_focus", me != null && b.follows(s(me, "id"), id) ? "1" : "0");
        boolean blocked = false;
        for (JsonElement e : b.list("blacklist")) {
            JsonArray f = e.getAsJsonArray();
            blocked |= me != null && f.get(0).getAsString().equals(s(me, "id")) && f.get(1).getAsString().equals(id);
        }
        o.addProperty("put_blackList", blocked ? "1" : "0");
        JsonObject room = find(b.rooms, "id", s(u, "chat_room_id"));
        o.addProperty("chat_room_channelId", s(room, "agora_channelId"));
        o.addProperty("chat_room_title", s(room, "title"));
        o.addProperty("chat_room_cover", s(room, "cover"));
        o.addProperty("chat_room_hots", s(room, "hots"));
        JsonArray services = new JsonArray();
        if (isGod(u) && u.has("services")) {
            for (JsonElement e : u.getAsJsonArray("services")) services.add(service(e.getAsJsonObject()));
        }
        o.add("services", services);
        return o;
    }

    /** A god's service as PlayDetailsInfo.ServicesBean reads it (id is the god service's id). */
    private JsonObject service(JsonObject gs) {
        JsonObject svc = find(b.services, "id", s(gs, "service_id"));
        JsonObject o = pick(gs, "id level price count voice_url voice_length", null);
        o.addProperty("title", s(svc, "title"));
        o.addProperty("icon", s(svc, "icon"));
        o.addProperty("calculate_id", s(svc, "calculate_id"));
        o.addProperty("price_diamond", String.valueOf(n(gs, "price") * n(b.seed, "diamonds_per_yuan")));
        return o;
    }

    private JsonElement detailService(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject god = null, gs = null;
        for (JsonElement e : b.users) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("services")) continue;
            JsonObject found = find(u.getAsJsonArray("services"), "id", r.p("god_service_id"));
            if (found != null) {
                god = u;
                gs = found;
            }
        }
        if (gs == null) throw new MowanServer.Fail("400", "服务不存在");
        JsonObject service = service(gs);
        service.addProperty("service_id", s(gs, "service_id"));
        service.addProperty("intro", s(gs, "intro"));
        service.addProperty("pic", s(find(b.services, "id", s(gs, "service_id")), "example_pic"));
        List<JsonObject> reviews = reviewsOf(s(gs, "id"));
        int total = 0;
        for (JsonObject v : reviews) total += n(v, "score");
        service.addProperty("rating", reviews.isEmpty() ? "5.0" : String.format("%.1f", total / (double) reviews.size()));
        return obj("god", pick(god, "god_id im_accid name avatar age sex province city is_online name_level name_suffix", DEFAULTS),
                "god_service", service, "reviews", obj("count", String.valueOf(reviews.size())));
    }

    /** Seed "reviews" of a god service, newest (highest id) first. */
    private List<JsonObject> reviewsOf(String godServiceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.list("reviews")) {
            if (s(e.getAsJsonObject(), "god_service_id").equals(godServiceId)) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt(v -> -n(v, "id")));
        return out;
    }

    /** Reviews of a god service, 10 at a time, after the cursor id when one is given. */
    private JsonElement reviews(MowanServer.Req r) {
        int cursor = r.i("id", 0);
        JsonArray out = new JsonArray();
        for (JsonObject v : reviewsOf(r.p("god_service_id"))) {
            if (cursor > 0 && n(v, "id") >= cursor || out.size() == PAGE) continue;
            JsonObject from = find(b.users, "id", s(v, "user_id"));
            out.add(obj("id", s(v, "id"), "name", s(from, "name"), "avatar", s(from, "avatar"), "content", s(v, "content"),
                    "rating", s(v, "score"), "created_at", time(Long.parseLong(s(v, "time")), "yyyy-MM-dd HH:mm")));
        }
        return out;
    }

    /** The gifts a user received, one row per gift with its total count. */
    private JsonElement giftWall(MowanServer.Req r) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            if (s(g, "receiver").equals(r.p("user_id"))) counts.merge(s(g, "gift_id"), n(g, "count"), Integer::sum);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : b.gifts) {
            JsonObject gift = e.getAsJsonObject();
            Integer count = counts.get(s(gift, "id"));
            if (count != null) out.add(obj("icon", s(gift, "icon"), "count", String.valueOf(count)));
        }
        return obj("list", out);
    }

    /** type 1: the gifts; type 2: the namings (冠名); with my diamond balance. */
    private JsonElement giftList(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : "2".equals(r.p("type")) ? b.list("namings") : b.gifts) {
            if (!b.list("box_gifts").contains(e)) out.add(pick(e.getAsJsonObject(), "id title icon price_diamond", null));
        }
        return obj("user_diamond", String.valueOf(n(u, "diamond_amount")), "list", out);
    }

    /** When a new naming of the user would start: the end of the one running, or "" when none runs. */
    private JsonElement catNaming(MowanServer.Req r) throws MowanServer.Fail {
        b.user(r);
        JsonObject to = find(b.users, "id", r.p("user_id"));
        if (to == null) throw new MowanServer.Fail("400", "用户不存在");
        long end = namingEnd(s(to, "id"));
        return obj("start_time", end > now() ? time(end, "yyyy-MM-dd HH:mm") : "");
    }

    private long namingEnd(String userId) {
        long end = 0;
        for (JsonElement e : b.list("naming_records")) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "receiver").equals(userId)) end = Math.max(end, Long.parseLong(s(n, "end")));
        }
        return end;
    }

    /** The naming running now, if any, shows as the user's name level and suffix. */
    private void applyNaming(JsonObject u) {
        long t = now();
        for (JsonElement e : b.list("naming_records")) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "receiver").equals(s(u, "id")) && Long.parseLong(s(n, "start")) <= t && t < Long.parseLong(s(n, "end"))) {
                u.addProperty("name_level", s(n, "naming_id"));
                u.addProperty("name_suffix", s(n, "name"));
            }
        }
    }

    /**
     * A gift (remark "") or a naming (remark = the name) to each of to_user_ids, paid in diamonds; gifts go
     * to seed "gift_records", namings to "naming_records" {sender, receiver, naming_id, name, start, end}.
     */
    private JsonElement sendGift(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        boolean naming = !r.p("remark").isEmpty();
        JsonObject gift = find(naming ? b.list("namings") : b.gifts, "id", r.p("gift_id"));
        if (gift == null) throw new MowanServer.Fail("400", "礼物不存在");
        int count = naming ? 1 : r.i("count", 0);
        if (count < 1) throw new MowanServer.Fail("400", "请选择礼物数量");
        List<JsonObject> to = new ArrayList<>();
        for (String id : r.p("to_user_ids").split(",")) {
            JsonObject t = find(b.users, "id", id.trim());
            if (t == null) throw new MowanServer.Fail("400", "用户不存在");
            if (t == u) throw new MowanServer.Fail("400", "不能给自己送礼物");
            to.add(t);
        }
        b.wealth(u, "diamond", -n(gift, "price_diamond") * count * to.size(), (naming ? "冠名" : "赠送") + s(gift, "title"));
        for (JsonObject t : to) {
            if (naming) {
                long start = Math.max(now(), namingEnd(s(t, "id")));
                b.list("naming_records").add(obj("sender", s(u, "id"), "receiver", s(t, "id"), "naming_id", s(gift, "id"),
                        "name", r.p("remark"), "start", String.valueOf(start), "end", String.valueOf(start + n(gift, "days") * 86400L)));
                applyNaming(t);
            } else {
                b.records.add(obj("sender", s(u, "id"), "receiver", s(t, "id"), "gift_id", s(gift, "id"),
                        "count", String.valueOf(count), "room_id", "0", "time", String.valueOf(now())));
            }
        }
        return new JsonObject();
    }

    /** Follows the user, or unfollows when already following; has_focus tells which. */
    private JsonElement focus(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject to = find(b.users, "id", r.p("id"));
        if (to == null) throw new MowanServer.Fail("400", "用户不存在");
        if (to == u) throw new MowanServer.Fail("400", "不能关注自己");
        JsonArray follows = b.seed.getAsJsonArray("follows");
        for (int i = 0; i < follows.size(); i++) {
            JsonArray f = follows.get(i).getAsJsonArray();
            if (f.get(0).getAsString().equals(s(u, "id")) && f.get(1).getAsString().equals(s(to, "id"))) {
                follows.remove(i);
                return obj("has_focus", "0");
            }
        }
        JsonArray f = new JsonArray();
        f.add(s(u, "id"));
        f.add(s(to, "id"));
        follows.add(f);
        return obj("has_focus", "1");
    }

    /** type_id 1: friends (following each other), 2: those I follow, 3: my fans. */
    private JsonElement relationShip(MowanServer.Req r) throws MowanServer.Fail {
        String me = s(b.user(r), "id");
        String type = r.p("type_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : b.users) {
            String id = s(e.getAsJsonObject(), "id");
            boolean mine = b.follows(me, id), fan = b.follows(id, me);
            if ("1".equals(type) ? mine && fan : "2".equals(type) ? mine : "3".equals(type) && fan) {
                out.add(pick(e.getAsJsonObject(), "name avatar specific_sign im_accid", null));
            }
        }
        return out;
    }

    /** Gifts given, newest first: in rooms (真爱) or to companions outside rooms (守护). */
    private JsonElement giftRows(boolean inRoom) {
        JsonArray out = new JsonArray();
        for (int i = b.records.size() - 1; i >= 0; i--) {
            JsonObject g = b.records.get(i).getAsJsonObject();
            JsonObject room = find(b.rooms, "id", s(g, "room_id"));
            if (inRoom != (room != null)) continue;
            JsonObject from = find(b.users, "id", s(g, "sender")), to = find(b.users, "id", s(g, "receiver"));
            JsonObject gift = find(b.gifts, "id", s(g, "gift_id"));
            JsonObject o = obj("sender_nickname", s(from, "name"), "sender_avatar", s(from, "avatar"),
                    "receiver_nickname", s(to, "name"), "receiver_avatar", s(to, "avatar"),
                    "gift_name", s(gift, "title"), "gift_icon", s(gift, "icon"), "time_interval", ago(g));
            if (inRoom) {
                o.addProperty("room_name", s(room, "title"));
                o.addProperty("room_id", s(room, "id"));
                o.addProperty("room_channelId", s(room, "agora_channelId"));
            } else {
                o.addProperty("sender_uid", s(from, "pretty_uid"));
                o.addProperty("receiver_uid", s(to, "pretty_uid"));
                o.addProperty("god_id", s(to, "god_id"));
            }
            out.add(o);
        }
        return out;
    }

    /** How long ago a record's "time" was, "" when it has none. */
    private static String ago(JsonObject record) {
        if (s(record, "time").isEmpty()) return "";
        long t = now() - Long.parseLong(s(record, "time"));
        return t < 60 ? "刚刚" : t < 3600 ? t / 60 + "分钟前" : t < 86400 ? t / 3600 + "小时前" : t / 86400 + "天前";
    }

    /** 手气: blind-box wins in rooms (seed "box_awards"), the most valuable first. */
    private JsonElement luck() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.list("box_awards")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject room = find(b.rooms, "id", s(a, "room_id"));
            if (room == null) continue;
            JsonObject u = find(b.users, "id", s(a, "user_id")), g = find(b.gifts, "id", s(a, "gift_id"));
            rows.add(obj("id", s(a, "box_id"), "avatar", s(u, "avatar"), "name", s(u, "name"),
                    "box_name", s(find(b.list("boxes"), "id", s(a, "box_id")), "title"), "consume_count", "1",
                    "award_record", s(g, "title"), "get_count", "1", "trophy_id", s(g, "id"), "trophy_icon", s(g, "icon"),
                    "gift_icon", s(g, "icon"), "price", s(g, "price_diamond"), "time_str", ago(a), "box_open_time", s(a, "time"),
                    "chat_room_id", s(room, "id"), "chat_room_channelId", s(room, "agora_channelId"), "room_name", s(room, "title")));
        }
        rows.sort(Comparator.comparingInt(o -> -n(o, "price")));
        JsonArray out = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(20, rows.size()))) out.add(o);
        return out;
    }

    /** section wealth: diamonds given, charm: diamonds received, highest first. */
    private JsonElement rankHome(MowanServer.Req r) throws MowanServer.Fail {
        if (!r.p("section").matches("wealth|charm")) throw new MowanServer.Fail("400", "榜单不存在");
        boolean wealth = r.p("section").equals("wealth");
        Map<String, Integer> scores = new HashMap<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            scores.merge(s(g, wealth ? "sender" : "receiver"), n(find(b.gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count"), Integer::sum);
        }
        List<String> ids = new ArrayList<>(scores.keySet());
        ids.sort(Comparator.comparingInt(id -> -scores.get(id)));
        JsonArray users = new JsonArray();
        for (String id : ids) {
            JsonObject o = pick(find(b.users, "id", id), "name avatar age sex specific_sign", null);
            o.addProperty("nums", String.valueOf(scores.get(id)));
            users.add(o);
        }
        return obj("users", users);
    }

    /** Gods by orders taken (seed "orders" accepted, serving or finished) today (type 1) or this week (type 2). */
    private JsonElement popularity(MowanServer.Req r) {
        Calendar since = Calendar.getInstance();
        since.set(Calendar.HOUR_OF_DAY, 0);
        since.set(Calendar.MINUTE, 0);
        since.set(Calendar.SECOND, 0);
        if ("2".equals(r.p("type"))) {
            since.setFirstDayOfWeek(Calendar.MONDAY);
            since.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        Map<String, Integer> taken = new HashMap<>();
        for (JsonElement e : b.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "status").matches("accepted|serving|finished") && n(o, "time") >= since.getTimeInMillis() / 1000) {
                taken.merge(s(o, "god_uid"), 1, Integer::sum);
            }
        }
        List<String> ids = new ArrayList<>(taken.keySet());
        ids.sort(Comparator.comparingInt(id -> -taken.get(id)));
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject u = find(b.users, "id", id);
            out.add(obj("nickname", s(u, "name"), "avatar", s(u, "avatar"), "age", s(u, "age"), "sex", s(u, "sex"),
                    "pretty_uid", s(u, "pretty_uid"), "total", String.valueOf(taken.get(id))));
        }
        return out;
    }
}
