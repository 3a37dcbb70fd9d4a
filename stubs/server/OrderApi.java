// Stand-in backend: orders, reviews and coupons.
package server;

import static server.Backend.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Orders (seed "orders": id, no, user_id, god_uid, god_service_id, service_title, calculate_id, price,
 * price_diamond, count, coupon_id, fact_amount_diamond, status, time, reviewed, claims...) move through
 * unpaid → paid → accepted → serving → finished, or user_cancel / god_refuse, or refunding →
 * refunded / refund_refused → activist. Paying takes the buyer's diamonds; cancels, refusals and
 * agreed refunds give them back; a finished order pays the god its value in coins. An unpaid order
 * can be paid for 15 minutes. Coupons (seed "coupons": id, user_id, name, value, coupon_min_diamond,
 * remark, expire, order_no) take their value off an order they are used on, and come back when it is
 * called off before it is served. Seed orders are placed
 * "ago" seconds before the server starts.
 */
class OrderApi {
    private static final long PAY_WINDOW = 15 * 60;
    private final Backend b;
    private final JsonArray orders, coupons;

    OrderApi(MowanServer server, Backend b) {
        this.b = b;
        orders = b.seed.getAsJsonArray("orders");
        coupons = b.seed.getAsJsonArray("coupons");
        if (!b.seed.has("reviews")) b.seed.add("reviews", new JsonArray());
        long now = now();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("time")) o.addProperty("time", String.valueOf(now - n(o, "ago")));
            if (!o.has("no")) o.addProperty("no", orderNo(o));
            JsonObject gs = godService(find(b.users, "id", s(o, "god_uid")), s(o, "god_service_id"));
            if (!o.has("price")) fillService(o, gs);
            if (!o.has("fact_amount_diamond")) o.addProperty("fact_amount_diamond", String.valueOf(n(o, "price_diamond") * n(o, "count")));
        }

        server.on("POST game/v1/order/store", this::store);
        server.on("POST game/v1/order/pay", this::pay);
        server.on("POST game/v1/user/order", this::list);
        server.on("POST game/v1/order/catCancelCount", r -> {
            JsonObject u = b.user(r);
            return obj("count_user_use", String.valueOf(cancelsToday(u, "user")), "count_god_use", String.valueOf(cancelsToday(u, "god")));
        });
        server.on("POST game/v1/order/cancel", this::cancel);
        server.on("POST game/v1/order/agree", r -> move(god(r), "paid", "accepted"));
        server.on("POST game/v1/order/start", r -> move(god(r), "accepted", "serving"));
        server.on("POST game/v1/order/finish", r -> {
            JsonObject o = move(buyer(r), "serving", "finished");
            b.wealth(find(b.users, "id", s(o, "god_uid")), "coin", n(o, "price_diamond") * n(o, "count"), "订单收入");
            return new JsonObject();
        });
        server.on("POST game/v1/order/refund", r -> {
            if (r.p("reason").isEmpty()) throw new MowanServer.Fail("400", "请选择原因");
            move(buyer(r), "serving", "refunding").addProperty("refund_reason", r.p("reason"));
            return new JsonObject();
        });
        server.on("POST game/v1/order/examine", this::examine);
        server.on("POST game/v1/order/activist", this::activist);
        server.on("POST game/v1/review/store", this::review);
        server.on("POST game/v1/review/cat", r -> {
            JsonObject o = order(r.p("no"));
            JsonObject review = o == null ? null : find(b.seed.getAsJsonArray("reviews"), "order_id", s(o, "id"));
            if (review == null) throw new MowanServer.Fail("400", "该订单暂无评价");
            return obj("content", s(review, "content"), "rating", s(review, "score"));
        });
        server.on("GET game/v1/user/coupon", this::coupons);
    }

    // Booking and paying

    private JsonElement store(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject god = find(b.users, "god_id", r.p("god_id"));
        JsonObject gs = god == null || !isGod(god) ? null : godService(god, r.p("god_service_id"));
        if (gs == null) throw new MowanServer.Fail("400", "该服务不存在");
        if (s(god, "id").equals(s(u, "id"))) throw new MowanServer.Fail("400", "不能给自己下单");
        int count = r.i("count", 0);
        if (count < 1) throw new MowanServer.Fail("400", "请选择数量");
        JsonObject o = obj("id", String.valueOf(orders.size() + 1), "user_id", s(u, "id"), "god_uid", s(god, "id"),
                "god_service_id", s(gs, "id"), "count", String.valueOf(count), "status", "unpaid", "time", String.valueOf(now()));
        fillService(o, gs);
        int amount = n(o, "price_diamond") * count;
        if (r.i("fact_amount_diamond", -1) != amount) throw new MowanServer.Fail("400", "订单金额有误，请重新下单");
        int fact = amount;
        if (!r.p("coupon_id").isEmpty()) {
            JsonObject c = find(coupons, "id", r.p("coupon_id"));
            if (c == null || !s(c, "user_id").equals(s(u, "id")) || !couponState(c).equals("1") || n(c, "coupon_min_diamond") > amount) {
                throw new MowanServer.Fail("400", "该优惠券不可用");
            }
            fact = Math.max(0, amount - n(c, "value"));
            c.addProperty("order_no", orderNo(o));
            o.addProperty("coupon_id", s(c, "id"));
        }
        o.addProperty("no", orderNo(o));
        o.addProperty("fact_amount_diamond", String.valueOf(fact));
        orders.add(o);
        return obj("no", s(o, "no"));
    }

    private JsonElement pay(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        JsonObject o = order(r.p("no"));
        if (o == null || !s(o, "user_id").equals(s(u, "id"))) throw new MowanServer.Fail("400", "订单不存在");
        if (!s(o, "status").equals("unpaid")) throw new MowanServer.Fail("400", "该订单已支付");
        if (expired(o)) throw new MowanServer.Fail("400", "订单已过时");
        if (!r.p("payment").equals("diamond")) {
            // a web payment topped the balance up first (seed "recharge_orders"); the order is then paid from it
            JsonObject paid = b.seed.has("recharge_orders") ? find(b.seed.getAsJsonArray("recharge_orders"), "out_trade_no", r.p("out_trade_no")) : null;
            if (paid == null || !s(paid, "user_id").equals(s(u, "id")) || !s(paid, "status").equals("ok")) throw new MowanServer.Fail("400", "支付未完成");
        }
        b.wealth(u, "diamond", -n(o, "fact_amount_diamond"), "订单支付");
        o.addProperty("status", "paid");
        o.addProperty("payment", r.p("payment"));
        return new JsonObject();
    }

    // Lists

    /** The token user's orders as buyer (role user) or as god (role god, paid ones only), newest first, 10 a page. */
    private JsonElement list(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        boolean god = r.p("role").equals("god");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, god ? "god_uid" : "user_id").equals(s(u, "id")) && !(god && s(o, "status").equals("unpaid"))) mine.add(o);
        }
        mine.sort(Comparator.comparingInt((JsonObject o) -> -n(o, "time")).thenComparingInt(o -> -n(o, "id")));
        // pages after the first start after the order named by the cursor "id"
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
        JsonObject after = r.p("id").isEmpty() ? null : find(orders, "id", r.p("id"));
        if (after != null && mine.contains(after)) from = mine.indexOf(after) + 1;
        JsonArray out = new JsonArray();
        for (JsonObject o : mine.subList(Math.min(from, mine.size()), Math.min(mine.size(), from + PAGE))) out.add(row(o, god));
        return out;
    }

    private JsonObject row(JsonObject o, boolean god) {
        JsonObject row = pick(o, "id no god_service_id service_title calculate_id price price_diamond count fact_amount_diamond", null);
        row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1000L * n(o, "time"))));
        JsonObject other = find(b.users, "id", s(o, god ? "user_id" : "god_uid"));
        row.add("user", pick(other, "god_id im_accid name avatar age sex province city is_online name_level name_suffix", DEFAULTS));
        String[] text = god ? godText(o) : userText(o);
        row.add("btn_text", obj("top_right", text[0], "bottom_right", text[1]));
        return row;
    }

    /** The state as the buyer's list (ItemOrderPlayAdapter) names it. */
    private String[] userText(JsonObject o) {
        switch (s(o, "status")) {
            case "unpaid":
                return new String[]{expired(o) ? "已过期" : "待支付", ""};
            case "paid":
                return new String[]{"待接单", ""};
            case "accepted":
                return new String[]{"已接单", ""};
            case "serving":
                return new String[]{"服务中", ""};
            case "finished":
                return new String[]{"已完成", reviewed(o) ? "查看评价" : "评价"};
            case "user_cancel":
                return new String[]{"用户取消", ""};
            case "god_refuse":
                return new String[]{"大神拒绝", ""};
            case "refunding":
                return new String[]{"退款中", "等待大神处理"};
            case "refund_refused":
                return new String[]{"退款中", "申请维权"};
            case "refunded":
                return new String[]{"已退款", ""};
            default:
                return new String[]{"维权中", "等待后台审核"};
        }
    }

    /** The state as the god's list (ItemOrderPlayRecordAdapter) names it. */
    private String[] godText(JsonObject o) {
        switch (s(o, "status")) {
            case "finished":
                return new String[]{"已完成", reviewed(o) ? "查看评价" : "待评价"};
            case "refund_refused":
                return new String[]{"退款中", "已拒绝退款"};
            case "activist":
                return new String[]{"维权中", claimed(o, "god") ? "等待后台审核" : "申请维权"};
            default:
                return userText(o);
        }
    }

    // State changes

    /** Cancels a booking: the buyer (role user) before it is accepted, or the god (role god) refusing it; once a day each. */
    private JsonElement cancel(MowanServer.Req r) throws MowanServer.Fail {
        boolean god = r.p("role").equals("god");
        JsonObject o = god ? god(r) : buyer(r);
        JsonObject u = b.user(r);
        if (r.p("reason").isEmpty()) throw new MowanServer.Fail("400", "请选择原因");
        String status = s(o, "status");
        if (!status.equals("paid") && (god || !status.equals("unpaid"))) throw new MowanServer.Fail("400", "订单状态已变更，请刷新");
        if (cancelsToday(u, god ? "god" : "user") >= 1) {
            throw new MowanServer.Fail("400", god ? "您今天的拒绝接单机会已用完" : "您今天的取消订单机会已用完");
        }
        if (status.equals("paid")) refund(o, god ? "大神拒绝退款" : "取消订单退款");
        JsonObject coupon = find(coupons, "id", s(o, "coupon_id"));
        if (coupon != null) coupon.remove("order_no");
        o.addProperty("status", god ? "god_refuse" : "user_cancel");
        o.addProperty("cancel_reason", r.p("reason"));
        o.addProperty("cancel_time", String.valueOf(now()));
        return new JsonObject();
    }

    /** The god answers a refund request: status 1 agrees (diamonds back to the buyer), 2 refuses with a reason. */
    private JsonElement examine(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject o = god(r);
        if (!s(o, "status").equals("refunding")) throw new MowanServer.Fail("400", "订单状态已变更，请刷新");
        if (r.p("status").equals("1")) {
            refund(o, "订单退款");
            o.addProperty("status", "refunded");
        } else if (r.p("status").equals("2")) {
            if (r.p("reason").isEmpty()) throw new MowanServer.Fail("400", "请选择原因");
            o.addProperty("status", "refund_refused");
            o.addProperty("refuse_reason", r.p("reason"));
        } else {
            throw new MowanServer.Fail("400", "参数错误");
        }
        return new JsonObject();
    }

    /** A claim on a disputed refund: the buyer's (role user) opens it, the god's (role god) answers it. */
    private JsonElement activist(MowanServer.Req r) throws MowanServer.Fail {
        boolean god = r.p("role").equals("god");
        JsonObject o = god ? god(r) : buyer(r);
        if (!s(o, "status").equals(god ? "activist" : "refund_refused") || claimed(o, r.p("role"))) {
            throw new MowanServer.Fail("400", "该订单不能申请维权");
        }
        if (r.p("content").isEmpty() || r.p("photos").isEmpty()) throw new MowanServer.Fail("400", "请填写维权说明并上传凭证");
        if (r.p("qq").isEmpty() || r.p("phone").isEmpty()) throw new MowanServer.Fail("400", "请填写联系方式");
        JsonArray photos = new JsonArray();
        for (String p : r.p("photos").split("#@#")) photos.add(p);
        if (!o.has("claims")) o.add("claims", new JsonArray());
        o.getAsJsonArray("claims").add(obj("role", god ? "god" : "user", "content", r.p("content"), "photos", photos,
                "qq", r.p("qq"), "phone", r.p("phone"), "time", String.valueOf(now())));
        o.addProperty("status", "activist");
        return new JsonObject();
    }

    private JsonElement review(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject o = buyer(r);
        if (!s(o, "status").equals("finished")) throw new MowanServer.Fail("400", "订单完成后才能评价");
        if (reviewed(o)) throw new MowanServer.Fail("400", "该订单已评价");
        int rating = r.i("rating", 0);
        if (rating < 1 || rating > 5) throw new MowanServer.Fail("400", "请为大神打分");
        if (r.p("content").isEmpty()) throw new MowanServer.Fail("400", "请填写评价内容");
        JsonArray reviews = b.seed.getAsJsonArray("reviews");
        reviews.add(obj("id", String.valueOf(reviews.size() + 1), "order_id", s(o, "id"), "user_id", s(o, "user_id"),
                "god_id", s(find(b.users, "id", s(o, "god_uid")), "god_id"), "god_service_id", s(o, "god_service_id"),
                "score", String.valueOf(rating), "content", r.p("content"), "tags", "", "time", String.valueOf(now())));
        return new JsonObject();
    }

    // Coupons

    /** type_id 1 unused (and, with price, only those an order of that many diamonds can use), 2 used, 3 expired. */
    private JsonElement coupons(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        String type = r.p("type_id").isEmpty() ? "1" : r.p("type_id");
        int price = r.i("price", -1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : coupons) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "user_id").equals(s(u, "id")) || !couponState(c).equals(type)) continue;
            if (price >= 0 && n(c, "coupon_min_diamond") > price) continue;
            mine.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(mine, r)) {
            out.add(pick(c, "id name value coupon_min_diamond remark", null));
        }
        return out;
    }

    /** 2 used: held by an order, unless that order was left unpaid past its pay window. */
    private String couponState(JsonObject c) {
        JsonObject o = order(s(c, "order_no"));
        if (!s(c, "order_no").isEmpty() && (o == null || !(s(o, "status").equals("unpaid") && expired(o)))) return "2";
        return s(c, "expire").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? "3" : "1";
    }

    // Helpers

    private JsonObject order(String no) {
        return no.isEmpty() ? null : find(orders, "no", no);
    }

    /** The order named by "no", which the token user placed. */
    private JsonObject buyer(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject o = order(r.p("no"));
        if (o == null || !s(o, "user_id").equals(s(b.user(r), "id"))) throw new MowanServer.Fail("400", "订单不存在");
        return o;
    }

    /** The order named by "no", which the token user serves. */
    private JsonObject god(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject o = order(r.p("no"));
        if (o == null || !s(o, "god_uid").equals(s(b.user(r), "id"))) throw new MowanServer.Fail("400", "订单不存在");
        return o;
    }

    private static JsonObject move(JsonObject o, String from, String to) throws MowanServer.Fail {
        if (!s(o, "status").equals(from)) throw new MowanServer.Fail("400", "订单状态已变更，请刷新");
        o.addProperty("status", to);
        return o;
    }

    private void refund(JsonObject o, String title) throws MowanServer.Fail {
        b.wealth(find(b.users, "id", s(o, "user_id")), "diamond", n(o, "fact_amount_diamond"), title);
    }

    /** How many bookings u called off today: as buyer (role user) or refused as god (role god). */
    private int cancelsToday(JsonObject u, String role) {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int count = 0;
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            boolean mine = role.equals("god") ? s(o, "status").equals("god_refuse") && s(o, "god_uid").equals(s(u, "id"))
                    : s(o, "status").equals("user_cancel") && s(o, "user_id").equals(s(u, "id"));
            if (mine && !s(o, "cancel_time").isEmpty()
                    && day.equals(new SimpleDateFormat("yyyyMMdd").format(new Date(1000L * n(o, "cancel_time"))))) count++;
        }
        return count;
    }

    private boolean reviewed(JsonObject o) {
        return find(b.seed.getAsJsonArray("reviews"), "order_id", s(o, "id")) != null;
    }

    private static boolean claimed(JsonObject o, String role) {
        return o.has("claims") && find(o.getAsJsonArray("claims"), "role", role) != null;
    }

    private static boolean expired(JsonObject o) {
        return now() - n(o, "time") >= PAY_WINDOW;
    }

    private static JsonObject godService(JsonObject god, String id) {
        return god == null || !god.has("services") ? null : find(god.getAsJsonArray("services"), "id", id);
    }

    private void fillService(JsonObject o, JsonObject gs) {
        JsonObject svc = find(b.services, "id", s(gs, "service_id"));
        o.addProperty("service_title", s(svc, "title"));
        o.addProperty("calculate_id", s(svc, "calculate_id"));
        o.addProperty("price", s(gs, "price"));
        o.addProperty("price_diamond", String.valueOf(n(gs, "price") * n(b.seed, "diamonds_per_yuan")));
    }

    private static String orderNo(JsonObject o) {
        return "MW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(1000L * n(o, "time"))) + String.format("%04d", n(o, "id"));
    }
}
