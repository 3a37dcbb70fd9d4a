// Stand-in backend: voice rooms: entering, seats, cards, roles and room management.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static server.Backend.*;

/**
 * Per room: who is in it (online), roles given by the owner and admins (2 super admin, 3 admin, 4 emcee;
 * the owner is 1, everyone else 0), chat and mic bans, the eight seats ("1".."8") and the mic queue, and the
 * operation log. Favourites are seed "room_collects" [user id, room id]. Users are named by their agroa_uid in requests.
 */
class RoomApi {
    private static final String[] ROLE_NAMES = {"用户", "房主", "超管", "管理", "主持"};
    private final Backend b;
    private final Map<String, Set<String>> online = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private final Map<String, Set<String>> banChat = new HashMap<>(), banMic = new HashMap<>();
    private final Map<String, Map<String, String>> seats = new HashMap<>();
    private final Map<String, Set<String>> queues = new HashMap<>();
    private final Map<String, List<JsonObject>> opLog = new HashMap<>();

    RoomApi(MowanServer server, Backend b) {
        this.b = b;
        server.on("GET chat/v1/room/show", this::show);
        server.on("GET chat/v1/room/createdRtmToken", r -> {
            b.user(r);
            if (r.p("agora_channelId").isEmpty()) throw new MowanServer.Fail("400", "缺少频道");
            // The RTM token here is just a random UUID with its dashes removed. It is not signed
            // the way Agora's token builder signs tokens, which uses the project's app ID and
            // certificate.
            return obj("rtmToken", UUID.randomUUID().toString().replace("-", ""));
        });
        server.on("POST chat/v1/room/exit", this::exit);
        server.on("POST chat/v1/room/collect", r -> {
            JsonObject room = room(r), me = b.user(r);
            if (collected(me, room)) throw new MowanServer.Fail("400", "已经收藏过了");
            JsonArray pair = new JsonArray();
            pair.add(s(me, "id"));
            pair.add(s(room, "id"));
            b.seed.getAsJsonArray("room_collects").add(pair);
            return obj("has_collect", "1");
        });
        server.on("GET chat/v1/user/show", this::members);
        server.on("POST chat/v1/user/focus", r -> {
            JsonObject me = b.user(r), other = byAgora(r.p("agroa_uid"));
            if (s(other, "id").equals(s(me, "id"))) throw new MowanServer.Fail("400", "不能关注自己");
            JsonArray follows = b.seed.getAsJsonArray("follows");
            for (int i = 0; i < follows.size(); i++) {
                JsonArray f = follows.get(i).getAsJsonArray();
                if (f.get(0).getAsString().equals(s(me, "id")) && f.get(1).getAsString().equals(s(other, "id"))) {
                    follows.remove(i);
                    return obj("has_focus", "0");
                }
            }
            JsonArray f = new JsonArray();
            f.add(s(me, "id"));
            f.add(s(other, "id"));
            follows.add(f);
            return obj("has_focus", "1");
        });
        server.on("POST chat/v1/user/setPower", this::setPower);
        server.on("POST chat/v1/user/setChat", r -> toggleBan(r, banChat, "禁言", "取消禁言", "room_ban_chat"));
        server.on("POST chat/v1/user/setMic", r -> {
            if (!r.p("type").equals("down")) return toggleBan(r, banMic, "禁麦", "取消禁麦", "room_ban_mic");
            JsonObject room = room(r), me = b.user(r), target = byAgora(r.p("agroa_uid"));
            manage(room, me, target);
            if (!seats(room).values().remove(s(target, "agroa_uid"))) throw new MowanServer.Fail("400", "对方不在麦上");
            log(room, me, "将" + s(target, "name") + "抱下麦", "mic_down");
            return new JsonObject();
        });
        server.on("GET chat/v1/mic/queue", r -> {
            JsonObject room = room(r);
            JsonArray out = new JsonArray();
            for (Map.Entry<String, String> e : seats(room).entrySet()) {
                JsonObject u = byAgora(e.getValue());
                JsonObject user = pick(u, "agroa_uid name avatar", null);
                user.addProperty("room_level", level(room, u));
                user.addProperty("room_ban_mic", set(banMic, room).contains(s(u, "id")) ? "1" : "0");
                out.add(obj("pos", e.getKey(), "user", user));
            }
            return out;
        });
        server.on("POST chat/v1/mic/do", r -> {
            JsonObject room = room(r), me = b.user(r);
            Set<String> queue = set(queues, room);
            if (r.p("action").equals("cancel")) {
                if (!queue.remove(s(me, "agroa_uid"))) throw new MowanServer.Fail("400", "你不在排麦队列中");
                return new JsonObject();
            }
            if (seats(room).containsValue(s(me, "agroa_uid"))) throw new MowanServer.Fail("400", "你已经在麦上了");
            if (set(banMic, room).contains(s(me, "id"))) throw new MowanServer.Fail("400", "你已被禁麦");
            if (!queue.add(s(me, "agroa_uid"))) throw new MowanServer.Fail("400", "你已经在排麦了");
            return new JsonObject();
        });
        server.on("GET chat/v1/mic/list", r -> {
            JsonObject room = room(r);
            JsonArray out = new JsonArray();
            for (String agora : set(queues, room)) out.add(onlineRow(room, byAgora(agora)));
            return out;
        });
        server.on("POST chat/v1/mic/quick", this::quick);
        server.on("POST chat/v1/rank/roomOnline", r -> {
            JsonObject room = room(r);
            JsonArray out = new JsonArray();
            for (String id : set(online, room)) out.add(onlineRow(room, find(b.users, "id", id)));
            return out;
        });
        server.on("POST chat/v1/rank/roomVip", r -> {
            JsonObject room = room(r);
            Map<String, Integer> spent = spent(room);
            List<String> ids = new ArrayList<>(spent.keySet());
            ids.sort(Comparator.comparingInt(id -> -spent.get(id)));
            JsonArray out = new JsonArray();
            for (String id : ids) out.add(onlineRow(room, find(b.users, "id", id)));
            return out;
        });
        server.on("GET chat/v1/user/myRoom", r -> {
            JsonObject me = b.user(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.rooms) {
                JsonObject room = e.getAsJsonObject();
                if (!role(room, me).equals("1") && !role(room, me).equals("2")) continue;
                JsonObject item = pick(room, "title cover bulletin pretty_rid", null);
                item.addProperty("room_id", s(room, "id"));
                item.addProperty("room_type_name", s(find(b.tags, "id", s(room, "tag_id")), "title"));
                out.add(item);
            }
            return out;
        });
        server.on("POST chat/v1/room/changeRoom", r -> {
            JsonObject room = room(r), me = b.user(r);
            if (!role(room, me).equals("1") && !role(room, me).equals("2")) throw new MowanServer.Fail("400", "没有操作权限");
            if (r.p("title").isEmpty()) throw new MowanServer.Fail("400", "房间名称不能为空");
            room.addProperty("title", r.p("title"));
            if (!r.p("cover").isEmpty()) room.addProperty("cover", r.p("cover"));
            log(room, me, "修改房间信息：" + r.p("title"), "change_room");
            return pick(room, "id title cover", null);
        });
        server.on("POST chat/v1/room/opRecordList", r -> {
            JsonObject room = room(r), me = b.user(r);
            if (role(room, me).equals("0")) throw new MowanServer.Fail("400", "没有操作权限");
            List<JsonObject> list = opLog.getOrDefault(s(room, "id"), new ArrayList<>());
            JsonArray out = new JsonArray();
            int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
            for (int i = list.size() - 1 - from; i >= 0 && i > list.size() - 1 - from - PAGE; i--) out.add(list.get(i));
            return out;
        });
    }

