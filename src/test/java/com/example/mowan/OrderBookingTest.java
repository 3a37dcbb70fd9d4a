/*
 * Robolectric tests that book a companion on OrderActivity and pay in its pay dialog with
 * diamonds, a web payment, or a top-up through RechargeActivity first. Each test gets a
 * MowanServer from setUp and a media provider for the pages' voice samples. book() walks from the
 * home screen through search, the companion's page and optionally one of its services to the order
 * button, and returns the OrderActivity controller so a test can pause and resume it.
 * Payments.markPaid plays the payment provider for web trades, and balance(), row() and text() are
 * shared from OrderJobsTest.
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.activity.H5WXWebViewActivity;
import com.example.mowan.activity.H5WebViewActivity;
import com.example.mowan.activity.OrderActivity;
import com.example.mowan.activity.OrderListActivity;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.activity.RechargeActivity;
import com.example.mowan.activity.SearchActivity;
import com.example.mowan.http.HttpRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.MowanServer;
import server.Payments;

import static com.example.mowan.OrderJobsTest.balance;
import static com.example.mowan.OrderJobsTest.row;
import static com.example.mowan.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a companion on the order screen and paying for it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrderBookingTest {
    /**
     * Assigned in setUp and stopped in tearDown; book(), the order list helpers and
     * Payments.markPaid all take it.
     */
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // the host's media: the companion page plays voice samples of 9 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bookACompanionWithACouponAndPayFromTheDiamondBalance() throws Exception {
        // The default order is the companion's first service at 12 per round, quantity 1.
        Activity order = book("13800000005", "小鹿").get();
        assertEquals(Arrays.asList("小鹿", "王者荣耀", "12", "元/局", "1", "12元"), Arrays.asList(text(order, R.id.tv_name),
                text(order, R.id.tv_services), text(order, R.id.tv_price), text(order, R.id.tv_calculate), text(order, R.id.tv_num),
                text(order, R.id.tv_all_prices)));
        // Subtracting at quantity 1 leaves it at 1.
        order.findViewById(R.id.im_subtract).performClick();
        assertEquals("1", text(order, R.id.tv_num));
        order.findViewById(R.id.im_add).performClick();
        // Picking row 1 of the service dialog switches service but keeps quantity 2, so the total
        // is 10 per half hour times 2, 20.
        order.findViewById(R.id.li_services).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals(Arrays.asList("声优聊天", "元/半小时", "2", "20元"), Arrays.asList(text(order, R.id.tv_services),
                text(order, R.id.tv_calculate), text(order, R.id.tv_num), text(order, R.id.tv_all_prices)));
        order.findViewById(R.id.liCoupu).performClick();
        AppHarness.idle(1000);
        RecyclerView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The new-user coupon is the only one the buyer can use here.
        assertEquals(1, coupons.getAdapter().getItemCount());
        row(coupons, 0).performClick();
        assertEquals("新人优惠券", text(order, R.id.tvCoupu));
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        assertEquals("订单创建成功:", ShadowToast.getTextOfLatestToast());
        Dialog pay = ShadowDialog.getLatestDialog();
        List<String> shown = AppHarness.texts(pay.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("200", "余额：8800")));
        // Paying from diamonds closes the order screen with result code 7.
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("支付成功:", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        assertEquals(7, Shadows.shadowOf(order).getResultCode());
        // 2 x 100 diamonds, less the coupon's 20
        assertEquals("8620", balance());
    }

    @Test
    public void payANewOrderByWebPaymentOnceTheTopUpIsPaid() throws Exception {
        // this time through the service's own page
        AppHarness.login(server, "13800000005");
        // With viaService the order button is reached from the first service's own page; the
        // controller is kept so the screen can be paused and resumed later.
        ActivityController<OrderActivity> controller = book(AppHarness.startApp(), "小鹿", true);
        Activity order = controller.get();
        assertEquals(Arrays.asList("小鹿", "王者荣耀", "12元"), Arrays.asList(text(order, R.id.tv_name), text(order, R.id.tv_services),
                text(order, R.id.tv_all_prices)));
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The web payment row is chosen before paying, so paying starts H5WebViewActivity instead
        // of taking diamonds.
        pay.findViewById(R.id.re_zhifubao).performClick();
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        Intent page = Shadows.shadowOf(order).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The greedy ".*" strips everything up to the last "out_trade_no=", leaving only the trade
        // number from the page's URL.
        String no = page.getStringExtra("http").replaceAll(".*out_trade_no=", "");
        Map<String, Object> check = new HashMap<>();
        check.put("out_trade_no", no);
        check.put("payment", "alipay");
        // Queries the trade through the app's own request code; "P" is the status before any
        // payment, and the screen must stay open.
        assertEquals("P", AppHarness.call(HttpRequestUtil.getHttpRequest(true, check).getPayOrderCat(check)).getData().getStatus());
        assertTrue(!order.isFinishing());

        // the user is back from the web page before the test, playing the payment provider, pays
        // 12 yuan; the notice reaches the app over IM and closes the screen in front
        controller.pause().resume();
        // Marking the trade paid on the server sends the notice; after idling the screen shows the
        // success toast and finishes.
        Payments.markPaid(server, no);
        AppHarness.idle(1500);
        assertEquals("支付成功:", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        // The order card in the chat must show the pending-acceptance state; the diamond balance
        // stays 8800 because the order was paid on the web.
        Activity chat = OrderJobsTest.open(com.netease.nim.uikit.business.session.activity.P2PMessageActivity.class);
        assertTrue(OrderJobsTest.texts(chat.getWindow().getDecorView()).containsAll(Arrays.asList("待接单", "王者荣耀")));
        assertEquals("8800", balance());
    }

    @Test
    public void bookingWithoutCouponsOrEnoughDiamondsAndTopUpFirst() throws Exception {
        AppHarness.login(server, "13800000006");
        Activity main = AppHarness.startApp();
        // A user with no coupons: the coupon row reads the no-coupon text after the list loads.
        ActivityController<OrderActivity> first = book(main, "阿泽");
        Activity order = first.get();
        order.findViewById(R.id.liCoupu).performClick();
        AppHarness.idle(1000);
        assertEquals("暂无可用优惠券", text(order, R.id.tvCoupu));
        // Six more taps raise the quantity to 7, beyond the user's diamonds, so paying with
        // diamonds shows the low-balance toast.
        for (int i = 0; i < 6; i++) order.findViewById(R.id.im_add).performClick();
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // The first order screen is taken through pause, stop and destroy before the second
        // sign-in reuses main.
        first.pause().stop().destroy();

        // a companion with no diamonds books another's 5-yuan chat
        AppHarness.login(server, "13800000002");
        ActivityController<OrderActivity> booking = book(main, "糖糖");
        order = booking.get();
        order.findViewById(R.id.li_services).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        Dialog pay = ShadowDialog.getLatestDialog();
        // With a zero balance the dialog shows the top-up link beside the diamond row.
        assertEquals("余额：0", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_recharge).getVisibility());
        pay.findViewById(R.id.re_zuanshi).performClick();
        // The diamond row starts RechargeActivity for result with request code 12.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(order).getNextStartedActivityForResult();
        assertEquals(12, asked.requestCode);
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class, asked.intent).setup().visible().get();
        AppHarness.idle(1000);
        recharge.findViewById(R.id.bu_order).performClick();
        // The top-up screen's pay button, then the confirm button of its dialog, start a web page
        // whose URL carries the trade number.
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        String no = Shadows.shadowOf(recharge).getNextStartedActivity().getStringExtra("http").replaceAll(".*out_trade_no=", "");
        // the 6-yuan top-up is paid: its notice closes the top-up screen, and the order screen, which
        // hears it too, pays the 50-diamond order from the 60 diamonds
        Payments.markPaid(server, no);
        AppHarness.idle(1500);
        assertTrue(recharge.isFinishing());
        // Hands the top-up's result back to the order screen by hand, as Robolectric does not
        // deliver it between separately built activities.
        Shadows.shadowOf(order).receiveResult(asked.intent, Shadows.shadowOf(recharge).getResultCode(), Shadows.shadowOf(recharge).getResultIntent());
        AppHarness.idle(1000);
        // 60 topped-up diamonds less the 50-diamond order leaves 10 shown in the dialog.
        assertEquals("余额：10", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
        // the diamond row now ticks instead of asking for another top-up
        assertEquals(View.GONE, pay.findViewById(R.id.tv_recharge).getVisibility());
        // Drains every for-result start queued so far, so the next check sees only what the
        // following tap starts.
        while (Shadows.shadowOf(order).getNextStartedActivityForResult() != null) {
        }
        pay.findViewById(R.id.re_zuanshi).performClick();
        assertEquals(null, Shadows.shadowOf(order).getNextStartedActivityForResult());
        // Resuming the order screen shows the success toast and finishes it.
        booking.pause().resume();
        assertEquals("支付成功:", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }

    @Test
    public void withNoDiamondsTheDiamondRowOpensTopUpAndKeepsTheChosenPayment() throws Exception {
        AppHarness.login(server, "13800000002");
        Activity order = book(AppHarness.startApp(), "糖糖").get();
        order.findViewById(R.id.li_services).performClick();
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        Dialog pay = ShadowDialog.getLatestDialog();
        // WeChat is chosen first; the diamond tap then only opens top-up, and paying still goes to
        // the WeChat page.
        pay.findViewById(R.id.re_weixin).performClick();
        pay.findViewById(R.id.re_zuanshi).performClick();
        assertEquals(RechargeActivity.class.getName(), Shadows.shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals(H5WXWebViewActivity.class.getName(), Shadows.shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // the same from the order list, where the diamond row is tapped before the balance is in
        Activity orders = OrderJobsTest.mine(server, "13800000002", R.id.rlMyOrder, OrderListActivity.class);
        View unpaid = row(OrderJobsTest.list(orders, 0), 0);
        assertEquals("待支付", OrderJobsTest.texts(unpaid).get(1));
        unpaid.findViewById(R.id.bu_order_xia).performClick();
        pay = ShadowDialog.getLatestDialog();
        // Here the diamond row is tapped once while the balance is still loading, then WeChat and
        // the diamond row again.
        pay.findViewById(R.id.re_zuanshi).performClick();
        AppHarness.idle(1000);
        pay.findViewById(R.id.re_weixin).performClick();
        pay.findViewById(R.id.re_zuanshi).performClick();
        assertEquals(RechargeActivity.class.getName(), Shadows.shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals(H5WXWebViewActivity.class.getName(), Shadows.shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderAgainFromARefundedOrder() throws Exception {
        Activity orders = OrderJobsTest.mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = OrderJobsTest.list(orders, 0);
        // Row 7 of the list is a refunded order; its button starts a new booking for result with
        // request code 7.
        OrderJobsTest.tap(row(list, 7), R.id.bu_order_quxiao);
        ShadowActivity.IntentForResult again = Shadows.shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(7, again.requestCode);
        Activity order = Robolectric.buildActivity(OrderActivity.class, again.intent).setup().visible().get();
        AppHarness.idle(1000);
        assertEquals(Arrays.asList("小鹿", "王者荣耀", "12元"), Arrays.asList(text(order, R.id.tv_name), text(order, R.id.tv_services),
                text(order, R.id.tv_all_prices)));
        order.findViewById(R.id.bu_submit_order).performClick();
        AppHarness.idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("支付成功:", ShadowToast.getTextOfLatestToast());
        // The new order screen's result is passed back to the list, which reloads and shows the
        // new order first as pending acceptance.
        Shadows.shadowOf(orders).receiveResult(again.intent, Shadows.shadowOf(order).getResultCode(), Shadows.shadowOf(order).getResultIntent());
        AppHarness.idle(1500);
        assertEquals("待接单", OrderJobsTest.texts(row(list, 0)).get(1));
    }

    /** Signs in as phone and books the companion named god from the app's start. */
    private ActivityController<OrderActivity> book(String phone, String god) throws Exception {
        // Signs in first so the app starts as that user.
        AppHarness.login(server, phone);
        return book(AppHarness.startApp(), god);
    }

    /** From the Home tab: search's recommended companions, the companion's page, its order button. */
    private static ActivityController<OrderActivity> book(Activity main, String god) throws Exception {
        // The same walk without the service page.
        return book(main, god, false);
    }

    /** As above; with viaService, from the page of the companion's first service (GodServiceActivity). */
    private static ActivityController<OrderActivity> book(Activity main, String god, boolean viaService) throws Exception {
        // li_th sits in the visible home tab's fragment, not in the activity's own layout.
        SocialJobsTest.visibleTab(main).requireView().findViewById(R.id.li_th).performClick();
        Activity search = OrderJobsTest.open(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.rvHotRecycle);
        int i = 0;
        while (!OrderJobsTest.texts(row(hot, i)).contains(god)) i++;
        SocialJobsTest.clickRow(hot, i);
        Activity page = OrderJobsTest.open(PlayDetailsActivity.class);
        if (viaService) {
            // The list whose texts include "星耀" is the companion's service list; its row 0 is the
            // first service.
            SocialJobsTest.clickRow(SocialJobsTest.find(page.getWindow().getDecorView(), RecyclerView.class, "星耀"), 0);
            page = OrderJobsTest.open(GodServiceActivity.class);
        }
        page.findViewById(R.id.bu_order).performClick();
        // The order button must start OrderActivity; the controller is built from that intent
        // through setup and visible, then the loads are let run.
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderActivity> order = Robolectric.buildActivity(OrderActivity.class, intent).setup().visible();
        AppHarness.idle(1000);
        return order;
    }
}
