// Stand-in backend: applications to become a companion, skills and qualifications.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static server.Backend.*;

/**
 * Applications ("resumes", seed "resumes") are kept one per user and service: {user_id, service_id, level,
 * price, pic, voice_url, voice_length, intro, avatar, name, idcard, contact_phone, status}; status 0 being
 * filled in, 1 under review, 3 refused. A god's approved skills are the entries of users[].services, which
 * also keep status (1 taking orders, 2 paused), is_main, pic and intro. Real-name checks: verifyToken hands
 * out a token for a name and ID number, the face check runs on the phone, verifyResult records the user as
 * verified (real_name, idcard).
 */
class CompanionApi {
    private static final String RESUME_FIELDS = "level price pic voice_url voice_length intro avatar";
    private final Backend b;
    private final JsonArray resumes;
    private final Map<String, JsonObject> verifyTokens = new HashMap<>();

    CompanionApi(MowanServer server, Backend b) {
        this.b = b;
        resumes = b.seed.getAsJsonArray("resumes");
        server.on("POST game/v1/resume/asset", r -> {
            b.user(r);
            return b.seed.get("resume_asset");
        });
        server.on("POST game/v1/resume/services", this::services);
        server.on("GET game/v1/resume/cat", this::cat);
        server.on("POST game/v1/resume/store", this::store);
        server.on("POST game/v1/resume/applyNew", this::applyNew);
        server.on("POST game/v1/resume/verifyToken", this::verifyToken);
        server.on("POST game/v1/resume/verifyResult", this::verifyResult);
        server.on("GET game/v1/user/services", this::userServices);
        server.on("POST game/v1/service/update", this::serviceUpdate);
    }

