package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mowan.activity.H5WebViewActivity;
import com.example.mowan.activity.RechargeActivity;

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

import java.util.List;

import server.MowanServer;
import server.Payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet, top-up, records, withdrawal, received gifts and guild, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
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
    public void walletShowsDiamondsCoinsAndGifts() throws Exception {
        Activity wallet = wallet("13800000001");
        assertEquals("40", text(wallet, R.id.tv_diamond_amount));
        assertEquals("660", text(wallet, R.id.tv_total_coin_amount));
        assertEquals("2", text(wallet, R.id.tv_gift_nums));
    }

    @Test
    public void topUpStaysUnpaidUntilPaidThenTheBalanceRises() throws Exception {
        ActivityController<?> walletScreen = open(mine("13800000005"), R.id.rlMyWallet);
        ActivityController<?> recharge = open(walletScreen.get(), R.id.tv_recharge);
        assertEquals("8800", text(recharge.get(), R.id.tvdiamond));
        assertTrue(texts(recharge.get()).containsAll(java.util.Arrays.asList("60", "6元", "9980", "998元")));
        recharge.get().findViewById(R.id.bu_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_order).performClick();
        AppHarness.idle(800);
        Intent page = Shadows.shadowOf(recharge.get()).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), page.getComponent().getClassName());
        String no = page.getStringExtra("http").replaceAll(".*out_trade_no=", "");
        recharge.pause().resume();
        AppHarness.idle(800);
        assertEquals("8800", text(recharge.get(), R.id.tvdiamond));

        Payments.markPaid(server, no);
        recharge.pause().resume();
        walletScreen.pause().resume();
        AppHarness.idle(800);
        assertEquals("8860", text(recharge.get(), R.id.tvdiamond));
        assertEquals("8860", text(walletScreen.get(), R.id.tv_diamond_amount));
    }

    @Test
    public void coinsTurnIntoDiamondsWithTheDialogsChecks() throws Exception {
        Activity wallet = wallet("13800000001");
        wallet.findViewById(R.id.tv_duizuan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.et_amount);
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
        assertEquals("100", text(wallet, R.id.tv_diamond_amount));
        assertEquals("600", text(wallet, R.id.tv_total_coin_amount));
    }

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
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup().visible();
        AppHarness.idle(1000);
        return controller;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen) {
        return AppHarness.texts(screen.getWindow().getDecorView());
    }
}
