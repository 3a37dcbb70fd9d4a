/*
 * Drives the app's order and coupon screens end to end under Robolectric, against a server that
 * AppHarness starts before each test and stops after it. Each test signs in, goes from the start
 * screen to 我的, opens an entry there, and then taps rows, dialogs and forms the way a user would.
 * AppHarness.idle lets network replies and UI updates settle between steps. Results are checked
 * through on-screen texts, toasts and, through the app's own HTTP client, the diamond balance.
 * Screens started by taps are built by hand with open, and their results are handed back with
 * receiveResult.
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.mowan.activity.CouponActivity;
import com.example.mowan.activity.GodSafeguardingActivity;
import com.example.mowan.activity.H5WebViewActivity;
import com.example.mowan.activity.LookOrderCommentActivity;
import com.example.mowan.activity.OrderCommentActivity;
import com.example.mowan.activity.OrderListActivity;
import com.example.mowan.activity.SafeguardingActivity;
import com.example.mowan.dialogs.ChoosePayOrderDialog;
import com.example.mowan.http.HttpRequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.MowanServer;
import server.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking, paying and handling orders, and coupons, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Set in setUp and stopped in tearDown, so every test gets its own server instance.
     */
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // Granted on the Robolectric application, so permission checks in the picture-picking
        // steps of appeal see camera and storage as already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myOrdersListEachStateWithItsButtonsAndPage() throws Exception {
        // Tab 0 of the order list holds the orders this account placed, and the list helper
        // returns its RecyclerView.
        Activity orders = mine(server, "13800000006", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        // The first page holds 10 rows; the load-more at the end must bring the total to 12, so
        // the second page adds 2.
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> first = AppHarness.texts(row(list, 0));
        // containsAll checks only that these texts appear in the row, in any order and among any
        // others; toString puts the row's texts into the failure message.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("阿泽", "待接单", "取消订单", "350钻石x2单")));
        List<String> refunding = AppHarness.texts(row(list, 2));
        assertTrue(refunding.toString(), refunding.containsAll(Arrays.asList("退款中", "等待大神处理")));
        // Scrolls to the last loaded row before autoLoadMore, and the 1500 ms idle lets the next
        // page's request and the adapter update finish.
        list.scrollToPosition(9);
        ((SmartRefreshLayout) orders.findViewById(R.id.srlSmartOrder)).autoLoadMore();
        AppHarness.idle(1500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void payAnUnpaidOrderFromTheList() throws Exception {
        Activity orders = mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        // Index 1 of a row's texts is its status label, which the later tests also read.
        assertEquals("已过期", texts(row(list, 2)).get(1));
        // a quarter of an hour on, as the phone's clock reads the order's time: its zone moves an hour ahead
        TimeZone zone = TimeZone.getDefault();
        // The new zone's raw offset is the current offset plus 3,600,000 ms. At UTC+8, for
        // example, 28,800,000 becomes 32,400,000, so local clock readings shift one hour later
        // while the instant stays the same.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 3600000, "later"));
        try {
            // Only this click runs under the shifted zone, so the refusal toast at the next check
            // comes from this click alone.
            row(list, 0).findViewById(R.id.bu_order_xia).performClick();
        } finally {
            // Restoring in finally keeps the real zone for the rest of the test and for later
            // tests in the same JVM, even if the click throws.
            TimeZone.setDefault(zone);
        }
        AppHarness.idle(1000);
        assertEquals("订单已过时", ShadowToast.getTextOfLatestToast());
        // The second tap runs with the real zone, so the pay dialog opens this time.
        tap(row(list, 0), R.id.bu_order_xia);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof ChoosePayOrderDialog);
        List<String> shown = AppHarness.texts(pay.getWindow().getDecorView());
        // The dialog shows the price 120 and a balance of 8800. Paying from the balance leaves
        // 8800 − 120 = 8680, which the last line checks.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("120", "余额：8800")));
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("待接单", "取消订单")));
        assertEquals("8680", balance());
    }

    @Test
    public void payAnUnpaidOrderByWebPaymentOnceTheTopUpIsPaid() throws Exception {
        Activity orders = mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        tap(row(list, 0), R.id.bu_order_xia);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Choosing this option before confirming makes the confirm start an H5WebViewActivity page
        // instead of paying from the balance.
        pay.findViewById(R.id.re_zhifubao).performClick();
        pay.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The greedy regex removes everything up to the last "out_trade_no=" in the page URL,
        // leaving the trade number only if it is the final parameter.
        String no = page.getStringExtra("http").replaceAll(".*out_trade_no=", "");
        Map<String, Object> check = new HashMap<>();
        check.put("out_trade_no", no);
        check.put("payment", "alipay");
        // While nothing is paid yet, the app's own payment-status query for this trade number must
        // report status "P".
        assertEquals("P", AppHarness.call(HttpRequestUtil.getHttpRequest(true, check).getPayOrderCat(check)).getData().getStatus());
        ((SmartRefreshLayout) orders.findViewById(R.id.srlSmartOrder)).autoRefresh();
        AppHarness.idle(1500);
        assertEquals("待支付", texts(row(list, 0)).get(1));

        // the test plays the payment provider: 12 yuan paid, and the notice reaches the list over IM
        Payments.markPaid(server, no);
        // Payments.markPaid only changes server state; the 2000 ms idle gives the notice time to
        // reach the list and update row 0.
        AppHarness.idle(2000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待接单", texts(row(list, 0)).get(1));
        // The balance stays at 8800 because this order was paid outside the diamond balance.
        assertEquals("8800", balance());
    }

    @Test
    public void cancelRefundAndFinishOrders() throws Exception {
        Activity orders = mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        tap(row(list, 1), R.id.bu_order_xia);
        Dialog call = ShadowDialog.getLatestDialog();
        // 0/1 means no cancel has been used today; the second cancel at the end expects 1/1.
        assertEquals("您每天有一次取消订单的机会（0/1）", ((TextView) call.findViewById(R.id.tv_cancel_shu)).getText().toString());
        // Confirming with no reason ticked shows only a toast asking for one; reason(call, 3) then
        // ticks reason 3 and confirms.
        call.findViewById(R.id.bu_quexiao).performClick();
        assertEquals("请选择原因:", ShadowToast.getTextOfLatestToast());
        reason(call, 3);
        assertEquals("取消成功:", ShadowToast.getTextOfLatestToast());
        assertEquals("用户取消", texts(row(list, 1)).get(1));
        // The balance is read back from the server after the cancel, not from the screen.
        assertEquals("8900", balance());

        // On this row the left button files a refund request; it then shows the refunding state
        // and a wait-for-the-companion note.
        tap(row(list, 3), R.id.bu_order_quxiao);
        reason(ShadowDialog.getLatestDialog(), 4);
        assertTrue(texts(row(list, 3)).toString(), texts(row(list, 3)).containsAll(Arrays.asList("退款中", "等待大神处理")));

        // The right button on row 4 finishes the service, after which the row offers a rating
        // button.
        tap(row(list, 4), R.id.bu_order_xia);
        assertEquals("完成服务:", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(list, 4)).containsAll(Arrays.asList("已完成", "评价")));

        // one cancel a day: a second, after paying the unpaid order, is refused
        tap(row(list, 0), R.id.bu_order_xia);
        // The dialog's default choice pays from the balance, which gives the account a paid order
        // to cancel a second time.
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        tap(row(list, 0), R.id.bu_order_xia);
        call = ShadowDialog.getLatestDialog();
        assertEquals("您每天有一次取消订单的机会（1/1）", ((TextView) call.findViewById(R.id.tv_cancel_shu)).getText().toString());
        // Reason 0 is valid, but the daily limit of one has been used, so the cancel is refused
        // with a toast.
        reason(call, 0);
        assertEquals("您今天的取消订单机会已用完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCompanionAcceptsStartsAndRefusesBookingsAndRefunds() throws Exception {
        // This account serves orders, so tab 1, the served list, holds the bookings it can accept
        // or refuse.
        Activity orders = mine(server, "13800000002", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 1);
        // On a pending booking the left button opens the refuse dialog with its own daily counter.
        tap(row(list, 1), R.id.bu_order_quxiao);
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertEquals("您每天有一次拒绝接单的机会（0/1）", ((TextView) refuse.findViewById(R.id.tv_cancel_shu)).getText().toString());
        reason(refuse, 1);
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("大神拒绝", texts(row(list, 1)).get(1));
        tap(row(list, 0), R.id.bu_order_quxiao);
        refuse = ShadowDialog.getLatestDialog();
        assertEquals("您每天有一次拒绝接单的机会（1/1）", ((TextView) refuse.findViewById(R.id.tv_cancel_shu)).getText().toString());
        reason(refuse, 1);
        // A second refusal on the same day is turned down, and row 0 stays available to accept
        // below.
        assertEquals("您已用过一次了", ShadowToast.getTextOfLatestToast());

        // The same right button first accepts the booking and is relabelled to start the service.
        // The second tap starts it, moving the status into service.
        tap(row(list, 0), R.id.bu_order_xia);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("开始服务", ((Button) row(list, 0).findViewById(R.id.bu_order_xia)).getText().toString());
        tap(row(list, 0), R.id.bu_order_xia);
        assertEquals("服务中", texts(row(list, 0)).get(1));

        // On a refund request the right button agrees to it (row 4), and the left button with a
        // reason refuses it (row 5), leaving that row refunding with a refused note.
        tap(row(list, 4), R.id.bu_order_xia);
        assertEquals("已同意退款", ShadowToast.getTextOfLatestToast());
        assertEquals("已退款", texts(row(list, 4)).get(1));
        tap(row(list, 5), R.id.bu_order_quxiao);
        reason(ShadowDialog.getLatestDialog(), 0);
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(row(list, 5)).containsAll(Arrays.asList("退款中", "已拒绝退款")));

        // Row 7's right button starts the companion's appeal form, which appeal fills, submits and
        // expects to finish.
        tap(row(list, 7), R.id.bu_order_xia);
        Activity form = open(GodSafeguardingActivity.class);
        appeal(form, "用户恶意退款，已按约定陪玩");
        // The form was built apart from the list, so its result code and intent are handed to the
        // list by hand; the list reloads row 7 from that result.
        Shadows.shadowOf(orders).receiveResult(form.getIntent(), Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());
        assertTrue(texts(row(list, 7)).containsAll(Arrays.asList("维权中", "等待后台审核")));

        // Logging in as the account the first test used lets balance() read that account's
        // diamonds after the refund decisions.
        AppHarness.login(server, "13800000006");
        assertEquals("1530", balance());
    }

    @Test
    public void rateAFinishedOrderAndSeeTheRating() throws Exception {
        Activity orders = mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        // Row 6 is a finished order whose right button opens the rating screen.
        tap(row(list, 6), R.id.bu_order_xia);
        Activity rate = open(OrderCommentActivity.class);
        // Submitting with no stars and no text leaves the screen open, which the next line checks.
        rate.findViewById(R.id.bu_com_sub).performClick();
        AppHarness.idle(500);
        assertTrue(!rate.isFinishing());
        ((android.widget.RatingBar) rate.findViewById(R.id.order_comment_goods_ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.content_edt)).setText("技术好，声音好听");
        rate.findViewById(R.id.bu_com_sub).performClick();
        AppHarness.idle(1000);
        assertEquals("评价完成:", ShadowToast.getTextOfLatestToast());
        // Once the rating result is handed back, the same button on row 6 opens the screen that
        // shows the rating instead of the rating form.
        Shadows.shadowOf(orders).receiveResult(rate.getIntent(), Shadows.shadowOf(rate).getResultCode(), Shadows.shadowOf(rate).getResultIntent());
        tap(row(list, 6), R.id.bu_order_xia);
        Activity look = open(LookOrderCommentActivity.class);
        assertEquals("技术好，声音好听", ((TextView) look.findViewById(R.id.tv_com)).getText().toString());
        assertEquals(4f, ((android.widget.RatingBar) look.findViewById(R.id.order_comment_goods_ratingbar)).getRating(), 0f);
    }

    @Test
    public void appealARefusedRefundWithTextAndPictures() throws Exception {
        Activity orders = mine(server, "13800000005", R.id.rlMyOrder, OrderListActivity.class);
        RecyclerView list = list(orders, 0);
        tap(row(list, 5), R.id.bu_order_xia);
        Activity form = open(SafeguardingActivity.class);
        // The submit button starts disabled; appeal checks that it is enabled once text and a
        // picture are in.
        assertTrue(!form.findViewById(R.id.btNext).isEnabled());
        appeal(form, "大神全程未上线");
        Shadows.shadowOf(orders).receiveResult(form.getIntent(), Shadows.shadowOf(form).getResultCode(), Shadows.shadowOf(form).getResultIntent());
        assertEquals("维权中", texts(row(list, 5)).get(1));
    }

    @Test
    public void myCouponsUnusedUsedAndExpired() throws Exception {
        // The coupon screen has three tabs, and seen lists the texts each tab must show somewhere
        // in its rows.
        Activity coupons = mine(server, "13800000005", R.id.rlCoupon, CouponActivity.class);
        String[][] seen = {{"新人优惠券", "满100钻可用", "满减券"}, {"周末券"}, {"限时券"}};
        for (int tab = 0; tab < 3; tab++) {
            RecyclerView list = list(coupons, tab);
            // A tab expecting one text must hold 1 row, any other 2. Tab 0 expects three texts, so
            // it must hold 2 rows; tabs 1 and 2 expect one text, so 1 row each.
            assertEquals(seen[tab].length == 1 ? 1 : 2, list.getAdapter().getItemCount());
            List<String> all = new java.util.ArrayList<>();
            // Texts from all rows are pooled, so an expected text may come from any row of the
            // tab.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) all.addAll(texts(row(list, i)));
            assertTrue(all.toString(), all.containsAll(Arrays.asList(seen[tab])));
        }
    }

    // helpers

    /** Signs in as phone, opens 我的 from the app's start and taps entry there; the screen it opens. */
    static Activity mine(MowanServer server, String phone, int entry, Class<? extends Activity> type) throws Exception {
        // Login stores the session before the app starts, so the start screen comes up signed in.
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        // The idle lets 我的 load before the entry is tapped.
        AppHarness.idle(1000);
        main.findViewById(entry).performClick();
        return open(type);
    }

    /**
     * Reads the text of a TextView by id in the given activity.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next started activity, which must be of type, built and shown. */
    static Activity open(Class<? extends Activity> type) throws Exception {
        Intent next = null;
        // Drains the queue of started activities and keeps only the last one, so activities
        // started earlier in the flow are skipped. If none was started, next stays null and the
        // assertion below fails with its message.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) next = i;
        assertTrue("expected " + type.getSimpleName() + ", got " + next, next != null && next.getComponent().getClassName().equals(type.getName()));
        // setup runs create, start and resume, and visible attaches the window so views get
        // measured. The idle lets the screen's first requests return.
        Activity a = Robolectric.buildActivity(type, next).setup().visible().get();
        AppHarness.idle(1000);
        return a;
    }

    /** The order list of tab (0 placed, 1 served), once shown. */
    static RecyclerView list(Activity orders, int tab) throws Exception {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // The idle after changing tab lets the fragment's view exist and its first page load
        // before its list is read.
        pager.setCurrentItem(tab);
        AppHarness.idle(1000);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).requireView().findViewById(R.id.rvRecycleView);
    }

    /** Row i of list, scrolled into view (the list keeps its size on screen, if it has one yet). */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // A list not yet laid out has width and height 0, so 1000×2000 is used then, as for lists
        // inside dialogs and forms.
        int w = list.getWidth() > 0 ? list.getWidth() : 1000, h = list.getHeight() > 0 ? list.getHeight() : 2000;
        // Measuring and laying out at exact sizes makes RecyclerView bind the row at position i;
        // without it, findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    static List<String> texts(View v) {
        return AppHarness.texts(v);
    }

    /** The signed-in user's diamond balance, asked of the server. */
    static String balance() throws Exception {
        // Uses the login session stored by AppHarness.login, so the balance is that of whoever
        // signed in last.
        return AppHarness.call(HttpRequestUtil.getHttpRequest(false, null).getUserInfo()).getData().getDiamond_amount();
    }

    /** Ticks reason i in an open reason dialog and confirms. */
    static void reason(Dialog d, int i) throws Exception {
        // The reason list in the dialog is laid out through row, so reason i is bound before its
        // item is clicked. The confirm button then sends the choice.
        row(d.findViewById(R.id.recyclerView), i).findViewById(R.id.li_ch).performClick();
        d.findViewById(R.id.bu_quexiao).performClick();
        AppHarness.idle(1000);
    }

    /** Fills an appeal form with text, QQ, phone and a picture from the gallery, and submits it. */
    static void appeal(Activity form, String text) throws Exception {
        ((EditText) form.findViewById(R.id.etText)).setText(text);
        ((EditText) form.findViewById(R.id.etQQ)).setText("10001");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13900000000");
        // Tapping the first cell of the picture grid starts a picker for result, whose intent is
        // taken from the form's shadow on the next line.
        row(form.findViewById(R.id.recycler), 0).performClick();
        AppHarness.idle(500);
        Intent pick = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        // A 400×400 PNG in the form's cache directory is returned as the picked image through a
        // file Uri, the way a gallery would return a result.
        File file = new File(form.getCacheDir(), "proof.png");
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle(1500);
        // The submit button is enabled only after the text and the picture are both in. After
        // submitting, the form must finish, which lets callers pass its result back.
        assertTrue(form.findViewById(R.id.btNext).isEnabled());
        form.findViewById(R.id.btNext).performClick();
        AppHarness.idle(2000);
        assertTrue(form.isFinishing());
    }

    /**
     * Every tap is followed by a 1000 ms idle, long enough for the request it starts and the list
     * update to finish before the next check.
     */
    static void tap(View row, int id) throws Exception {
        row.findViewById(id).performClick();
        AppHarness.idle(1000);
    }
}
