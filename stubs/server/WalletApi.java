// Stand-in backend: wallet, top-up, withdrawal, received gifts and guilds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static server.Backend.*;

/**
 * Balances are diamond_amount and coin_amount on the user (moved by b.wealth, which writes seed
 * "wealth_records"). 1 coin turns into 1 diamond and withdraws as 1 coin; received gifts exchange for
 * gift_coin_percent % of their diamond worth. Top-up orders (seed "recharge_orders") are created unpaid
 * (status "P") and stay so: no call here pays them. Withdrawals (seed "withdrawals") wait for review
 * (status "0"). Gift records and wealth records are numbered by their place in their list (id = index + 1).
 */
class WalletApi {
    private final Backend b;

    WalletApi(MowanServer server, Backend b) {
        this.b = b;
        for (String key : new String[]{"recharge_orders", "withdrawals", "wealth_records"}) {
            if (!b.seed.has(key)) b.seed.add(key, new JsonArray());
        }
        // opening balances the seed gives no figure for are the sums of the user's seeded records
        for (JsonElement e : b.users) {
            JsonObject u = e.getAsJsonObject();
            for (String kind : new String[]{"diamond", "coin"}) {
                if (u.has(kind + "_amount")) continue;
                int sum = 0;
                for (JsonElement w : b.seed.getAsJsonArray("wealth_records")) {
                    if (s(w.getAsJsonObject(), "user_id").equals(s(u, "id")) && s(w.getAsJsonObject(), "kind").equals(kind)) sum += n(w.getAsJsonObject(), "amount");
                }
                u.addProperty(kind + "_amount", String.valueOf(sum));
            }
        }
        for (JsonElement e : b.seed.getAsJsonArray("unions")) {
            JsonObject union = e.getAsJsonObject();
            for (JsonElement m : union.getAsJsonArray("members")) join(find(b.users, "id", m.getAsString()), union);
        }
        server.on("POST game/v1/recharge/index", r -> obj("list", b.seed.get("recharge_packages")));
        server.on("POST game/v1/recharge/store", r -> {
            JsonObject o = rechargeOrder(r);
            String no = s(o, "out_trade_no");
            // The sign here is only the hexadecimal hashCode of the order number, made with no
            // merchant key, and the prepayid is built locally from the order number. A real WeChat
            // Pay or Alipay app SDK checks parameters that the payment service has issued and
            // signed with the merchant's key, so it would reject these.
            return obj("content", "alipay_sdk=stand-in&out_trade_no=" + no + "&total_amount=" + s(o, "amount"), "out_trade_no", no,
                    "appid", "WECHAT_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + no, "noncestr", no,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString(no.hashCode()));
        });
        server.on("POST game/v1/recharge/storeWeb", r -> {
            JsonObject o = rechargeOrder(r);
            o.addProperty("web", "1");
            return obj("content", b.url + "pay/web?out_trade_no=" + s(o, "out_trade_no"), "referer", b.url);
        });
        // the cashier page the web payment opens: the order and its state
        server.on("GET pay/web", r -> pick(order(r.p("out_trade_no")), "out_trade_no amount diamonds payment status", null));
        server.on("POST game/v1/recharge/cat", r -> {
            JsonObject o = order(r.p("out_trade_no"));
            if (!s(o, "user_id").equals(s(b.user(r), "id"))) throw new MowanServer.Fail("400", "订单不存在");
            return obj("status", s(o, "status"));
        });
        server.on("GET game/v1/wallet/index", r -> {
            JsonObject u = b.user(r);
            int gifts = 0;
            for (JsonObject g : received(u)) gifts += n(g, "count");
            return obj("diamond_amount", String.valueOf(n(u, "diamond_amount")), "total_coin_amount", String.valueOf(n(u, "coin_amount")),
                    "gift_nums", String.valueOf(gifts));
        });
        server.on("POST game/v1/wallet/switchCoin", r -> {
            JsonObject u = b.user(r);
            int amount = r.i("amount", 0);
            if (amount <= 0) throw new MowanServer.Fail("400", "请输入正确的金币数");
            b.wealth(u, "coin", -amount, "金币兑换钻石");
            b.wealth(u, "diamond", amount, "金币兑换钻石");
            return new JsonObject();
        });
        server.on("GET game/v1/user/wealth", this::wealthRecords);
        server.on("POST game/v1/wallet/cat", r -> {
            JsonObject u = god(r);
            JsonObject saved = u.has("withdraw_account") ? u.getAsJsonObject("withdraw_account") : new JsonObject();
            JsonObject o = pick(saved, "true_name alipay_number bank_number auth_card phone", null);
            o.addProperty("balance", String.valueOf(n(u, "coin_amount")));
            return o;
        });
        server.on("POST game/v1/wallet/withdraw", this::withdraw);
        server.on("GET game/v1/user/withdrawRecord", r -> {
            String id = s(b.user(r), "id");
            JsonArray out = new JsonArray();
            JsonArray all = b.seed.getAsJsonArray("withdrawals");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject w = all.get(i).getAsJsonObject();
                if (s(w, "user_id").equals(id)) out.add(pick(w, "id payment number amount status created_at refund_reason", null));
            }
            return out;
        });
        server.on("GET game/v1/user/getGifts", r -> {
            JsonObject u = b.user(r);
            JsonArray list = new JsonArray();
            int worth = 0;
            for (JsonObject g : received(u)) {
                JsonObject gift = find(b.gifts, "id", s(g, "gift_id"));
                worth += n(gift, "price_diamond") * n(g, "count");
                JsonObject row = null;
                for (JsonElement e : list) {
                    if (s(e.getAsJsonObject(), "gift_id").equals(s(g, "gift_id"))) row = e.getAsJsonObject();
                }
                if (row == null) list.add(row = obj("gift_id", s(g, "gift_id"), "icon", s(gift, "icon"), "count", "0"));
                row.addProperty("count", String.valueOf(n(row, "count") + n(g, "count")));
            }
            return obj("can_exchange_worth", String.valueOf(worth), "can_exchange_coin", String.valueOf(worth * n(b.seed, "gift_coin_percent") / 100),
                    "list", list);
        });
        server.on("POST game/v1/gift/exchangeCoin", r -> {
            JsonObject u = b.user(r);
            int worth = 0;
            for (JsonObject g : received(u)) worth += n(find(b.gifts, "id", s(g, "gift_id")), "price_diamond") * n(g, "count");
            int coins = worth * n(b.seed, "gift_coin_percent") / 100;
            if (coins <= 0) throw new MowanServer.Fail("400", "暂无可兑换的礼物");
            for (JsonObject g : received(u)) g.addProperty("exchanged", "1");
            b.wealth(u, "coin", coins, "礼物兑换金币");
            return new JsonObject();
        });
        server.on("GET game/v1/user/giftList", this::giftList);
        server.on("POST game/v1/unions/apply", r -> {
            JsonObject u = b.user(r);
            JsonObject union = find(b.seed.getAsJsonArray("unions"), "invite_code", r.p("invite_code"));
            if (union == null) throw new MowanServer.Fail("400", "邀请码不存在");
            if (!"0".equals(s(u, "union_id")) && !s(u, "union_id").isEmpty() || "0".equals(s(u, "need_apply"))) {
                throw new MowanServer.Fail("400", "您已申请过公会");
            }
            u.addProperty("union_apply", s(union, "id"));
            u.addProperty("need_apply", "0");
            u.addProperty("apply_status", "0");
            return obj("union_id", s(union, "id"), "union_title", s(union, "title"), "union_icon", s(union, "icon"), "apply_status", "0");
        });
    }

