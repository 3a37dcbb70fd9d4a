/*
 * Drives the wallet screens reached from the Mine tab end to end under Robolectric, against a
 * local MowanServer that is started before every test and stopped after it. Each test signs in
 * with a seeded phone number through mine, then moves between screens with open. open clicks a
 * view, takes the Intent that click started and builds that activity itself, because Robolectric
 * records started activities without launching them. Server replies arrive asynchronously, so
 * assertions on TextViews and the latest toast come after AppHarness.idle or idleUntil. open
 * returns controllers, so a test can pause and resume a screen to make it load its figures again.
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.activity.H5WebViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.MowanServer;
import server.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet, top-up, records, withdrawal, received gifts and guild, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Created in setUp and stopped in tearDown, so every account below starts from what
     * AppHarness.startServer provides.
     */
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topUpStaysUnpaidUntilPaidThenTheBalanceRises() throws Exception {
        // Kept as a controller because the wallet is resumed later to check that it shows the new
        // balance.
        ActivityController<?> walletScreen = open(mine("13800000005"), R.id.rlMyWallet);
        ActivityController<?> recharge = open(walletScreen.get(), R.id.tv_recharge);
        assertEquals("8800", text(recharge.get(), R.id.tvdiamond));
        // The package list must include a 60-diamond package for 6元 and a 9980-diamond package for
        // 998元.
        assertTrue(texts(recharge.get()).containsAll(Arrays.asList("60", "6元", "9980", "998元")));
        recharge.get().findViewById(R.id.bu_order).performClick();
        // The first bu_order only opens a confirmation dialog; the dialog's own bu_order places
        // the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(800);
        // Placing the order opens a web payment page; its "http" extra carries the payment URL.
        Intent page = Shadows.shadowOf(recharge.get()).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Drops everything up to and including "out_trade_no=", leaving the order number, so it
        // relies on that parameter being last in the URL.
        String no = page.getStringExtra("http").replaceAll(".*out_trade_no=", "");
        // Resuming before payment shows the balance unchanged, which proves an unpaid order adds
        // nothing.
        recharge.pause().resume();
        AppHarness.idle(800);
        assertEquals("8800", text(recharge.get(), R.id.tvdiamond));

        // Marks the order paid on the server side only; the app must notice this by itself.
        Payments.markPaid(server, no);
        // Waits for the toast rather than a fixed time, because the payment result reaches the app
        // asynchronously.
        AppHarness.idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.get().isFinishing());
        recharge.pause().resume();
        walletScreen.pause().resume();
        AppHarness.idle(800);
        // 8800 + 60 = 8860, the package ordered without choosing another; both screens must reload
        // to show it.
        assertEquals("8860", text(recharge.get(), R.id.tvdiamond));
        assertEquals("8860", text(walletScreen.get(), R.id.tv_diamond_amount));
        // not a companion: no withdrawal
        walletScreen.get().findViewById(R.id.tvWithdraw).performClick();
        assertEquals("成为大神才能提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coinsTurnIntoDiamondsWithTheDialogsChecks() throws Exception {
        Activity wallet = wallet("13800000001");
        // This account's wallet shows 40 diamonds, 660 in tv_gift_nums and 2 in
        // tv_total_coin_amount.
        assertEquals("40", text(wallet, R.id.tv_diamond_amount));
        assertEquals("660", text(wallet, R.id.tv_gift_nums));
        assertEquals("2", text(wallet, R.id.tv_total_coin_amount));
        wallet.findViewById(R.id.tv_duizuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.et_amount);
        // Checked in this order: empty, zero, then 661, one more than the 660 held. The dialog
        // stays open after each refusal, so the same field is reused.
        String[] inputs = {"", "0", "661"};
        String[] refusals = {"兑换金币数不能空", "金额不能为零", "金币不足"};
        for (int i = 0; i < inputs.length; i++) {
            amount.setText(inputs[i]);
            dialog.findViewById(R.id.bu_order).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("60");
        dialog.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Exchanging 60 takes 660 to 600 and 40 to 100, one for one.
        assertEquals("100", text(wallet, R.id.tv_diamond_amount));
        assertEquals("600", text(wallet, R.id.tv_gift_nums));
    }

    @Test
    public void diamondRecordsPageAndSplitIntoIncomeAndSpending() throws Exception {
        ActivityController<?> walletScreen = open(mine("13800000005"), R.id.rlMyWallet);
        // li_jin_minxi opens a tabbed record page; fragment 0 is the list of all records.
        FragmentActivity detail = (FragmentActivity) open(walletScreen.get(), R.id.li_jin_minxi).get();
        List<Fragment> tabs = detail.getSupportFragmentManager().getFragments();
        RecyclerView all = tabs.get(0).requireView().findViewById(R.id.rvRecycleView);
        // The first page holds 10 records.
        assertEquals(10, all.getAdapter().getItemCount());
        List<String> rows = AppHarness.texts(all);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("订单支付", "-110", "送出礼物", "-156")));
        ((SmartRefreshLayout) tabs.get(0).requireView().findViewById(R.id.srlSmartOrder)).autoLoadMore();
        AppHarness.idle(2000);
        // The load-more request adds a second page of 2 rows, giving 12.
        assertEquals(12, all.getAdapter().getItemCount());
        ((TabLayout) detail.findViewById(R.id.xtab_layout)).getTabAt(1).select();
        AppHarness.idle(1000);
        RecyclerView income = detail.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.rvRecycleView);
        // Only 4 of the records count as income, so the tab filters the same data.
        assertEquals(4, income.getAdapter().getItemCount());
    }

    @Test
    public void withdrawalChecksItsInputsThenIsRecordedPending() throws Exception {
        ActivityController<?> walletScreen = open(mine("13800000001"), R.id.rlMyWallet);
        Activity withdraw = open(walletScreen.get(), R.id.tvWithdraw).get();
        // The same 660 shown in the exchange test is the amount that can be withdrawn.
        assertEquals("账户余额：660", text(withdraw, R.id.tvbalance));
        withdraw.findViewById(R.id.li_xieyi).performClick();
        // The agreement starts ticked, so the first click unticks it and the second ticks it
        // again.
        assertToast(withdraw, R.id.bu_sub, "请勾选同意条款");
        withdraw.findViewById(R.id.li_xieyi).performClick();
        // Alipay is the default mode, so an empty Alipay account is the first field refused.
        assertToast(withdraw, R.id.bu_sub, "请输入正确支付宝账号");
        // In bank mode the checks run card number, ID number, phone, then code; each typed value
        // moves the refusal to the next field.
        withdraw.findViewById(R.id.li_chex_bank).performClick();
        assertToast(withdraw, R.id.bu_sub, "请输入正确银行卡号");
        type(withdraw, R.id.cardNo, "6222020000005678");
        assertToast(withdraw, R.id.bu_sub, "请输入正确身份号");
        type(withdraw, R.id.idnumber, "440300200404120021");
        assertToast(withdraw, R.id.bu_sub, "请输入正确手机号");
        // The send-code button reads the same phone field, rejecting it first empty and then when
        // it is 7 digits long.
        assertToast(withdraw, R.id.im_alipaySendcode, "手机号码不能为空");
        type(withdraw, R.id.alipay_verificationcode, "1380000");
        assertToast(withdraw, R.id.im_alipaySendcode, "请输入正确的手机号码");
        type(withdraw, R.id.alipay_verificationcode, "13800000001");
        assertToast(withdraw, R.id.bu_sub, "请输入验证码");

        // Switching back to Alipay uses its own account, name, amount and code fields.
        withdraw.findViewById(R.id.li_chex_zhifubao).performClick();
        type(withdraw, R.id.alipayaccount, "xiaolu@example.com");
        type(withdraw, R.id.alipay_age, "林小鹿");
        type(withdraw, R.id.edAlipaymoney, "100");
        withdraw.findViewById(R.id.im_alipaySendcode).performClick();
        AppHarness.idle(800);
        // Reads the code the server issued to this phone, so the test need not know it in advance.
        type(withdraw, R.id.alipay_code, server.lastSmsCode("13800000001"));
        assertToast(withdraw, R.id.bu_sub, "提现成功");
        assertTrue(withdraw.isFinishing());
        walletScreen.pause().resume();
        AppHarness.idle(800);
        // 660 − 100 = 560 after the pending withdrawal.
        assertEquals("560", text(walletScreen.get(), R.id.tv_gift_nums));

        Activity again = open(walletScreen.get(), R.id.tvWithdraw).get();
        // The name from the first withdrawal is filled in and disabled, so it cannot be edited a
        // second time.
        assertEquals("林小鹿", text(again, R.id.alipay_age));
        assertTrue(!again.findViewById(R.id.alipay_age).isEnabled());
        // The record list also holds rows with other states and a failure reason; only the pending
        // 100 comes from this test.
        List<String> records = texts(open(again, R.id.tvOther).get());
        assertTrue(records.toString(), records.containsAll(Arrays.asList("提取到支付宝：xiaolu@example.com", "100", "待审核",
                "同意", "拒绝", "失败原因：银行卡信息有误")));
    }

    @Test
    public void receivedGiftsExchangeForCoins() throws Exception {
        ActivityController<?> walletScreen = open(mine("13800000001"), R.id.rlMyWallet);
        Activity gifts = open(walletScreen.get(), R.id.tvMyGift).get();
        RecyclerView grid = gifts.findViewById(R.id.recyclerView);
        // This account has received 2 kinds of gift.
        assertEquals(2, grid.getAdapter().getItemCount());
        gifts.findViewById(R.id.testBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4658", ((TextView) dialog.findViewById(R.id.tv_diamond)).getText().toString());
        // The dialog offers all received gifts at once: 2329 coins for gifts worth 4658, half
        // their value.
        assertEquals("2329", ((TextView) dialog.findViewById(R.id.tv_king)).getText().toString());
        dialog.findViewById(R.id.bu_order).performClick();
        AppHarness.idle(1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // With nothing left, the grid is hidden.
        assertEquals(View.GONE, grid.getVisibility());
        gifts.findViewById(R.id.testBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        // A second exchange with nothing left is refused as a zero amount.
        assertEquals("金额不能为零", ShadowToast.getTextOfLatestToast());
        walletScreen.pause().resume();
        AppHarness.idle(800);
        // 660 + 2329 = 2989.
        assertEquals("2989", text(walletScreen.get(), R.id.tv_gift_nums));
        assertEquals("0", text(walletScreen.get(), R.id.tv_total_coin_amount));
    }

    @Test
    public void giftHistoryListsReceivedAndSentGifts() throws Exception {
        // li_minxi opens the gift history, with received gifts on tab 0 and sent gifts on tab 1.
        FragmentActivity history = (FragmentActivity) open(wallet("13800000005"), R.id.li_minxi).get();
        ((TabLayout) history.findViewById(R.id.xtab_layout)).getTabAt(1).select();
        AppHarness.idle(1000);
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        // This account has received no gifts.
        assertEquals(0, ((RecyclerView) tabs.get(0).requireView().findViewById(R.id.rvRecycleView)).getAdapter().getItemCount());
        List<String> sent = AppHarness.texts(tabs.get(1).requireView());
        // Each sent row gives the receiver, the gift with its count and the wealth gained.
        assertTrue(sent.toString(), sent.containsAll(Arrays.asList("糖糖", "送给TA 梦幻城堡x2", "财富值+1040", "小鹿", "送给TA 超级跑车x1")));
    }

    @Test
    public void guildApplicationIsPendingFromMine() throws Exception {
        Activity main = mine("13800000006");
        // An account outside any guild sees an invitation to apply in place of a guild name.
        assertEquals("申请加入公会", text(main, R.id.tv_union));
        Activity apply = open(main, R.id.tv_union).get();
        assertToast(apply, R.id.btNext, "请填写公会邀请码");
        type(apply, R.id.etText, "000000");
        assertToast(apply, R.id.btNext, "邀请码不存在");
        type(apply, R.id.etText, "XC2026");
        // Only a valid code is accepted; it starts the applying screen.
        assertToast(apply, R.id.btNext, "申请中请稍后");
        assertEquals("com.example.mowan.activity.UnionApplyingActivity", Shadows.shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rbHome).performClick();
        // Leaving the Mine tab and coming back reloads it, so the next click reflects the server's
        // pending application.
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        assertEquals("com.example.mowan.activity.UnionApplyingActivity", open(main, R.id.tv_union).get().getClass().getName());
    }

    @Test
    public void guildMemberSeesItsGuildAndSplitRate() throws Exception {
        Activity main = mine("13800000004");
        assertEquals("星辰公会", text(main, R.id.tv_union));
        // A member sees the guild's name on Mine, and the name and 70% on the guild page.
        assertTrue(texts(open(main, R.id.tv_union).get()).containsAll(Arrays.asList("星辰公会", "70%")));
    }

    @Test
    public void dressUpEntryIsStillInDevelopment() throws Exception {
        mine("13800000006").findViewById(R.id.liGXZB).performClick();
        assertEquals("开发中敬请期待", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, starts the app, selects the Mine tab, then idles 1 s so its data has loaded before
     * callers read any view.
     */
    private Activity mine(String phone) throws Exception {
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        return main;
    }

    private Activity wallet(String phone) throws Exception {
        return open(mine(phone), R.id.rlMyWallet).get();
    }

    /** Clicks the view with id on from and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private static ActivityController<?> open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Takes the Intent the click queued; it is null if the click only showed a toast.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // On failure the message is the latest toast, which usually gives the app's reason for not
        // moving on.
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and visible attaches its
        // window, so clicks and lookups work.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup().visible();
        AppHarness.idle(1000);
        return controller;
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Clicks the view with id and expects the toast text. */
    private static void assertToast(Activity screen, int id, String toast) throws Exception {
        screen.findViewById(id).performClick();
        // If the wait ends without a match, the assertion below reports the toast that was
        // actually shown.
        AppHarness.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        // Collects every text in the screen's window through AppHarness.texts.
        return AppHarness.texts(screen.getWindow().getDecorView());
    }
}
