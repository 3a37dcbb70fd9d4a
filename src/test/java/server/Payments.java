package server;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test-only: plays the payment provider confirming a top-up order, which nothing in the stand-in does.
 * The order turns "ok", its diamonds reach the payer, and the payer's IM account gets the custom
 * notification {result_code, pay_way, out_trade_no} the app waits for.
 */
public final class Payments {

    private Payments() {
    }

    public static void markPaid(MowanServer server, String outTradeNo) throws Exception {
        Field field = MowanServer.class.getDeclaredField("backend");
        field.setAccessible(true);
        Backend b = (Backend) field.get(server);
        synchronized (server) {
            JsonObject order = Backend.find(b.seed.getAsJsonArray("recharge_orders"), "out_trade_no", outTradeNo);
            if (!"P".equals(Backend.s(order, "status"))) throw new IllegalStateException("not an unpaid order: " + outTradeNo);
            order.addProperty("status", "ok");
            JsonObject user = Backend.find(b.users, "id", Backend.s(order, "user_id"));
            b.wealth(user, "diamond", Backend.n(order, "diamonds"), "充值");
            JsonObject content = Backend.obj("result_code", "success", "pay_way", Backend.s(order, "payment"), "out_trade_no", outTradeNo);
            Map<String, String> notify = new LinkedHashMap<>();
            notify.put("kind", "notify");
            notify.put("from", "pay");
            notify.put("content", content.toString());
            b.relay.push(Backend.s(user, "im_accid"), notify);
        }
    }
}