    private boolean collected(JsonObject u, JsonObject room) {
        for (JsonElement e : b.seed.getAsJsonArray("room_collects")) {
            JsonArray pair = e.getAsJsonArray();
            if (pair.get(0).getAsString().equals(s(u, "id")) && pair.get(1).getAsString().equals(s(room, "id"))) return true;
        }
        return false;
    }

    private JsonObject room(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = find(b.rooms, "id", r.p("room_id"));
        if (room == null) throw new MowanServer.Fail("400", "房间不存在");
        return room;
    }

    private JsonObject byAgora(String agora) throws MowanServer.Fail {
        JsonObject u = agora.isEmpty() ? null : find(b.users, "agroa_uid", agora);
        if (u == null) throw new MowanServer.Fail("400", "用户不存在");
        return u;
    }

    private static Set<String> set(Map<String, Set<String>> map, JsonObject room) {
        return map.computeIfAbsent(s(room, "id"), k -> new LinkedHashSet<>());
    }

    /** pos → agroa_uid, in seat order. */
    private Map<String, String> seats(JsonObject room) {
        return seats.computeIfAbsent(s(room, "id"), k -> new TreeMap<>());
    }

    String role(JsonObject room, JsonObject u) {
        if (s(room, "owner_id").equals(s(u, "id"))) return "1";
        return roles.computeIfAbsent(s(room, "id"), k -> new HashMap<>()).getOrDefault(s(u, "id"), "0");
    }