    /** A new unpaid top-up order of the request's user: {amount (yuan), payment}. */
    private JsonObject rechargeOrder(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        if (!r.p("payment").equals("alipay") && !r.p("payment").equals("wechat")) throw new MowanServer.Fail("400", "不支持的支付方式");
        BigDecimal yuan;
        try {
            yuan = new BigDecimal(r.p("amount"));
        } catch (NumberFormatException e) {
            throw new MowanServer.Fail("400", "充值金额不正确");
        }
        if (yuan.signum() <= 0) throw new MowanServer.Fail("400", "充值金额不正确");
        JsonObject pack = null;
        for (JsonElement e : b.seed.getAsJsonArray("recharge_packages")) {
            if (new BigDecimal(s(e.getAsJsonObject(), "price")).compareTo(yuan) == 0) pack = e.getAsJsonObject();
        }
        String diamonds = pack != null ? s(pack, "price_diamond")
                : yuan.multiply(BigDecimal.valueOf(n(b.seed, "diamonds_per_yuan"))).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        JsonArray orders = b.seed.getAsJsonArray("recharge_orders");
        String no = "R" + System.currentTimeMillis() + (orders.size() + 1);
        JsonObject o = obj("out_trade_no", no, "user_id", s(u, "id"), "amount", yuan.toPlainString(), "diamonds", diamonds,
                "payment", r.p("payment"), "status", "P", "time", String.valueOf(System.currentTimeMillis() / 1000));
        orders.add(o);
        return o;
    }

    private JsonObject order(String no) throws MowanServer.Fail {
        JsonObject o = find(b.seed.getAsJsonArray("recharge_orders"), "out_trade_no", no);
        if (o == null) throw new MowanServer.Fail("400", "订单不存在");
        return o;
    }

    private JsonObject god(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = b.user(r);
        if (!isGod(u)) throw new MowanServer.Fail("400", "成为大神才能提现");
        return u;
    }

