// Stand-in for the app backend's data and rules: state seeded from seed.json, every answer computed from it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Backend {
    static final int PAGE = 10;
    private static final String USER_FIELDS = "id pretty_uid name avatar sex birthday province city specific_sign im_token god_id "
            + "diamond_amount agroa_uid union_id union_title union_icon union_person_rate name_suffix name_level contact_phone "
            + "auth_card ali_view banck_view greeted_status need_apply apply_status video_url video_cover video_length voice_url voice_length";
    static final JsonObject DEFAULTS = obj("god_id", "0", "union_id", "0", "name_level", "0", "diamond_amount", "0",
            "greeted_status", "0", "need_apply", "1", "apply_status", "0", "ali_view", "1", "banck_view", "1", "is_online", "0", "chat_room_id", "0");

    final JsonObject seed;
    final JsonArray users, services, rooms, tags, gifts, records;
    final Relay relay;
    final String url;
    final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();

    Backend(MowanServer server, JsonObject seed) {
        this.seed = seed;
        users = seed.getAsJsonArray("users");
        services = seed.getAsJsonArray("services");
        rooms = seed.getAsJsonArray("rooms");
        tags = seed.getAsJsonArray("room_tags");
        gifts = seed.getAsJsonArray("gifts");
        records = seed.getAsJsonArray("gift_records");
        relay = server.relay;
        url = server.url();
        for (JsonElement u : users) imAccount(u.getAsJsonObject());

        server.on("GET game/v1/index/version", r -> seed.get("version"));
        server.on("POST game/v1/sms/send", this::sendSms);
        server.on("POST game/v1/login/login", this::login);
        server.on("POST game/v1/login/fill", this::fill);
        server.on("POST game/v1/user/show", r -> userInfo(user(r)));
        server.on("POST game/v1/index/index", r -> home());
        server.on("POST game/v1/index/showGift", r -> showGift());
        server.on("POST game/v1/service/scrollAll", r -> scrollAll());
        server.on("POST game/v1/service/index", r -> serviceGroups());
        server.on("POST game/v1/god/index", this::gods);
        server.on("POST game/v1/search/recommend", r -> search(null));
        server.on("POST game/v1/search/search", r -> search(r.p("content")));
        server.on("POST chat/v1/index/index", r -> roomHome());
        server.on("GET chat/v1/room/index", this::roomList);
        server.on("POST game/v1/upload/normal", r -> obj("url", upload(r, "file")));
        server.on("POST game/v1/upload/images", r -> {
            JsonArray urls = new JsonArray();
            for (int i = 1; r.params.containsKey(i == 1 ? "file" : "file" + i); i++) urls.add(r.p(i == 1 ? "file" : "file" + i));
            if (urls.size() == 0) throw new MowanServer.Fail("400", "请选择文件");
            return obj("urls", urls);
        });
        // each area's calls, one class each
        new AccountApi(server, this);
        new SocialApi(server, this);
        new OrderApi(server, this);
        new WalletApi(server, this);
        new CompanionApi(server, this);
        new RoomApi(server, this);
        new RoomGiftApi(server, this);
        new ImApi(server, this);
    }

    /** The URL under which the server keeps the request's uploaded file. */
    static String upload(MowanServer.Req r, String field) throws MowanServer.Fail {
        if (r.p(field).isEmpty()) throw new MowanServer.Fail("400", "请选择文件");
        return r.p(field);
    }

    /**
     * Moves u's "diamond" (diamond_amount) or "coin" (coin_amount) balance by delta and records it in
     * seed "wealth_records" {user_id, kind, amount, title, time}; "余额不足" (code 400) when it would go below zero.
     */
    void wealth(JsonObject u, String kind, int delta, String title) throws MowanServer.Fail {
        String field = kind + "_amount";
        int now = n(u, field) + delta;
        if (now < 0) throw new MowanServer.Fail("400", kind.equals("diamond") ? "钻石余额不足" : "金币余额不足");
        u.addProperty(field, String.valueOf(now));
        if (!seed.has("wealth_records")) seed.add("wealth_records", new JsonArray());
        seed.getAsJsonArray("wealth_records").add(obj("user_id", s(u, "id"), "kind", kind, "amount", String.valueOf(delta),
                "title", title, "time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    // Accounts

    /** The user of the request's token; code 1015 when there is none or it is no longer valid. */
    /** The request's user, or null for a visitor. */
    JsonObject viewer(MowanServer.Req r) {
        try {
            return user(r);
        } catch (MowanServer.Fail f) {
            return null;
        }
    }

    /** The seed list under key, made empty when there is none yet. */
    JsonArray list(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    /** The request's page ("page", from 1) of rows, PAGE at a time. */
    static <T> List<T> page(List<T> rows, MowanServer.Req r) {
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + PAGE));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    JsonObject user(MowanServer.Req r) throws MowanServer.Fail {
        String id = tokens.get(r.token);
        if (id == null) throw new MowanServer.Fail("1015", "登录已失效，请重新登录");
        return find(users, "id", id);
    }

    private JsonElement sendSms(MowanServer.Req r) throws MowanServer.Fail {
        String phone = r.p("phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new MowanServer.Fail("400", "请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        MowanServer.log("SMS to +" + (r.p("phone_country").isEmpty() ? "86" : r.p("phone_country")) + " " + phone + ": 您的验证码是 " + code);
        return new JsonObject();
    }

    private JsonElement login(MowanServer.Req r) throws MowanServer.Fail {
        String key, value;
        switch (r.p("register_way")) {
            case "phone":
                key = "phone";
                value = r.p("phone");
                if (r.p("code").isEmpty() || !r.p("code").equals(smsCodes.get(value))) {
                    throw new MowanServer.Fail("400", "验证码错误");
                }
                smsCodes.remove(value);
                break;
            case "qq":
                // QQ's access token names its account: "<openid>.<random>" (see the QQ stand-in)
                key = "qq_openid";
                value = r.p("qq_code").contains(".") ? r.p("qq_code").substring(0, r.p("qq_code").indexOf('.')) : "";
                break;
            case "jg":
                // the one-tap token carries the device's number: Base64 of "<phone>:<random>" (see the JVerification stand-in)
                key = "phone";
                try {
                    value = new String(Base64.getDecoder().decode(r.p("jgToken")), StandardCharsets.UTF_8).split(":")[0];
                } catch (IllegalArgumentException e) {
                    value = "";
                }
                if (!value.isEmpty() && !value.matches("1[3-9]\\d{9}")) throw new MowanServer.Fail("400", "一键登录失败，请使用其他方式登录");
                break;
            default:
                throw new MowanServer.Fail("400", "不支持的登录方式");
        }
        if (value.isEmpty()) throw new MowanServer.Fail("400", "登录凭证不能为空");
        JsonObject u = find(users, key, value);
        boolean first = u == null;
        if (first) u = newUser(key, value);
        u.addProperty("is_online", "1");
        tokens.values().remove(s(u, "id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "id"));
        imAccount(u);
        return obj("token", token, "is_first", first ? "1" : "0", "im_accid", s(u, "im_accid"), "im_token", s(u, "im_token"));
    }

    private JsonObject newUser(String key, String value) {
        int id = 0, pretty = 100000, agora = 20000;
        for (JsonElement e : users) {
            id = Math.max(id, n(e.getAsJsonObject(), "id"));
            pretty = Math.max(pretty, n(e.getAsJsonObject(), "pretty_uid"));
            agora = Math.max(agora, n(e.getAsJsonObject(), "agroa_uid"));
        }
        String uid = String.valueOf(id + 1);
        JsonObject u = obj("id", uid, "pretty_uid", String.valueOf(pretty + 1), "agroa_uid", String.valueOf(agora + 1), key, value,
                "name", "玩家" + (key.equals("phone") ? value.substring(7) : String.valueOf(pretty + 1)),
                "avatar", url + "media/u" + uid + ".png", "god_id", "0");
        if (key.equals("phone")) u.addProperty("contact_phone", value);
        users.add(u);
        return u;
    }

    /** Gives the user an IM account (kept) with a fresh IM token, and registers it with the relay. */
    void imAccount(JsonObject u) {
        if (s(u, "im_accid").isEmpty()) u.addProperty("im_accid", "mw" + s(u, "id"));
        u.addProperty("im_token", UUID.randomUUID().toString().replace("-", ""));
        relay.register(s(u, "im_accid"), s(u, "im_token"));
    }

    private JsonElement fill(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = user(r);
        for (String f : new String[]{"birthday", "name", "avatar", "sex", "service_ids"}) {
            if (!r.p(f).isEmpty()) u.addProperty(f, r.p(f));
        }
        return obj("token", r.token, "is_first", "0", "im_accid", s(u, "im_accid"), "im_token", s(u, "im_token"));
    }

    JsonObject userInfo(JsonObject u) {
        String id = s(u, "id");
        JsonObject o = pick(u, USER_FIELDS, DEFAULTS);
        int focus = 0, fans = 0, friends = 0;
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray f = e.getAsJsonArray();
            if (f.get(0).getAsString().equals(id)) {
                focus++;
                if (follows(f.get(1).getAsString(), id)) friends++;
            }
            if (f.get(1).getAsString().equals(id)) fans++;
        }
        o.addProperty("focus_count", String.valueOf(focus));
        o.addProperty("fans_count", String.valueOf(fans));
        o.addProperty("friend_count", String.valueOf(friends));
        o.addProperty("has_room_role", find(rooms, "owner_id", id) != null ? "1" : "0");
        JsonArray photos = u.has("photos") ? u.getAsJsonArray("photos") : new JsonArray();
        int filled = photos.size() > 0 ? 1 : 0;
        for (String f : new String[]{"name", "avatar", "sex", "birthday", "city", "specific_sign", "voice_url"}) {
            if (!s(u, f).isEmpty()) filled++;
        }
        o.addProperty("process", String.valueOf(filled * 100 / 8));
        o.add("photos", photos);
        o.add("tags", new JsonArray());
        return o;
    }

    boolean follows(String from, String to) {
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray f = e.getAsJsonArray();
            if (f.get(0).getAsString().equals(from) && f.get(1).getAsString().equals(to)) return true;
        }
        return false;
    }

    // Home, services, gods

    private JsonElement home() {
        JsonObject o = new JsonObject();
        o.add("banners", banners("home"));
        JsonArray menu = new JsonArray();
        for (JsonElement e : services) {
            JsonObject item = pick(e.getAsJsonObject(), "id title icon icon_square_index color", null);
            item.addProperty("type_id", s(e.getAsJsonObject(), "category_id"));
            menu.add(item);
        }
        o.add("services", menu);
        o.add("bottom_scroll", menu);
        int leftHots = 0;
        JsonArray left = new JsonArray(), right = new JsonArray(), all = new JsonArray();
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject();
            JsonObject item = pick(room, "id agora_channelId", null);
            String side = s(find(tags, "id", s(room, "tag_id")), "home");
            if (side.equals("left")) {
                left.add(item);
                leftHots += n(room, "hots");
            } else if (side.equals("right")) {
                right.add(item);
            }
            all.add(item);
        }
        o.add("left", obj("hots", String.valueOf(leftHots), "chat_rooms", left));
        o.add("right", obj("chat_rooms", right));
        o.add("bottom", obj("chat_rooms", all));
        return o;
    }

    JsonArray banners(String place) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!place.equals(s(b, "place"))) continue;
            JsonObject item = pick(b, "id cover jump_url type chat_room_id", null);
            item.addProperty("chat_room_channelId", s(find(rooms, "id", s(b, "chat_room_id")), "agora_channelId"));
            out.add(item);
        }
        return out;
    }

    /** Gifts given, newest first. */
    private JsonElement showGift() {
        JsonArray out = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject g = records.get(i).getAsJsonObject();
            JsonObject from = find(users, "id", s(g, "sender")), to = find(users, "id", s(g, "receiver"));
            JsonObject gift = find(gifts, "id", s(g, "gift_id")), room = find(rooms, "id", s(g, "room_id"));
            out.add(obj("title", room != null ? s(room, "title") : s(gift, "title"), "name", s(from, "name"), "avatar", s(from, "avatar"),
                    "count", s(g, "count"), "gift_icon", s(gift, "icon"), "pretty_uid", s(to, "pretty_uid"),
                    "user_get_name", s(to, "name"), "user_get_avatar", s(to, "avatar"), "user_get_god_id", s(to, "god_id")));
        }
        return out;
    }

    private JsonElement scrollAll() {
        JsonArray out = new JsonArray();
        for (JsonElement e : services) {
            JsonObject item = pick(e.getAsJsonObject(), "id title", null);
            item.add("prices_ad", e.getAsJsonObject().get("prices_ad"));
            out.add(item);
        }
        return out;
    }

    /** Services grouped by category. */
    private JsonElement serviceGroups() {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject cat = c.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : services) {
                JsonObject svc = e.getAsJsonObject();
                if (!s(svc, "category_id").equals(s(cat, "id"))) continue;
                JsonObject item = pick(svc, "id title icon calculate_id example_pic status", null);
                item.addProperty("type_id", s(cat, "id"));
                item.add("prices_ad", svc.get("prices_ad"));
                items.add(item);
            }
            out.add(obj("name", s(cat, "name"), "item", items));
        }
        return out;
    }

    /**
     * One row per god and service: the service asked for, or each god's first service when service_id is
     * 0. service_type: 0 综合 (online first), 1 人气 (most orders), 2 新人 (newest gods), 3 价格 (cheapest),
     * 4 段位 (only the level named in service_level). Pages of 10.
     */
    private JsonElement gods(MowanServer.Req r) {
        List<JsonObject> rows = godRows(r.i("service_id", 0) == 0 ? "" : r.p("service_id"));
        int type = r.i("service_type", 0);
        String level = r.p("service_level");
        if (type == 4 && !level.isEmpty() && !level.equals("不限段位")) rows.removeIf(g -> !level.equals(s(g, "level")));
        switch (type) {
            case 1:
                rows.sort(Comparator.comparingInt(g -> -n(g, "count")));
                break;
            case 2:
                rows.sort(Comparator.comparingInt(g -> -n(g, "god_id")));
                break;
            case 3:
                rows.sort(Comparator.comparingInt(g -> n(g, "price")));
                break;
            default:
                rows.sort(Comparator.comparing(g -> !s(g, "is_online").equals("1")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : page(rows, r)) out.add(g);
        return out;
    }

    /** GodInfo rows (plus "count", orders served) of the gods offering serviceId, or each god's first service when "". */
    List<JsonObject> godRows(String serviceId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("services") || !isGod(u)) continue;
            for (JsonElement se : u.getAsJsonArray("services")) {
                JsonObject gs = se.getAsJsonObject();
                if ("2".equals(s(gs, "status"))) continue; // paused by the god (service/update)
                if (!serviceId.isEmpty() && !serviceId.equals(s(gs, "service_id"))) continue;
                JsonObject svc = find(services, "id", s(gs, "service_id"));
                JsonObject row = pick(u, "id god_id pretty_uid name age sex avatar specific_sign is_online city province "
                        + "name_suffix name_level video_cover chat_room_id", DEFAULTS);
                row.addProperty("god_service_id", s(gs, "id"));
                row.addProperty("title", s(svc, "title"));
                row.addProperty("calculate_id", s(svc, "calculate_id"));
                row.addProperty("level", s(gs, "level"));
                row.addProperty("price", s(gs, "price"));
                row.addProperty("price_diamond", String.valueOf(n(gs, "price") * n(seed, "diamonds_per_yuan")));
                row.addProperty("voice_url", s(gs, "voice_url"));
                row.addProperty("voice_length", s(gs, "voice_length"));
                row.addProperty("chat_room_channelId", s(find(rooms, "id", s(row, "chat_room_id")), "agora_channelId"));
                row.addProperty("count", s(gs, "count"));
                rows.add(row);
                if (serviceId.isEmpty()) break;
            }
        }
        return rows;
    }

    /** Gods (online first) when content is null, else the users whose name holds it or whose ID is it. */
    private JsonElement search(String content) throws MowanServer.Fail {
        if (content != null && content.isEmpty()) throw new MowanServer.Fail("400", "请输入搜索内容");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (content == null ? !isGod(u) : !s(u, "name").contains(content) && !s(u, "pretty_uid").equals(content)) continue;
            JsonObject item = pick(u, "god_id pretty_uid im_accid name avatar age sex city is_online", DEFAULTS);
            JsonArray own = u.getAsJsonArray("services");
            item.addProperty("title", own == null || own.size() == 0 ? ""
                    : s(find(services, "id", s(own.get(0).getAsJsonObject(), "service_id")), "title"));
            list.add(item);
        }
        if (content == null) list.sort(Comparator.comparing(item -> !"1".equals(s(item, "is_online"))));
        JsonArray out = new JsonArray();
        for (JsonObject item : list) out.add(item);
        return obj("users", out);
    }

    // Voice rooms

    private JsonElement roomHome() {
        JsonObject o = new JsonObject();
        o.add("banners", banners("room"));
        JsonArray tagList = new JsonArray();
        for (JsonElement e : tags) tagList.add(pick(e.getAsJsonObject(), "id title", null));
        o.add("tags", tagList);
        Map<String, Integer> charm = new HashMap<>(), wealth = new HashMap<>(), hot = new HashMap<>();
        for (JsonElement e : records) {
            JsonObject g = e.getAsJsonObject();
            int value = n(find(gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count");
            charm.merge(s(g, "receiver"), value, Integer::sum);
            wealth.merge(s(g, "sender"), value, Integer::sum);
        }
        for (JsonElement e : rooms) hot.merge(s(e.getAsJsonObject(), "owner_id"), n(e.getAsJsonObject(), "hots"), Integer::sum);
        o.add("user_banner_rank", obj("user_charm", avatarsByScore(charm), "user_wealth", avatarsByScore(wealth), "user_hot", avatarsByScore(hot)));
        return o;
    }

    private JsonArray avatarsByScore(Map<String, Integer> scores) {
        List<String> ids = new ArrayList<>(scores.keySet());
        ids.sort(Comparator.comparingInt(id -> -scores.get(id)));
        JsonArray out = new JsonArray();
        for (String id : ids.subList(0, Math.min(3, ids.size()))) out.add(obj("avatar", s(find(users, "id", id), "avatar")));
        return out;
    }

    /** Rooms of a tag, hottest first; a "hot" tag lists all rooms. */
    private JsonElement roomList(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject tag = find(tags, "id", r.p("tag_id"));
        if (tag == null) throw new MowanServer.Fail("400", "房间分类不存在");
        boolean hot = s(tag, "kind").equals("hot");
        List<JsonObject> list = new ArrayList<>();
        if (s(tag, "kind").equals("collect") && tokens.containsKey(r.token)) {
            String me = s(user(r), "id");
            for (JsonElement e : seed.getAsJsonArray("room_collects")) {
                if (e.getAsJsonArray().get(0).getAsString().equals(me)) list.add(find(rooms, "id", e.getAsJsonArray().get(1).getAsString()));
            }
        }
        for (JsonElement e : rooms) {
            if (hot || s(e.getAsJsonObject(), "tag_id").equals(s(tag, "id"))) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(room -> -n(room, "hots")));
        JsonArray out = new JsonArray();
        for (JsonObject room : list) {
            JsonObject item = pick(room, "id agora_channelId title cover hots pretty_rid", null);
            item.add("tag", obj("title", s(find(tags, "id", s(room, "tag_id")), "title")));
            out.add(item);
        }
        return out;
    }

    static boolean isGod(JsonObject u) {
        return !s(u, "god_id").isEmpty() && !"0".equals(s(u, "god_id"));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The named fields of o as strings ("" when absent, or the value in defaults). */
    static JsonObject pick(JsonObject o, String fields, JsonObject defaults) {
        JsonObject r = new JsonObject();
        for (String f : fields.split(" ")) {
            String v = s(o, f);
            r.addProperty(f, v.isEmpty() && defaults != null && defaults.has(f) ? s(defaults, f) : v);
        }
        return r;
    }

    /** An object from key, value pairs; values are strings or JSON elements. */
    static JsonObject obj(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
            else r.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return r;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }
}