    /** Diamonds each user has given in the room. */
    private Map<String, Integer> spent(JsonObject room) {
        Map<String, Integer> spent = new HashMap<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            if (!s(g, "room_id").equals(s(room, "id"))) continue;
            spent.merge(s(g, "sender"), n(find(b.gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count"), Integer::sum);
        }
        return spent;
    }

    /** Room level 0..10: one level per 100 diamonds given in the room. */
    private String level(JsonObject room, JsonObject u) {
        return String.valueOf(Math.min(10, spent(room).getOrDefault(s(u, "id"), 0) / 100));
    }

    private JsonObject onlineRow(JsonObject room, JsonObject u) {
        JsonObject row = pick(u, "agroa_uid name age sex avatar", null);
        row.addProperty("room_level", level(room, u));
        return row;
    }

    private JsonElement show(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r);
        set(online, room).add(s(me, "id"));
        JsonObject o = pick(room, "id pretty_rid cover title bulletin agora_channelId hots", null);
        o.addProperty("police_content", s(b.seed, "room_police"));
        o.addProperty("room_level", level(room, me));
        o.addProperty("room_role", role(room, me));
        o.addProperty("has_collect", collected(me, room) ? "1" : "2");
        o.addProperty("room_ban_mic", set(banMic, room).contains(s(me, "id")) ? "1" : "0");
        o.addProperty("room_ban_chat", set(banChat, room).contains(s(me, "id")) ? "1" : "0");
        o.addProperty("im_accid", s(find(b.users, "id", s(room, "owner_id")), "im_accid"));
        o.addProperty("owner_agroa_uid", s(find(b.users, "id", s(room, "owner_id")), "agroa_uid"));
        Map<String, Integer> spent = spent(room);
        List<String> ids = new ArrayList<>(spent.keySet());
        ids.sort(Comparator.comparingInt(id -> -spent.get(id)));
        JsonArray rank = new JsonArray();
        for (String id : ids.subList(0, Math.min(3, ids.size()))) rank.add(pick(find(b.users, "id", id), "id avatar", null));
        o.add("user_rank", rank);
        return o;
    }

    /** Leaving: off the seat and out of the queue. An admin naming agroa_uid kicks that user out. */
    private JsonElement exit(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r), who = me;
        if (!r.p("agroa_uid").isEmpty()) {
            who = byAgora(r.p("agroa_uid"));
            manage(room, me, who);
            log(room, me, "将" + s(who, "name") + "踢出房间", "kick");
        }
        set(online, room).remove(s(who, "id"));
        seats(room).values().remove(s(who, "agroa_uid"));
        set(queues, room).remove(s(who, "agroa_uid"));
        return new JsonObject();
    }