    /** {payment alipay|bank, alipay_number | bank_number + auth_card, amount (coins), phone, truename, code (texted to phone)}. */
    private JsonElement withdraw(MowanServer.Req r) throws MowanServer.Fail {
        JsonObject u = god(r);
        boolean bank = r.p("payment").equals("bank");
        if (!bank && !r.p("payment").equals("alipay")) throw new MowanServer.Fail("400", "不支持的提现方式");
        String number = r.p(bank ? "bank_number" : "alipay_number");
        if (number.isEmpty()) throw new MowanServer.Fail("400", bank ? "请输入正确银行卡号" : "请输入正确支付宝账号");
        if (bank && r.p("auth_card").isEmpty()) throw new MowanServer.Fail("400", "请输入正确身份号");
        if (r.p("truename").isEmpty()) throw new MowanServer.Fail("400", "请输入真实姓名");
        if (r.p("code").isEmpty() || !r.p("code").equals(b.smsCodes.get(r.p("phone")))) throw new MowanServer.Fail("400", "验证码错误");
        int amount = r.i("amount", 0);
        if (amount <= 0) throw new MowanServer.Fail("400", "请输入正确的提现金额");
        b.wealth(u, "coin", -amount, "提现");
        b.smsCodes.remove(r.p("phone"));
        JsonObject saved = u.has("withdraw_account") ? u.getAsJsonObject("withdraw_account") : new JsonObject();
        saved.addProperty("true_name", r.p("truename"));
        saved.addProperty("phone", r.p("phone"));
        saved.addProperty(bank ? "bank_number" : "alipay_number", number);
        if (bank) saved.addProperty("auth_card", r.p("auth_card"));
        u.add("withdraw_account", saved);
        JsonArray all = b.seed.getAsJsonArray("withdrawals");
        all.add(obj("id", String.valueOf(all.size() + 1), "user_id", s(u, "id"), "payment", r.p("payment"), "number", number,
                "amount", String.valueOf(amount), "status", "0", "created_at", date(System.currentTimeMillis() / 1000), "refund_reason", ""));
        return new JsonObject();
    }

    /** {type 1 diamonds | 2 coins, section 1 all | 2 income | 3 spending, id: rows before it}, newest first. */
    private JsonElement wealthRecords(MowanServer.Req r) throws MowanServer.Fail {
        String id = s(b.user(r), "id"), kind = r.p("type").equals("2") ? "coin" : "diamond";
        int section = r.i("section", 1), before = r.i("id", Integer.MAX_VALUE);
        JsonArray all = b.seed.getAsJsonArray("wealth_records"), out = new JsonArray();
        for (int i = Math.min(all.size(), before - 1) - 1; i >= 0 && out.size() < PAGE; i--) {
            JsonObject w = all.get(i).getAsJsonObject();
            int amount = n(w, "amount");
            if (!s(w, "user_id").equals(id) || !s(w, "kind").equals(kind) || section == 2 && amount < 0 || section == 3 && amount > 0) continue;
            out.add(obj("id", String.valueOf(i + 1), "remark", s(w, "title"), "created_at", date(Long.parseLong(s(w, "time"))),
                    "is_add", amount < 0 ? "0" : "1", "fact_amount", String.valueOf(Math.abs(amount))));
        }
        return out;
    }

    /** {type_id 1 received | 2 sent, id: rows before it}: the other party, the gift and its worth, newest first. */
    private JsonElement giftList(MowanServer.Req r) throws MowanServer.Fail {
        String id = s(b.user(r), "id");
        boolean sent = r.p("type_id").equals("2");
        int before = r.i("id", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (int i = Math.min(b.records.size(), before - 1) - 1; i >= 0 && out.size() < PAGE; i--) {
            JsonObject g = b.records.get(i).getAsJsonObject();
            if (!s(g, sent ? "sender" : "receiver").equals(id)) continue;
            JsonObject other = find(b.users, "id", s(g, sent ? "receiver" : "sender")), gift = find(b.gifts, "id", s(g, "gift_id"));
            out.add(obj("id", String.valueOf(i + 1), "user_name", s(other, "name"), "avatar", s(other, "avatar"),
                    "gift_title", s(gift, "title"), "gift_icon", s(gift, "icon"), "count", s(g, "count"),
                    "nums", String.valueOf(n(gift, "price_diamond") * n(g, "count")), "created_at", s(g, "time").isEmpty() ? "" : date(Long.parseLong(s(g, "time")))));
        }
        return out;
    }

    /** The gift records u received and has not yet exchanged for coins. */
    private List<JsonObject> received(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.records) {
            JsonObject g = e.getAsJsonObject();
            if (s(g, "receiver").equals(s(u, "id")) && !"1".equals(s(g, "exchanged"))) out.add(g);
        }
        return out;
    }

    /** Makes u an approved member of union (the guild's approval happens outside the app). */
    static void join(JsonObject u, JsonObject union) {
        u.addProperty("union_id", s(union, "id"));
        u.addProperty("union_title", s(union, "title"));
        u.addProperty("union_icon", s(union, "icon"));
        u.addProperty("union_person_rate", s(union, "person_rate"));
        u.addProperty("need_apply", "0");
        u.addProperty("apply_status", "1");
    }

    private static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }
}