    private JsonObject resume(JsonObject u, String serviceId) {
        for (JsonElement e : resumes) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "user_id").equals(s(u, "id")) && s(a, "service_id").equals(serviceId)) return a;
        }
        return null;
    }

    private static JsonObject owned(JsonObject u, String serviceId) {
        return u.has("services") ? find(u.getAsJsonArray("services"), "service_id", serviceId) : null;
    }

    private JsonObject service(String id) throws MowanServer.Fail {
        JsonObject svc = find(b.services, "id", id);
        if (svc == null) throw new MowanServer.Fail("400", "技能不存在");
        return svc;
    }

    /** Skills grouped by category, each with the state of the user's application for it (1 under review, 3 refused). */
    private JsonElement services(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonArray out = new JsonArray();
        for (JsonElement c : b.seed.getAsJsonArray("categories")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : b.services) {
                JsonObject svc = e.getAsJsonObject();
                if (!s(svc, "category_id").equals(s(c.getAsJsonObject(), "id"))) continue;
                JsonObject item = pick(svc, "id title icon calculate_id example_pic", null);
                item.addProperty("type_id", s(svc, "category_id"));
                item.addProperty("status", s(resume(u, s(svc, "id")), "status"));
                item.add("prices_ad", svc.get("prices_ad"));
                items.add(item);
            }
            out.add(obj("name", s(c.getAsJsonObject(), "name"), "item", items));
        }
        return out;
    }

    /**
     * What the user has filed for a skill (status 0 being filled in, 1 under review, 3 refused), else the
     * approved skill (status 2), else an empty form (status 0); with the user's verified name, ID number,
     * contact phone and last companion avatar.
     */
    private JsonElement cat(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        String serviceId = r.p("service_id");
        JsonObject a = resume(u, serviceId), own = owned(u, serviceId);
        JsonObject o = a != null ? pick(a, RESUME_FIELDS + " status", null)
                : own != null ? pick(own, RESUME_FIELDS, null) : pick(new JsonObject(), RESUME_FIELDS, null);
        if (a == null) o.addProperty("status", own != null ? "2" : "0");
        if (s(o, "avatar").isEmpty()) {
            for (JsonElement e : resumes) {
                if (s(e.getAsJsonObject(), "user_id").equals(s(u, "id")) && !s(e.getAsJsonObject(), "avatar").isEmpty()) {
                    o.addProperty("avatar", s(e.getAsJsonObject(), "avatar"));
                }
            }
        }
        o.addProperty("name", s(u, "real_name"));
        o.addProperty("idcard", s(u, "idcard"));
        o.addProperty("contact_phone", s(u, "contact_phone"));
        return o;
    }

    /** Checks a level and price against the skill's price table and the picture. */
    private static void checkOffer(JsonObject svc, MowanServer.Req r) throws MowanServer.Fail {
        JsonObject level = null;
        for (JsonElement e : svc.getAsJsonArray("prices_ad")) {
            if (s(e.getAsJsonObject(), "name").equals(r.p("level"))) level = e.getAsJsonObject();
        }
        if (level == null) throw new MowanServer.Fail("400", "请选择段位");
        if (find(level.getAsJsonArray("price"), "price", r.p("price")) == null) throw new MowanServer.Fail("400", "请选择价格");
        if (r.p("pic").isEmpty()) throw new MowanServer.Fail("400", "请选择照片");
    }

    /**
     * One step of the application to become a companion: keeps the fields sent. The last step (sure_fill 1
     * with name and idcard) needs the real-name check passed for them and the SMS code sent to contact_phone;
     * it files the application for review (status 1). Answers the application's status.
     */
    private JsonElement store(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject svc = service(r.p("service_id"));
        if (owned(u, s(svc, "id")) != null) throw new MowanServer.Fail("400", "您已拥有该技能");
        checkOffer(svc, r);
        JsonObject a = resume(u, s(svc, "id"));
        if (a == null) {
            a = obj("id", String.valueOf(resumes.size() + 1), "user_id", s(u, "id"), "service_id", s(svc, "id"), "status", "0");
            resumes.add(a);
        }
        if (s(a, "status").equals("1")) return pick(a, "status", null);
        boolean last = "1".equals(r.p("sure_fill")) && !r.p("name").isEmpty();
        if (last) {
            if (!r.p("name").equals(s(u, "real_name")) || !r.p("idcard").equals(s(u, "idcard"))) {
                throw new MowanServer.Fail("400", "请先完成实名认证");
            }
            if (r.p("code").isEmpty() || !r.p("code").equals(b.smsCodes.get(r.p("contact_phone")))) {
                throw new MowanServer.Fail("400", "验证码错误");
            }
            b.smsCodes.remove(r.p("contact_phone"));
            u.addProperty("contact_phone", r.p("contact_phone"));
        }
        for (String f : (RESUME_FIELDS + " name idcard contact_phone").split(" ")) {
            if (r.params.containsKey(f)) a.addProperty(f, r.p(f));
        }
        if (last) a.addProperty("status", "1");
        return pick(a, "status", null);
    }

    /** A god applies for another skill, or for a change to one of theirs; the application waits for review. */
    private JsonElement applyNew(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        if (!isGod(u)) throw new MowanServer.Fail("400", "要先成为大神哦");
        JsonObject svc = service(r.p("service_id"));
        checkOffer(svc, r);
        if (r.p("intro").isEmpty()) throw new MowanServer.Fail("400", "陪玩介绍不能为空");
        if (r.p("voice_url").isEmpty()) throw new MowanServer.Fail("400", "语音不能为空");
        JsonObject a = resume(u, s(svc, "id"));
        if (a == null) {
            a = obj("id", String.valueOf(resumes.size() + 1), "user_id", s(u, "id"), "service_id", s(svc, "id"));
            resumes.add(a);
        }
        for (String f : "level price pic voice_url voice_length intro".split(" ")) a.addProperty(f, r.p(f));
        a.addProperty("status", "1");
        return pick(a, "status", null);
    }

    private JsonElement verifyToken(MowanServer.Req r) throws MowanServer.Fail {
        b.user(r);
        if (r.p("name").isEmpty()) throw new MowanServer.Fail("400", "请输入真实姓名");
        if (!r.p("idcard").matches("\\d{17}[\\dXx]")) throw new MowanServer.Fail("400", "身份证号码格式不正确");
        String token = UUID.randomUUID().toString().replace("-", "");
        verifyTokens.put(token, obj("user", b.user(r), "name", r.p("name"), "idcard", r.p("idcard")));
        return obj("verifyToken", token);
    }

    /** After the face check: the user is verified under the name and ID number a token was issued for. */
    private JsonElement verifyResult(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        for (Map.Entry<String, JsonObject> e : verifyTokens.entrySet()) {
            JsonObject v = e.getValue();
            if (v.get("user").equals(u) && s(v, "name").equals(r.p("name")) && s(v, "idcard").equals(r.p("idcard"))) {
                verifyTokens.remove(e.getKey());
                u.addProperty("real_name", r.p("name"));
                u.addProperty("idcard", r.p("idcard"));
                return obj("verifyToken", e.getKey());
            }
        }
        throw new MowanServer.Fail("400", "实名认证未通过");
    }

    /**
     * The god's skills (resume_status 2 approved, is_main, status 1 taking orders or 2 paused), a pending
     * change shown in their place (resume_status 1), then skills applied for (1) or refused (3).
     */
    private JsonElement userServices(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonArray out = new JsonArray();
        JsonArray own = u.has("services") ? u.getAsJsonArray("services") : new JsonArray();
        for (int i = 0; i < own.size(); i++) {
            JsonObject gs = own.get(i).getAsJsonObject();
            JsonObject a = resume(u, s(gs, "service_id"));
            boolean pending = a != null && s(a, "status").equals("1");
            JsonObject row = row(pending ? a : gs, pending ? "1" : "2");
            row.addProperty("status", s(gs, "status").isEmpty() ? "1" : s(gs, "status"));
            row.addProperty("is_main", s(gs, "is_main").isEmpty() ? (i == 0 ? "1" : "0") : s(gs, "is_main"));
            out.add(row);
        }
        for (JsonElement e : resumes) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "user_id").equals(s(u, "id")) || owned(u, s(a, "service_id")) != null) continue;
            if (!s(a, "status").equals("1") && !s(a, "status").equals("3")) continue;
            JsonObject row = row(a, s(a, "status"));
            row.addProperty("status", "0");
            row.addProperty("is_main", "0");
            out.add(row);
        }
        return out;
    }

    private JsonObject row(JsonObject from, String resumeStatus) {
        JsonObject svc = find(b.services, "id", s(from, "service_id"));
        JsonObject row = pick(from, "service_id level price pic voice_url voice_length intro", null);
        row.addProperty("title", s(svc, "title"));
        row.addProperty("icon", s(svc, "icon"));
        row.addProperty("calculate_id", s(svc, "calculate_id"));
        row.add("prices_ad", svc.get("prices_ad"));
        row.addProperty("resume_status", resumeStatus);
        return row;
    }

    /** Pauses (status 2) or resumes (1) taking orders for an approved skill, or makes it the main one (listed first). */
    private JsonElement serviceUpdate(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject gs = owned(u, r.p("service_id"));
        if (gs == null) throw new MowanServer.Fail("400", "该技能还未通过审核");
        JsonArray own = u.getAsJsonArray("services");
        if (r.params.containsKey("status")) {
            if (!r.p("status").equals("1") && !r.p("status").equals("2")) throw new MowanServer.Fail("400", "参数错误");
            gs.addProperty("status", r.p("status"));
        }
        if ("1".equals(r.p("is_main"))) {
            if ("2".equals(s(gs, "status"))) throw new MowanServer.Fail("400", "暂停接单的技能不能设为主技能");
            for (JsonElement e : own) e.getAsJsonObject().addProperty("is_main", "0");
            gs.addProperty("is_main", "1");
            own.remove(gs);
            JsonArray reordered = new JsonArray();
            reordered.add(gs);
            reordered.addAll(own);
            u.add("services", reordered);
        }
        return new JsonObject();
    }
}
