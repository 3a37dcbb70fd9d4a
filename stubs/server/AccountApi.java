// Stand-in backend: sign-in, profile and account settings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.Backend.*;

/**
 * Profile edits, contact phone, do-not-disturb, blacklist (seed "blacklist": [blocker id, blocked id]) and
 * reports (seed "reports": {id, user_id, to_id, type_id, reason, pics, time}).
 */
class AccountApi {
    private static final String EDITABLE = "name avatar specific_sign birthday sex province city voice_url voice_length";
    private final Backend b;

    AccountApi(MowanServer server, Backend b) {
        this.b = b;
        for (String key : new String[]{"blacklist", "reports"}) {
            if (!b.seed.has(key)) b.seed.add(key, new JsonArray());
        }
        server.on("POST game/v1/user/updateInfo", this::updateInfo);
        server.on("POST game/v1/user/changeContactPhone", this::changeContactPhone);
        server.on("POST game/v1/god/switchGreeted", this::switchGreeted);
        server.on("GET game/v1/blackList/index", this::blacklist);
        server.on("POST game/v1/blackList/store", this::block);
        server.on("POST game/v1/report/store", this::report);
    }

    /** Saves the profile fields sent; answers the profile's completeness. */
    private JsonElement updateInfo(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        int changed = 0;
        for (String f : EDITABLE.split(" ")) {
            if (!r.params.containsKey(f)) continue;
            if (r.p(f).trim().isEmpty() && (f.equals("name") || f.equals("avatar"))) {
                throw new MowanServer.Fail("400", f.equals("name") ? "昵称不能为空" : "请选择头像");
            }
            u.addProperty(f, r.p(f).trim());
            changed++;
        }
        if (changed == 0) throw new MowanServer.Fail("400", "没有要修改的资料");
        return obj("process", s(b.userInfo(u), "process"));
    }

    /** The new contact number, proven by the SMS code sent to it; phone_origin must be the number on file. */
    private JsonElement changeContactPhone(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        String phone = r.p("phone"), now = s(u, "contact_phone").isEmpty() ? s(u, "phone") : s(u, "contact_phone");
        if (!phone.matches("1[3-9]\\d{9}")) throw new MowanServer.Fail("400", "请输入正确的手机号码");
        if (r.p("code").isEmpty() || !r.p("code").equals(b.smsCodes.get(phone))) throw new MowanServer.Fail("400", "验证码错误");
        if (!now.isEmpty() && !now.equals(r.p("phone_origin"))) throw new MowanServer.Fail("400", "原手机号不正确");
        b.smsCodes.remove(phone);
        u.addProperty("contact_phone", phone);
        return new JsonObject();
    }

    /** Companions only: status "1" lets users greet them, empty turns greetings off (greeted_status "0"). */
    private JsonElement switchGreeted(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        if (!isGod(u)) throw new MowanServer.Fail("400", "您还不是大神");
        u.addProperty("greeted_status", "1".equals(r.p("status")) ? "1" : "0");
        return obj("greeted_status", s(u, "greeted_status"));
    }

    private JsonElement blacklist(MowanServer.Req r) throws MowanServer.Fail {
        String me = s(b.user(r), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : b.seed.getAsJsonArray("blacklist")) {
            JsonArray pair = e.getAsJsonArray();
            if (!pair.get(0).getAsString().equals(me)) continue;
            JsonObject other = find(b.users, "id", pair.get(1).getAsString());
            if (other != null) out.add(pick(other, "id name avatar", null));
        }
        return out;
    }

    /** Blocks the user id, or unblocks one already blocked: has_set "1" blocked, "0" removed. */
    private JsonElement block(MowanServer.Req r) throws MowanServer.Fail {
        String me = s(b.user(r), "id"), id = r.p("id");
        if (find(b.users, "id", id) == null) throw new MowanServer.Fail("400", "用户不存在");
        if (id.equals(me)) throw new MowanServer.Fail("400", "不能拉黑自己");
        JsonArray list = b.seed.getAsJsonArray("blacklist");
        for (int i = 0; i < list.size(); i++) {
            JsonArray pair = list.get(i).getAsJsonArray();
            if (pair.get(0).getAsString().equals(me) && pair.get(1).getAsString().equals(id)) {
                list.remove(i);
                return obj("has_set", "0");
            }
        }
        JsonArray pair = new JsonArray();
        pair.add(me);
        pair.add(id);
        list.add(pair);
        return obj("has_set", "1");
    }

    private JsonElement report(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        if (find(b.users, "id", r.p("to_id")) == null) throw new MowanServer.Fail("400", "被举报的用户不存在");
        if (r.p("reason").trim().isEmpty()) throw new MowanServer.Fail("400", "请填写举报理由");
        if (r.p("type_id").isEmpty()) throw new MowanServer.Fail("400", "请选择举报类型");
        JsonArray reports = b.seed.getAsJsonArray("reports");
        JsonObject report = obj("id", String.valueOf(reports.size() + 1), "user_id", s(u, "id"), "to_id", r.p("to_id"),
                "type_id", r.p("type_id"), "reason", r.p("reason").trim(), "pics", r.p("pics"),
                "time", String.valueOf(System.currentTimeMillis() / 1000));
        reports.add(report);
        return obj("id", s(report, "id"));
    }
}
