/*
 * Robolectric tests that drive the app's IM session screen against a MowanServer assigned in setUp
 * before each test and stopped after it. Each test reaches a chat by signing in, searching from
 * the home screen and opening the result, then plays the other party by calling the server's HTTP
 * endpoints directly: peer() signs a second user in by SMS code, and relay() or say() posts to the
 * IM endpoints with that user's IM token. The static helpers walk the activity's view tree
 * depth-first to find buttons, avatars and texts. next() and open() follow whatever intent a tap
 * started, and call() form-encodes key/value pairs and asserts that the answer's code is "0".
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.activity.OrderListActivity;
import com.example.mowan.dialogs.ChooseImRewardDialog;
import com.example.mowan.activity.PlayDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.MowanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** IM: the session screen opened from the app's own screens, text through the relay, the cards and their taps. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    /**
     * Assigned in setUp and stopped in tearDown; call() builds every request URL from its url(),
     * and peer() reads SMS codes from it.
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
    public void textGoesBothWaysThroughTheRelay() throws Exception {
        // The default search signs in the buyer account and looks up a non-companion, so the first
        // result opens P2PMessageActivity directly; the cast in chatFromSearch throws if a
        // companion page opens instead.
        P2PMessageActivity chat = chatFromSearch();
        // The partner signs in through the backend only for its IM token, which the fetch below
        // needs to read the partner's inbox as account mw6.
        JsonObject peer = peer("13800000006");
        // The first EditText in tree order is the chat's input box; views() lists parents before
        // children, so this index depends on the layout's order.
        views(chat, EditText.class).get(0).setText("你好，在吗");
        button(chat, "发送").performClick();
        AppHarness.idle(800);
        assertTrue(texts(chat).contains("你好，在吗"));
        // since=0 returns the partner's whole inbox, so entry 0 is the first message ever sent to
        // it; its sender mw5 shows the signed-in user's IM account.
        JsonArray got = relay("GET", "im/fetch", "account", "mw6", "token", peer.get("im_token").getAsString(), "since", "0")
                .getAsJsonArray("data");
        assertEquals("mw5", got.get(0).getAsJsonObject().get("from").getAsString());
        assertEquals("你好，在吗", got.get(0).getAsJsonObject().get("body").getAsString());

        // The reverse path: the partner posts to mw5 through the relay, and the chat must render
        // it without any tap; the list of texts is the failure message.
        say(peer, "mw5", "在的");
        AppHarness.idle(1000);
        assertTrue(texts(chat).toString(), texts(chat).contains("在的"));
    }

    @Test
    public void avatarOfThePartnerOpensTheirPageAndOwnAvatarNothing() throws Exception {
        P2PMessageActivity chat = chatFromSearch();
        say(peer("13800000006"), "mw5", "来玩");
        AppHarness.idle(800);
        views(chat, EditText.class).get(0).setText("好");
        button(chat, "发送").performClick();
        AppHarness.idle(1000);
        // Avatars come in view-tree order, so after one incoming and one outgoing message index 0
        // is the partner's and index 1 is the user's own.
        List<View> avatars = avatars(chat);
        avatars.get(1).performClick();
        AppHarness.idle(800);
        // next() consumes started intents from both the activity and the application shadows, so
        // null means the own-avatar tap started nothing anywhere.
        assertNull(next(chat));
        avatars.get(0).performClick();
        AppHarness.idle(800);
        Intent page = next(chat);
        assertEquals(PlayDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The partner's page is opened by uid with junpType "1"; uid "100006" is the partner's
        // user id as the server reports it.
        assertEquals("100006", page.getStringExtra("uid"));
        assertEquals("1", page.getStringExtra("junpType"));
    }

    @Test
    public void eventsSendTheirCardsIntoTheChat() throws Exception {
        // Here the companion's chat is on screen and the buyer acts only over HTTP, so each call
        // below must push its own card into the companion's chat through the server.
        P2PMessageActivity chat = chatFromSearch("13800000004", "土豪哥");
        String token = peer("13800000005").get("token").getAsString();
        call("POST", "game/v1/god/show", "god_id", "4", "token", token);
        call("POST", "game/v1/focus/store", "id", "4", "token", token);
        // The order number comes back in data.no and is needed for the pay call; 2 units at 80
        // diamonds give the "80钻石x2单" and "160钻石" lines checked below.
        String no = call("POST", "game/v1/order/store", "god_id", "4", "god_service_id", "402", "count", "2",
                "fact_amount_diamond", "160", "token", token).getAsJsonObject("data").get("no").getAsString();
        call("POST", "game/v1/order/pay", "no", no, "payment", "diamond", "token", token);
        // Two gift sends, the second with a remark and a higher price; the expected texts hold
        // both a gift card and a naming card.
        call("POST", "game/v1/gift/send", "gift_id", "1", "count", "3", "to_user_ids", "4", "price_diamond", "52", "remark", "",
                "token", token);
        call("POST", "game/v1/gift/send", "gift_id", "1", "count", "1", "to_user_ids", "4", "price_diamond", "520", "remark", "北辰哥",
                "token", token);
        AppHarness.idle(1000);
        List<String> texts = texts(chat);
        // containsAll ignores order and repeats, so this checks each card text is present at least
        // once; the frequency check further down pins repeats.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("土豪哥【100005】 浏览了你的主页，快去聊聊吧！>>",
                "土豪哥（100005）关注了你，快去聊聊吧！>>", "有人给你下单了: 王者荣耀", "对方给你下了订单，但还没有支付，找ta聊聊吧!",
                "土豪哥（100005）正在找王者荣耀陪玩，快去聊聊吧！>>", "待接单", "80钻石x2单", "160钻石", "打赏了", "告白气球", "3", "加冕了", "日冠名")));

        // an order left unpaid: the buyer's reminder, then the time-out notice (their waits cut to nothing here)
        Field wait = Class.forName("server.ImApi").getDeclaredField("WAIT_MS"), timeout = wait.getDeclaringClass().getDeclaredField("TIMEOUT_MS");
        wait.setAccessible(true);
        timeout.setAccessible(true);
        // Both fields are static, read with a null target; their values are saved here so the
        // finally block can put them back even when the wait times out.
        long[] was = {wait.getLong(null), timeout.getLong(null)};
        wait.setLong(null, 0);
        timeout.setLong(null, 0);
        try {
            call("POST", "game/v1/order/store", "god_id", "4", "god_service_id", "402", "count", "1", "fact_amount_diamond", "80", "token", token);
            // idleUntil keeps the main looper running until the reminder card appears, since the
            // server sends it on its own timer rather than in answer to a call.
            AppHarness.idleUntil(() -> texts(chat).contains(" 真的不找我玩吗，订单要取消咯"));
        } finally {
            wait.setLong(null, was[0]);
            timeout.setLong(null, was[1]);
        }
        texts = texts(chat);
        assertTrue(texts.toString(), texts.contains(" 真的不找我玩吗，订单要取消咯"));
        // Counts the looking-for-companion card over both orders placed in this test, so an extra
        // or a missing notice fails even though containsAll passed.
        assertEquals(3, Collections.frequency(texts, "土豪哥（100005）正在找王者荣耀陪玩，快去聊聊吧！>>"));
        // Tapping the browse card must open a chat with the buyer's IM account mw5, not the
        // buyer's page.
        chat.findViewById(R.id.li_browse).performClick();
        Intent opened = next(chat);
        assertEquals(P2PMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("mw5", opened.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void orderCardTakesTheOrderFromAcceptingToTheReview() throws Exception {
        // Any data source reports 10 s; Robolectric's ShadowMediaPlayer needs media info for each
        // source, and the companion's page plays voice samples later in this test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        P2PMessageActivity chat = chatFromSearch("13800000001", "土豪哥");
        String token = peer("13800000005").get("token").getAsString();
        // A 1-unit order of service 101 for 120 diamonds, paid with diamonds, so the companion's
        // card starts at the pending-acceptance state with accept and start buttons.
        String no = call("POST", "game/v1/order/store", "god_id", "1", "god_service_id", "101", "count", "1",
                "fact_amount_diamond", "120", "token", token).getAsJsonObject("data").get("no").getAsString();
        call("POST", "game/v1/order/pay", "no", no, "payment", "diamond", "token", token);
        AppHarness.idle(1000);
        // Each card button drives the order one step: accept, then start service; the card's
        // status text is checked after each step.
        button(chat, "接单").performClick();
        AppHarness.idle(800);
        assertTrue(texts(chat).contains("已接单"));
        button(chat, "开始服务").performClick();
        AppHarness.idle(800);
        assertTrue(texts(chat).containsAll(Arrays.asList("服务中", "查看订单")));

        // the buyer signs in on this phone: the order's state kept here shows on the buyer's card
        Activity page = godPage("13800000005", "小鹿");
        // rl_im on the companion's page opens the chat with that companion, whose order card must
        // show the in-service state set from the other side.
        page.findViewById(R.id.rl_im).performClick();
        P2PMessageActivity buyerChat = (P2PMessageActivity) open(page);
        AppHarness.idle(1000);
        assertTrue(texts(buyerChat).toString(), texts(buyerChat).contains("服务中"));
        button(buyerChat, "完成服务").performClick();
        AppHarness.idle(800);
        button(buyerChat, "评价").performClick();
        // The review button's dialog is the latest one shown; rating and text are filled before
        // its submit button is tapped.
        Dialog review = ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.order_comment_goods_ratingbar)).setRating(5);
        ((EditText) review.findViewById(R.id.content_edt)).setText("技术很好");
        review.findViewById(R.id.bu_com_sub).performClick();
        AppHarness.idleUntil(() -> "评价完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评价完成", ShadowToast.getTextOfLatestToast());
        // A fresh activity from the same intent rebuilds the card from saved state, so "已完成"
        // proves the completed state persisted rather than only updating the old view.
        Activity again = Robolectric.buildActivity(P2PMessageActivity.class, buyerChat.getIntent()).setup().visible().get();
        assertTrue(texts(again).toString(), texts(again).contains("已完成"));
    }

    @Test
    public void orderCardAcceptThatFailsShowsExpiredAndOpensTheOrderList() throws Exception {
        P2PMessageActivity chat = chatFromSearch("13800000001", "土豪哥");
        JsonObject order = new JsonObject();
        // The order number is one no call in this test created, so accepting it is expected to end
        // with the expired toast.
        for (String[] kv : new String[][]{{"content", "我发起了一笔新订单，赶快接单把！～"}, {"no", "NOPE1"}, {"service_title", "王者荣耀"},
                {"service_icon", server.url() + "media/s.png"}, {"price_diamond", "100"}, {"count", "2"}, {"total_amount_diamond", "200"}}) {
            order.addProperty(kv[0], kv[1]);
        }
        JsonObject buyer = peer("13800000005");
        // The same JSON goes as both attach and ext of a custom message, the shape the order card
        // reads its fields from.
        relay("POST", "im/send", "from", "mw5", "to", "mw1", "token", buyer.get("im_token").getAsString(), "kind", "msg",
                "type", "custom", "body", "[订单]", "attach", order.toString(), "ext", order.toString());
        AppHarness.idle(1000);
        // The card's line "100钻石x2单" joins price_diamond and count; "200钻石" is
        // total_amount_diamond as sent.
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("待接单", "王者荣耀", "100钻石x2单", "200钻石")));
        button(chat, "接单").performClick();
        AppHarness.idle(1000);
        assertEquals("已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(chat).contains("已过期"));
        // After the failed accept the card's view-order button opens the order list rather than a
        // single order.
        button(chat, "查看订单").performClick();
        assertEquals(OrderListActivity.class.getName(), next(chat).getComponent().getClassName());
    }

    @Test
    public void aCardMayBeForwardedButNotRevokedAndOwnTextMayBeRevoked() throws Exception {
        P2PMessageActivity chat = chatFromSearch("13800000001", "土豪哥");
        JsonObject buyer = peer("13800000005");
        JsonObject focus = new JsonObject();
        focus.addProperty("type", "user_focus");
        focus.addProperty("user_name", "土豪哥");
        relay("POST", "im/send", "from", "mw5", "to", "mw1", "token", buyer.get("im_token").getAsString(), "kind", "msg",
                "type", "custom", "body", "[关注]", "attach", focus.toString());
        AppHarness.idle(1000);
        views(chat, EditText.class).get(0).setText("收到");
        button(chat, "发送").performClick();
        AppHarness.idle(800);
        // Index 0 is the incoming focus card, which arrived first, and index 1 is the user's own
        // text.
        List<View> avatars = avatars(chat);
        ((View) avatars.get(0).getParent()).performLongClick();
        assertEquals(Arrays.asList("转发"), items());
        ((View) avatars.get(1).getParent()).performLongClick();
        assertEquals(Arrays.asList("转发", "撤回"), items());
        // Item 1 is revoke in the menu just checked; afterwards one avatar is left, and the
        // buyer's inbox must end with a message of kind revoke.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHarness.idle(800);
        assertEquals(1, avatars(chat).size());
        JsonArray got = relay("GET", "im/fetch", "account", "mw5", "token", buyer.get("im_token").getAsString(), "since", "0")
                .getAsJsonArray("data");
        assertEquals("revoke", got.get(got.size() - 1).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void cardTapsOpenTheServiceAndTheChat() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity page = godPage("13800000005", "小鹿");
        // Every list whose texts include "星耀" is the service list; its adapter's item listener is
        // invoked for position 0 directly instead of clicking a laid-out row.
        for (RecyclerView rv : views(page, RecyclerView.class)) {
            if (AppHarness.texts(rv).contains("星耀")) {
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
                adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
            }
        }
        // The service page started by that item; if no list matched, next() returns null and
        // open() throws.
        Activity service = open(page);
        AppHarness.idle(1000);
        service.findViewById(R.id.rl_im).performClick();
        P2PMessageActivity chat = (P2PMessageActivity) open(service);
        AppHarness.idle(1000);
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("小鹿", "王者荣耀")));
        // The chat header's service strip opens GodServiceActivity for the same service 101 the
        // chat was reached from.
        chat.findViewById(R.id.li_service_god).performClick();
        Intent opened = next(chat);
        assertEquals(GodServiceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("god_service_id"));
    }

    @Test
    public void giftButtonOfTheChatOffersGiftsAndNamingsForThePartner() throws Exception {
        P2PMessageActivity chat = chatFromSearch();
        // The title-bar button with the gift icon shows ChooseImRewardDialog under the fragment
        // tag "reward".
        titleButton(chat, R.mipmap.icon_gm_god);
        ChooseImRewardDialog dialog = (ChooseImRewardDialog) chat.getSupportFragmentManager().findFragmentByTag("reward");
        // The dialog's chat info must name the partner (user id "6"), not the signed-in user.
        assertEquals("6", dialog.catChatInfo.getUser().getId());
        List<String> tabs = AppHarness.texts(dialog.requireView());
        assertTrue(tabs.toString(), tabs.containsAll(Arrays.asList("礼物", "冠名")));
        // Sending with the dialog's defaults must succeed and drop a gift card into the chat.
        dialog.requireView().findViewById(R.id.bu_szengsong).performClick();
        AppHarness.idle(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(chat).toString(), texts(chat).containsAll(Arrays.asList("打赏了", "告白气球")));
    }

    /** Signed in, searches from home and opens the first result: a companion's page, or a chat. */
    private Activity godPage(String phone, String name) throws Exception {
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        // li_th on the home screen starts the search screen.
        main.findViewById(R.id.li_th).performClick();
        Activity search = open(main);
        EditText box = search.findViewById(R.id.tv_search);
        box.setText(name);
        // The search is fired through the IME search action on the box, with the box set as the
        // screen's current focus first.
        Shadows.shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.idle(1000);
        RecyclerView list = search.findViewById(R.id.rvHotRecycle);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row either opens a companion's page or, for a non-companion, a chat; the
        // caller casts as needed.
        Activity page = open(search);
        AppHarness.idle(1000);
        return page;
    }

    /**
     * Labels of the latest AlertDialog's list items as strings, so menus compare with plain lists.
     */
    private static List<String> items() {
        List<String> out = new ArrayList<>();
        for (CharSequence c : Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            out.add(c.toString());
        }
        return out;
    }

    @Test
    public void customerServiceChatHasNoPageBehindItsAvatarNorGifts() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        // Mine tab, then its customer-service entry, opens a chat with the service account.
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        main.findViewById(R.id.rlkf).performClick();
        P2PMessageActivity chat = (P2PMessageActivity) open(main);
        // Sent with no token, from the service account to the signed-in user.
        relay("POST", "im/send", "from", "customer-service-account", "to", "mw5", "kind", "msg", "type", "text", "body", "您好，请问有什么可以帮您");
        AppHarness.idle(1000);
        // The service account has no user page: tapping its avatar shows the not-found toast and
        // starts nothing.
        avatars(chat).get(0).performClick();
        AppHarness.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(next(chat));
        // Taps every title-bar button the session customization added.
        for (View v : views(chat, View.class)) {
            if (v.getTag() instanceof SessionCustomization.OptionsButton) {
                v.performClick();
            }
        }
        // Clears the toast from the avatar tap, so the next check only passes if the title-bar
        // taps show the toast again.
        ShadowToast.reset();
        AppHarness.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // No reward dialog must have been opened for the service account.
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("reward"));
    }

    /** Signed in as 土豪哥, searches 夏天 (no companion) from home and opens the chat the result row offers. */
    private P2PMessageActivity chatFromSearch() throws Exception {
        return chatFromSearch("13800000005", "夏天");
    }

    /** A result without a page (not a companion) opens the chat itself. */
    private P2PMessageActivity chatFromSearch(String phone, String name) throws Exception {
        // Throws ClassCastException if the result opened a companion page instead of a chat.
        return (P2PMessageActivity) godPage(phone, name);
    }

    static Activity open(Activity from) throws Exception {
        // The intent is consumed here; the class is loaded by the component's name and taken
        // through setup and visible.
        Intent next = next(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().visible().get();
    }

    /** The activity started from the screen, or else from the application context. */
    static Intent next(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Starts made from the application context are not recorded on the activity's shadow, so
        // the application's shadow is checked second.
        return next != null ? next : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<String> texts(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }

    static Button button(Activity a, String text) {
        // The first Button in tree order whose text matches exactly; no match fails the test with
        // the text in the message.
        for (Button b : views(a, Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static List<View> avatars(Activity a) {
        List<View> out = new ArrayList<>();
        for (View v : views(a, View.class)) {
            // Avatars are marked with the TAG_AVATAR tag, compared by equals; the list keeps
            // view-tree order.
            if (P2PMessageActivity.TAG_AVATAR.equals(v.getTag())) {
                out.add(v);
            }
        }
        return out;
    }

    /** Taps the chat's title-bar button (a session customization's OptionsButton) with the icon. */
    static void titleButton(Activity chat, int iconId) throws InterruptedException {
        // Clicks every view tagged with an OptionsButton of that icon, not only the first, then
        // idles once.
        for (View v : views(chat, View.class)) {
            if (v.getTag() instanceof SessionCustomization.OptionsButton && ((SessionCustomization.OptionsButton) v.getTag()).iconId == iconId) {
                v.performClick();
            }
        }
        AppHarness.idle(1000);
    }

    static <T extends View> List<T> views(Activity a, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Collection starts at the decor view, so views in the title bar and content both count.
        collect(a.getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Pre-order: a view is added before its children, and children in index order.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Another user signed in by SMS through the backend (their IM account and token), as their own phone would be. */
    JsonObject peer(String phone) throws Exception {
        // The SMS code the server generated is read back from the server and used at once to sign
        // in; the returned data carries token, im_token and im_accid.
        call("POST", "game/v1/sms/send", "phone", phone);
        return call("POST", "game/v1/login/login", "phone", phone, "code", server.lastSmsCode(phone), "register_way", "phone")
                .getAsJsonObject("data");
    }

    /** The peer sends a text to account through the relay. */
    void say(JsonObject peer, String to, String text) throws Exception {
        // The sender is the peer's own IM account, taken from its sign-in data.
        relay("POST", "im/send", "from", peer.get("im_accid").getAsString(), "to", to, "token", peer.get("im_token").getAsString(),
                "kind", "msg", "type", "text", "body", text);
    }

    JsonObject relay(String method, String path, String... kv) throws Exception {
        // Same request as call(); relay() only marks the IM endpoints in the tests.
        return call(method, path, kv);
    }

    JsonObject call(String method, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // kv is read as key, value pairs; only values are URL-encoded. For example "no", n,
        // "payment", "diamond" gives "no=n&payment=diamond".
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // GET sends the form as the query string; POST sends it as the body below; any other
        // method sends neither.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + ("GET".equals(method) ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a failed request ends the test with an
        // IOException.
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // The whole answer is the failure message, so a non-zero code shows the server's
            // reply.
            assertEquals(answer.toString(), "0", answer.get("code").getAsString());
            return answer;
        }
    }
}