    /** Cards of the users named in agroa_uids (comma-separated), as the viewer sees them. */
    private JsonElement members(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r);
        JsonArray out = new JsonArray();
        Map<String, Integer> charm = new HashMap<>(), wealth = new HashMap<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            int value = n(find(b.gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count");
            charm.merge(s(g, "receiver"), value, Integer::sum);
            wealth.merge(s(g, "sender"), value, Integer::sum);
        }
        for (String agora : r.p("agroa_uids").split(",")) {
            JsonObject u = byAgora(agora.trim());
            JsonObject o = pick(u, "id god_id name pretty_uid avatar specific_sign agroa_uid im_accid sex", DEFAULTS);
            o.addProperty("age", s(u, "age").isEmpty() ? "0" : s(u, "age"));
            o.addProperty("charm_nums", String.valueOf(charm.getOrDefault(s(u, "id"), 0)));
            o.addProperty("wealth_nums", String.valueOf(wealth.getOrDefault(s(u, "id"), 0)));
            o.addProperty("room_level", level(room, u));
            o.addProperty("room_role", role(room, u));
            o.addProperty("has_focus", b.follows(s(me, "id"), s(u, "id")) ? "1" : "0");
            o.addProperty("room_ban_mic", set(banMic, room).contains(s(u, "id")) ? "1" : "0");
            o.addProperty("room_ban_chat", set(banChat, room).contains(s(u, "id")) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** me may act on target: owner, super admin or admin acting on someone of a lower role. */
    private void manage(JsonObject room, JsonObject me, JsonObject target) throws MowanServer.Fail {
        int mine = rank(role(room, me)), theirs = rank(role(room, target));
        if (mine == 0 || mine <= theirs) throw new MowanServer.Fail("400", "没有操作权限");
    }

    /** How much a role may manage: owner 3, super admin 2, admin 1, emcee and users 0. */
    private static int rank(String role) {
        switch (role) {
            case "1":
                return 3;
            case "2":
                return 2;
            case "3":
                return 1;
            default:
                return 0;
        }
    }

    /** power "2" super admin (owner only), "3" admin, "4" emcee, "0" back to a plain user. */
    private JsonElement setPower(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r), target = byAgora(r.p("agroa_uid"));
        String power = r.p("power");
        if (!power.matches("[0234]")) throw new MowanServer.Fail("400", "权限类型错误");
        manage(room, me, target);
        if (rank(power) >= rank(role(room, me))) throw new MowanServer.Fail("400", "没有操作权限");
        String before = role(room, target);
        roles.computeIfAbsent(s(room, "id"), k -> new HashMap<>()).put(s(target, "id"), power);
        log(room, me, power.equals("0") ? "取消了" + s(target, "name") + "的" + ROLE_NAMES[Integer.parseInt(before)]
                : "将" + s(target, "name") + "设为" + ROLE_NAMES[Integer.parseInt(power)], "set_power");
        return obj("room_role", power);
    }

    private JsonElement toggleBan(MowanServer.Req r, Map<String, Set<String>> bans, String on, String off, String field) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r), target = byAgora(r.p("agroa_uid"));
        manage(room, me, target);
        Set<String> set = set(bans, room);
        boolean banned = set.add(s(target, "id"));
        if (!banned) set.remove(s(target, "id"));
        log(room, me, (banned ? on : off) + "：" + s(target, "name"), field);
        return obj(field, banned ? "1" : "0");
    }

    /**
     * Seat moves: pos "1".."8" takes that seat (from the queue or another seat), pos "0" leaves the seat.
     * Moving someone else (agroa_uid) needs the owner, an admin or the emcee.
     */
    private JsonElement quick(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject room = room(r), me = b.user(r);
        JsonObject who = r.p("agroa_uid").isEmpty() ? me : byAgora(r.p("agroa_uid"));
        if (who != me && role(room, me).equals("0")) throw new MowanServer.Fail("400", "没有操作权限");
        String pos = r.p("pos"), agora = s(who, "agroa_uid");
        Map<String, String> seats = seats(room);
        if (pos.equals("0")) {
            if (!seats.values().remove(agora)) throw new MowanServer.Fail("400", "不在麦上");
            return new JsonObject();
        }
        if (!pos.matches("[1-8]")) throw new MowanServer.Fail("400", "麦位不存在");
        if (seats.containsKey(pos)) throw new MowanServer.Fail("400", "该麦位已有人");
        if (set(banMic, room).contains(s(who, "id"))) throw new MowanServer.Fail("400", "已被禁麦");
        seats.values().remove(agora);
        set(queues, room).remove(agora);
        seats.put(pos, agora);
        if (who != me) log(room, me, "将" + s(who, "name") + "抱上" + pos + "号麦", "mic_up");
        return new JsonObject();
    }

    private void log(JsonObject room, JsonObject me, String what, String type) {
        String role = role(room, me);
        opLog.computeIfAbsent(s(room, "id"), k -> new ArrayList<>()).add(obj("id", UUID.randomUUID().toString(),
                "room_id", s(room, "id"), "user_role", role, "user_id", s(me, "id"), "datas", what, "operation_type", type,
                "create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "operator_name", s(me, "name"),
                "img_url", s(me, "avatar"), "role_name", ROLE_NAMES[Integer.parseInt(role)]));
    }
}
