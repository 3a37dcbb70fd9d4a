package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.activity.OrderActivity;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.fragment.HomeBottomFragment;
import com.example.mowan.fragment.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.MowanServer;
import server.SocialSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home, companions' pages, gifts to a companion, search, relations, the Mine tab and rankings. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // voice samples play as a 10 s sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeCardOpensTheCompanionsPageWhereOneUnfollowsChatsSharesAndEntersTheirRoom() throws Exception {
        Activity page = openCompanionFromHome("13800000005");
        String texts = texts(page);
        assertTrue(texts, texts.contains("小鹿") && texts.contains("粉丝数2") && texts.contains("星耀") && texts.contains("声优聊天"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog room = ShadowDialog.getLatestDialog();
        assertTrue(texts(room.getWindow().getDecorView()), texts(room.getWindow().getDecorView()).contains("深夜交友电台"));
        room.findViewById(R.id.bu_guard).performClick();
        assertEquals(SpeechRoomActivity.class.getName(), next(page).getComponent().getClassName());

        page.findViewById(R.id.ivFollow).performClick();
        AppHarness.idle(800);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SocialSeed.follows(server, "5", "1"));
        assertTrue(texts(page), texts(page).contains("粉丝数1"));

        page.findViewById(R.id.rl_im).performClick();
        assertChatWith(page, "mw1");
        page.findViewById(R.id.ivShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.li_qq).performClick();
        assertFalse(share.isShowing());
        page.findViewById(R.id.bu_order).performClick();
        Intent order = next(page);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("god_id"));

        RecyclerView services = find(page.getWindow().getDecorView(), RecyclerView.class, "星耀");
        clickRow(services, 0);
        Intent detail = next(page);
        assertEquals(GodServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra(GodServiceActivity.KEY_GOD_SERVICE_ID));
    }

    @Test
    public void giftAndNamingFromTheCompanionsPageMoveDiamondsAndAreRecorded() throws Exception {
        Activity page = openCompanionFromHome("13800000005");
        page.findViewById(R.id.rl_reward).performClick();
        AppHarness.idle(1000);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("tag");
        View root = sheet.getDialog().getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("8800") && texts(root).contains("告白气球"));
        root.findViewById(R.id.im_add).performClick();
        root.findViewById(R.id.bu_szengsong).performClick();
        AppHarness.idle(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8696", user("5", "diamond_amount"));
        JsonObject last = last(SocialSeed.of(server).getAsJsonArray("gift_records"));
        assertEquals("5 1 1 2 0", last.get("sender").getAsString() + " " + last.get("receiver").getAsString() + " "
                + last.get("gift_id").getAsString() + " " + last.get("count").getAsString() + " " + last.get("room_id").getAsString());
        assertFalse(sheet.isAdded());
        assertChatWith(page, "mw1");
        assertTrue(texts(page), texts(page).contains("礼物墙(4)"));

        page.findViewById(R.id.rl_reward).performClick();
        AppHarness.idle(1000);
        sheet = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("tag");
        root = sheet.getDialog().getWindow().getDecorView();
        ((com.androidkun.xtablayout.XTabLayout) root.findViewById(R.id.xtab_layout)).getTabAt(1).select();
        AppHarness.idle(1000);
        root.findViewById(R.id.bu_guanming).performClick();
        AppHarness.idle(800);
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.bu_guard).performClick();
        assertEquals("冠名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.edGmName)).setText("小甜甜");
        name.findViewById(R.id.bu_guard).performClick();
        AppHarness.idle(1000);
        assertEquals("冠名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8176", user("5", "diamond_amount"));
        assertTrue(texts(page), texts(page).contains("小甜甜"));
    }

    // helpers

    /** Signs in, starts the app and taps the first companion card of the Home tab. */
    private Activity openCompanionFromHome(String phone) throws Exception {
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        HomeFragment home = (HomeFragment) visibleTab(main);
        RecyclerView list = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            RecyclerView rv = f instanceof HomeBottomFragment ? f.requireView().findViewById(R.id.recyclerView) : null;
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) list = rv;
        }
        clickRow(list, 0);
        Intent intent = next(main);
        assertEquals(PlayDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PlayDetailsActivity.class, intent).setup().visible().get();
        AppHarness.idle(1000);
        return page;
    }

    static Fragment visibleTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no tab");
    }

    static Intent next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Taps a row the way BaseQuickAdapter hands a row's click to the screen's listener. */
    @SuppressWarnings("unchecked")
    static void clickRow(RecyclerView rv, int position) throws Exception {
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) rv.getAdapter();
        assertTrue("rows: " + adapter.getItemCount(), adapter.getItemCount() > position);
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
        AppHarness.idle(300);
    }

    /** The chat is asked for: a session screen started with the account, or the IM kit's request logged. */
    static void assertChatWith(Activity from, String account) {
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        if (intent != null && String.valueOf(intent.getExtras()).contains(account)) return;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("NimUIKit".equals(item.tag) && item.msg.contains(account)) return;
        }
        throw new AssertionError("no chat with " + account);
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String texts(View v) {
        return AppHarness.texts(v).toString();
    }

    /** The first view of the type under root whose visible texts hold text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && texts(root).contains(text)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String user(String id, String field) throws Exception {
        for (JsonElement e : SocialSeed.of(server).getAsJsonArray("users")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject().get(field).getAsString();
        }
        throw new AssertionError("no user " + id);
    }

    static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
