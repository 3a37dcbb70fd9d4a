/*
 * Drives the app end to end under Robolectric against a local test server and checks its social
 * screens: the Home tab, a companion's detail page, gifts and naming, service reviews, the Mine
 * tab, feedback, rankings, the Play tab and search. Each test signs in a seeded phone number
 * through AppHarness and starts the app. It then taps real views or adapter listeners and lets
 * posted work and HTTP replies run through AppHarness idling. Checks cover toasts, started
 * intents, rendered texts, stored preferences and the server's data, which is read back through
 * SocialSeed. The static helpers at the end find the visible tab, lists, banners and views by
 * text, and pop started intents in the order the app started them.
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.mowan.activity.GodServiceActivity;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.fragment.HomeBottomFragment;
import com.example.mowan.fragment.HomeFragment;
import com.example.mowan.http.HttpRequestUtil;
import com.google.gson.JsonArray;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /**
     * Replaced in setUp before every test and stopped in tearDown; tests read its data through
     * SocialSeed to check what the app wrote.
     */
    private MowanServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
        // voice samples play as a 10 s sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, because JUnit runs @After methods after a failed test too,
        // so a failed test does not leave the server running.
        server.stop();
    }

    @Test
    public void homeCardOpensTheCompanionsPageWhereOneUnfollowsChatsSharesAndEntersTheirRoom() throws Exception {
        // Signs in as user 5, who starts as a follower of the first companion: the page shows
        // 粉丝数2, and the follow button unfollows, which drops the count to 粉丝数1.
        Activity page = openCompanionFromHome("13800000005");
        String texts = texts(page);
        assertTrue(texts, texts.contains("小鹿") && texts.contains("粉丝数2") && texts.contains("星耀") && texts.contains("声优聊天"));
        // The companion's room dialog shows up through work posted to the main looper, so the
        // looper is advanced two seconds before the latest dialog is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog room = ShadowDialog.getLatestDialog();
        assertTrue(texts(room.getWindow().getDecorView()), texts(room.getWindow().getDecorView()).contains("深夜交友电台"));
        // The dialog's button enters the room; next(page) consumes that intent, so later calls to
        // next only see intents started after it.
        room.findViewById(R.id.bu_guard).performClick();
        assertEquals(SpeechRoomActivity.class.getName(), next(page).getComponent().getClassName());

        // Banner item 0 on the page is the voice sample; its intent carries the full media URL
        // built from the test server's base URL.
        clickBanner(page.findViewById(R.id.banner), 0);
        Intent voice = next(page);
        assertEquals(com.example.mowan.activity.PlayVoiceActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(server.url() + "media/u1v.wav", voice.getStringExtra("url"));
        page.findViewById(R.id.ivFollow).performClick();
        AppHarness.idle(800);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SocialSeed.follows(server, "5", "1"));
        assertTrue(texts(page), texts(page).contains("粉丝数1"));

        // rl_im opens a one-to-one chat, and mw1 is the IM account the app passes for this
        // companion.
        page.findViewById(R.id.rl_im).performClick();
        assertChatWith(page, "mw1");
        page.findViewById(R.id.ivShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Picking the QQ target is only checked for closing the share dialog; nothing else about
        // the share is asserted.
        share.findViewById(R.id.li_qq).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void giftAndNamingFromTheCompanionsPageMoveDiamondsAndAreRecorded() throws Exception {
        Activity page = openCompanionFromHome("13800000005");
        // rl_reward opens the reward sheet as a DialogFragment under the tag "tag"; the 1000 ms
        // idle lets it load the balance and the gift list from the server.
        page.findViewById(R.id.rl_reward).performClick();
        AppHarness.idle(1000);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("tag");
        View root = sheet.getDialog().getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("8800") && texts(root).contains("告白气球"));
        // One tap on im_add raises the count to 2, as the stored record shows. The balance then
        // drops from 8800 to 8696, which is 104 diamonds for the two gifts.
        root.findViewById(R.id.im_add).performClick();
        root.findViewById(R.id.bu_szengsong).performClick();
        AppHarness.idle(1000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8696", user("5", "diamond_amount"));
        // The newest gift record is compared as one space-joined string: sender 5, receiver 1,
        // gift 1, count 2 and room_id 0 for a gift sent from the companion's page.
        JsonObject last = last(SocialSeed.of(server).getAsJsonArray("gift_records"));
        assertEquals("5 1 1 2 0", last.get("sender").getAsString() + " " + last.get("receiver").getAsString() + " "
                + last.get("gift_id").getAsString() + " " + last.get("count").getAsString() + " " + last.get("room_id").getAsString());
        // After a send succeeds the sheet is no longer added and a chat with the companion is
        // started, which assertChatWith pops next.
        assertFalse(sheet.isAdded());
        assertChatWith(page, "mw1");
        assertTrue(texts(page), texts(page).contains("礼物墙(4)"));

        buyNaming(page);
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.bu_guard).performClick();
        // An empty name is refused with a toast before any purchase; the balance check below shows
        // only the second tap charged.
        assertEquals("冠名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) name.findViewById(R.id.edGmName)).setText("小甜甜");
        name.findViewById(R.id.bu_guard).performClick();
        AppHarness.idle(1000);
        assertEquals("冠名成功", ShadowToast.getTextOfLatestToast());
        // From 8696 to 8176 is 520 diamonds for the naming, and the new name then shows on the
        // page.
        assertEquals("8176", user("5", "diamond_amount"));
        assertTrue(texts(page), texts(page).contains("小甜甜"));

        // With a naming already bought, the latest dialog after a second purchase holds text
        // saying when the new naming takes effect.
        buyNaming(page);
        String confirm = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(confirm, confirm.contains("冠名成功将在") && confirm.contains("生效"));
    }


    @Test
    public void serviceDetailShowsItsReviewsPageByPageAndChatsShares() throws Exception {
        Activity page = openCompanionFromHome("13800000005");
        // The service list is the RecyclerView whose texts hold 星耀, and its first row opens that
        // service's detail.
        clickRow(find(page.getWindow().getDecorView(), RecyclerView.class, "星耀"), 0);
        // Robolectric only records the start and does not launch the target, so the recorded
        // intent is replayed into a real GodServiceActivity.
        Activity detail = Robolectric.buildActivity(GodServiceActivity.class, next(page)).setup().visible().get();
        AppHarness.idle(1000);
        assertTrue(texts(detail), texts(detail).contains("评价（11）") && texts(detail).contains("4.5分") && texts(detail).contains("王者荣耀"));
        RecyclerView reviews = detail.findViewById(R.id.commentRv);
        // The first page holds 10 of the 11 reviews the header counts; loading more appends the
        // last one, so 10 + 1 = 11.
        assertEquals(10, reviews.getAdapter().getItemCount());
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(R.id.refreshLayout)).autoLoadMore();
        // autoLoadMore posts its work to the main looper, so the looper is advanced first and then
        // the harness idles for the HTTP reply.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppHarness.idle(1000);
        assertEquals(11, reviews.getAdapter().getItemCount());
        detail.findViewById(R.id.rl_im).performClick();
        assertChatWith(detail, "mw1");
        detail.findViewById(R.id.ivShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mineCountersOpenFriendsFollowingAndFansAndARowOpensAChat() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        // liFollow starts the contacts screen with type 1, and that screen's pager holds three
        // lists.
        main.findViewById(R.id.liFollow).performClick();
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("type", 0));
        Activity book = Robolectric.buildActivity(com.example.mowan.activity.AddressBookActivity.class, intent).setup().visible().get();
        AppHarness.idle(1000);
        // The names expected on pager pages 0, 1 and 2, in adapter order and written as
        // List.toString output.
        String[] expected = {"[小鹿]", "[小鹿, 阿泽]", "[小鹿]"};
        for (int i = 0; i < 3; i++) {
            ((ViewPager) book.findViewById(R.id.viewpager)).setCurrentItem(i);
            AppHarness.idle(800);
            List<String> names = new ArrayList<>();
            for (Object row : ((BaseQuickAdapter<?, ?>) pageList(book, R.id.viewpager, i).getAdapter()).getData()) {
                names.add(((com.example.mowan.model.FriendListInfo) row).getName());
            }
            assertEquals(expected[i], names.toString());
        }
        // Row 1 on page 1 is 阿泽, whose IM account is mw2.
        clickRow(pageList(book, R.id.viewpager, 1), 1);
        assertChatWith(book, "mw2");
    }

    @Test
    public void mineShowsMyHeaderCopiesMyIdAndRefusesWhatNeedsAGodOrARoom() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        // The header texts are read from the Mine tab's own view, which is the visible tab after
        // the tap.
        String texts = texts(visibleTab(main).requireView());
        assertTrue(texts, texts.contains("土豪哥") && texts.contains("ID:100005"));
        main.findViewById(R.id.tvCopy).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The clipboard holds the bare id 100005, without the "ID:" prefix shown in the header.
        assertEquals("100005", ((android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // User 5 is neither a companion nor a room owner, so these three entries are refused with
        // toasts and start nothing.
        main.findViewById(R.id.llOne).performClick();
        assertEquals("要先成为大神哦", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.llThree).performClick();
        assertEquals("成为大神才能提现", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.RoomManagement).performClick();
        assertEquals("您还没有房间哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineFeedbackOpensAFormThatRefusesAnEmptyTextAndKeepsWhatIsSent() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        main.findViewById(R.id.feedback).performClick();
        Intent next = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(FeedbackActivity.class, next).setup().visible().get();
        // send is the Button whose texts hold 发送; tapping it with the field empty is refused with
        // a toast.
        View send = find(form.getWindow().getDecorView(), android.widget.Button.class, "发送");
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty search text matches any EditText, because every string contains the empty
        // string, so this is the first EditText under the decor view.
        find(form.getWindow().getDecorView(), android.widget.EditText.class, "").setText("房间里的音乐能调音量吗");
        send.performClick();
        assertEquals("反馈已发送，感谢您的意见", ShadowToast.getTextOfLatestToast());
        // A second form built from the same intent, not made visible, shows the sent text, so the
        // sent text is kept beyond the first form's views.
        Activity again = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        assertTrue(texts(again).contains("已发送：\n房间里的音乐能调音量吗"));
    }

    @Test
    public void rankingsFromTheRoomLobbyShowWealthCharmLuckTrueLoveAndGuard() throws Exception {
        AppHarness.login(server, "13800000005");
        // Before the app starts, box 1 is opened once in room 3 through the app's own request
        // class. This gives user 5 an entry that the luck page later lists as its single row, and
        // tapping that row enters room 3.
        Map<String, Object> open = new HashMap<>();
        open.put("box_id", "1");
        open.put("count", "1");
        open.put("room_id", "3");
        AppHarness.call(HttpRequestUtil.getHttpRequest(true, open).openBox(open));
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbRoom).performClick();
        AppHarness.idle(1000);
        // ll_cf in the room lobby opens the rankings screen; page 0 is wealth and page 1 is charm.
        main.findViewById(R.id.ll_cf).performClick();
        Activity ranks = Robolectric.buildActivity(com.example.mowan.activity.TalkWealthActivity.class, next(main)).setup().visible().get();
        AppHarness.idle(1000);
        assertTrue(texts(ranks), texts(ranks).contains("夏天") && texts(ranks).contains("财富值:3864") && texts(ranks).contains("财富值:2874"));
        ViewPager pager = ranks.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        AppHarness.idle(1000);
        assertTrue(texts(ranks), texts(ranks).contains("魅力值:4658"));
        pager.setCurrentItem(2);
        AppHarness.idle(1000);
        // Page 2 is luck. Its one row comes from the box opened above.
        RecyclerView luck = pageList(ranks, R.id.viewPager, 2);
        assertEquals(1, luck.getAdapter().getItemCount());
        clickRow(luck, 0);
        assertEquals(SpeechRoomActivity.class.getName(), next(ranks).getComponent().getClassName());
        // Entering a room stores its id under room_id in PreferenceManager; the tests read that
        // value to tell which room was entered.
        assertEquals("3", com.example.mowan.manager.PreferenceManager.getInstance().getString("room_id"));
        pager.setCurrentItem(3);
        AppHarness.idle(1000);
        // Page 3 is true love with four rows, and its first row enters room 2. Page 4, guard,
        // holds one row.
        RecyclerView love = pageList(ranks, R.id.viewPager, 3);
        assertEquals(4, love.getAdapter().getItemCount());
        clickRow(love, 0);
        assertEquals(SpeechRoomActivity.class.getName(), next(ranks).getComponent().getClassName());
        assertEquals("2", com.example.mowan.manager.PreferenceManager.getInstance().getString("room_id"));
        pager.setCurrentItem(4);
        AppHarness.idle(1000);
        assertEquals(1, pageList(ranks, R.id.viewPager, 4).getAdapter().getItemCount());
    }

    @Test
    public void firstSignInShowsTheNewcomerPopupThatLeadsToCoupons() throws Exception {
        // 13900000009 signs in for the first time, so starting the app shows the newcomer popup as
        // the latest dialog.
        AppHarness.login(server, "13900000009");
        Activity main = AppHarness.startApp();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.bu_couple_red).performClick();
        assertEquals(com.example.mowan.activity.CouponActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(popup.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeBannersShortcutsTickerAndRoomEntriesLeadWhereTheySay() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        // The Home tab is the visible tab right after start.
        View home = visibleTab(main).requireView();
        String texts = texts(home);
        assertTrue(texts, texts.contains("3260") && texts.contains("和平精英"));
        clickBanner(home.findViewById(R.id.bannergif), 0);
        assertEquals("100004", next(main).getStringExtra("uid"));
        // Several HomeBottomFragment children may exist. The last one whose list has rows is kept,
        // and gods stays null if none do.
        RecyclerView gods = null;
        for (Fragment f : visibleTab(main).getChildFragmentManager().getFragments()) {
            RecyclerView rv = f instanceof HomeBottomFragment ? f.requireView().findViewById(R.id.recyclerView) : null;
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) gods = rv;
        }
        // Creating and binding a holder by hand gives a real card view with its click listeners,
        // without laying out the list.
        RecyclerView.ViewHolder card = gods.getAdapter().createViewHolder(gods, gods.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) gods.getAdapter()).bindViewHolder(card, 0);
        assertTrue(texts(card.itemView), texts(card.itemView).contains("小鹿"));
        card.itemView.findViewById(R.id.li_onRoom).performClick();
        assertEquals(SpeechRoomActivity.class.getName(), next(main).getComponent().getClassName());
        // The card's room entry enters room 2, and banner item 2 opens the web view on guide.html
        // from the test server.
        assertEquals("2", com.example.mowan.manager.PreferenceManager.getInstance().getString("room_id"));
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        clickBanner(banner, 2);
        Intent web = next(main);
        assertEquals(com.example.mowan.activity.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains(server.url() + "media/guide.html"));
        // Banner item 0 leads to ApplyBecomeGodActivity; its start is checked only after a further
        // 800 ms idle on top of clickBanner's own 500 ms.
        clickBanner(banner, 0);
        AppHarness.idle(800);
        assertEquals(com.example.mowan.activity.ApplyBecomeGodActivity.class.getName(), next(main).getComponent().getClassName());
        // re_order_down enters room 1.
        home.findViewById(R.id.re_order_down).performClick();
        assertEquals(SpeechRoomActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("1", com.example.mowan.manager.PreferenceManager.getInstance().getString("room_id"));

        RecyclerView shortcuts = home.findViewById(R.id.serviceRecyclerView);
        // Shortcut row 4 opens the skill picker; its intent is kept as more so the picker's result
        // can be routed back with it.
        clickRow(shortcuts, 4);
        Intent more = next(main);
        assertEquals(com.example.mowan.activity.ChooseSkillsActivity.class.getName(), more.getComponent().getClassName());
        Activity skills = Robolectric.buildActivity(com.example.mowan.activity.ChooseSkillsActivity.class, more).setup().visible().get();
        AppHarness.idle(1000);
        android.widget.GridView games = find(skills.getWindow().getDecorView(), android.widget.GridView.class, "英雄联盟");
        // Scans the grid's children for the cell showing 英雄联盟; the find call above has already
        // shown that the grid holds that text.
        int at = 0;
        while (!texts(games.getChildAt(at)).contains("英雄联盟")) at++;
        // The cell's index is passed as both the position and the id.
        games.performItemClick(games.getChildAt(at), at, at);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to main through receiveResult against the original request.
        Shadows.shadowOf(main).receiveResult(more, Shadows.shadowOf(skills).getResultCode(), Shadows.shadowOf(skills).getResultIntent());
        AppHarness.idle(1500);
        // Choosing the game switches main to the Play tab filtered to that game, where only 阿泽 is
        // listed.
        assertTrue(visibleTab(main) instanceof com.example.mowan.fragment.PlayFragment);
        assertEquals("[阿泽]", shownGods(main));
    }

    @Test
    public void playTabSortsFiltersByLevelAndPlaysAVoiceSample() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbPlay).performClick();
        AppHarness.idle(1500);
        // The default order; tapping tvTwo re-sorts the list so that 阿泽 comes first.
        assertEquals("[小鹿, 阿泽, 北辰]", shownGods(main));
        main.findViewById(R.id.tvTwo).performClick();
        AppHarness.idle(800);
        assertEquals("[阿泽, 小鹿, 北辰]", shownGods(main));
        main.findViewById(R.id.tvThird).performClick();
        // tvThird opens a PopupWindow, and its level list is read from the latest popup the
        // application shadow recorded.
        RecyclerView levels = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        // Level row 3 leaves only 阿泽 in the list.
        clickRow(levels, 3);
        AppHarness.idle(800);
        assertEquals("[阿泽]", shownGods(main));
        RecyclerView list = godList(main);
        // The list is measured and laid out by hand at 1080 by 1920 so the RecyclerView creates
        // row views. The assert message prints attachment, layout manager, width and child count
        // to explain a list with no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.isAttachedToWindow() + " " + list.getLayoutManager() + " " + list.getWidth() + " " + list.getChildCount(), list.getChildCount() > 0);
        // re_voice on the first row plays its voice sample.
        list.getChildAt(0).findViewById(R.id.re_voice).performClick();
        AppHarness.idle(500);
        // Reads the adapter's private mMediaPlayer by reflection; renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field f = list.getAdapter().getClass().getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        assertTrue(((MediaPlayer) f.get(list.getAdapter())).isPlaying());
    }

    @Test
    public void searchShowsRecommendedFindsByNameKeepsAndClearsHistoryAndOpensPageOrChat() throws Exception {
        AppHarness.login(server, "13800000005");
        Activity main = AppHarness.startApp();
        // li_th on the Home tab opens search.
        visibleTab(main).requireView().findViewById(R.id.li_th).performClick();
        Intent open = next(main);
        Activity search = Robolectric.buildActivity(com.example.mowan.activity.SearchActivity.class, open).setup().visible().get();
        AppHarness.idle(800);
        assertTrue(texts(search), texts(search).contains("小鹿") && texts(search).contains("阿泽"));
        // Before a search, rvHotRecycle lists recommended companions; row 0, 小鹿, opens the page
        // for uid 100001.
        clickRow(search.findViewById(R.id.rvHotRecycle), 0);
        Intent page = next(search);
        assertEquals(PlayDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("100001", page.getStringExtra("uid"));
        TextView box = search.findViewById(R.id.tv_search);
        box.setText("夏");
        box.requestFocus();
        // Robolectric's activity reports the focus it is told
        Shadows.shadowOf(search).setCurrentFocus(box);
        // IME_ACTION_SEARCH submits 夏, which matches 夏天 and not 小鹿, and the same list then shows
        // the results.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.idle(800);
        assertTrue(texts(search), texts(search).contains("搜索结果") && texts(search).contains("夏天") && !texts(search).contains("小鹿"));
        // Tapping a result row opens a chat, with mw6, rather than a page.
        clickRow(search.findViewById(R.id.rvHotRecycle), 0);
        assertChatWith(search, "mw6");

        // A new SearchActivity shows 夏 in the history. tvClean empties both the stored list,
        // PreferenceManager's notice list, and the records on screen.
        search = Robolectric.buildActivity(com.example.mowan.activity.SearchActivity.class, open).setup().visible().get();
        AppHarness.idle(800);
        assertEquals("[夏]", AppHarness.texts(search.findViewById(R.id.fl_search_records)).toString());
        search.findViewById(R.id.tvClean).performClick();
        assertTrue(com.example.mowan.manager.PreferenceManager.getInstance().getNoticeList().isEmpty());
        assertEquals("[]", AppHarness.texts(search.findViewById(R.id.fl_search_records)).toString());
    }

    @Test
    public void onOnesOwnPageFollowReportChatAndRewardAreRefused() throws Exception {
        // 13800000001 is the first companion's own account, so the first Home card opens that
        // user's own page.
        Activity page = openCompanionFromHome("13800000001");
        int[] buttons = {R.id.ivFollow, R.id.ivJB, R.id.rl_im, R.id.rl_reward};
        String[] toasts = {"自己不能关注自己哦~", "自己不能拉黑举报自己哦~", "自己不能与自己聊天哦~", "自己不能给自己打赏哦~"};
        // Buttons and toasts are paired by index, and each tap must be refused with its own toast.
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aGiftBeyondTheBalanceIsRefusedAndNothingMoves() throws Exception {
        // User 6 starts with 1200 diamonds, which the check below expects to be unchanged.
        Activity page = openCompanionFromHome("13800000006");
        page.findViewById(R.id.rl_reward).performClick();
        AppHarness.idle(1000);
        View root = ((DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("tag")).getDialog().getWindow().getDecorView();
        AbsListView grid = root.findViewById(R.id.gvItem);
        // Picks grid position 3 with no item view; sending that gift is refused for lack of
        // diamonds.
        grid.performItemClick(null, 3, 3);
        root.findViewById(R.id.bu_szengsong).performClick();
        // Waits until the refusal toast appears instead of idling for a fixed time, because the
        // refusal comes back from the server.
        AppHarness.idleUntil(() -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        // Both the balance and the gift record count are checked, so the refusal must leave the
        // server's data untouched.
        assertEquals("1200", user("6", "diamond_amount"));
        assertEquals(5, SocialSeed.of(server).getAsJsonArray("gift_records").size());
    }

    // helpers

    /** The companion list of the Play tab's page on show. */
    static RecyclerView godList(Activity main) {
        RecyclerView list = null;
        // Checks every child that is resumed, has a user-visible hint and has a view, and the last
        // match wins; returns null when none match. An empty search text returns the first
        // RecyclerView under that view.
        for (Fragment f : visibleTab(main).getChildFragmentManager().getFragments()) {
            if (f.isResumed() && f.getUserVisibleHint() && f.getView() != null) list = find(f.requireView(), RecyclerView.class, "");
        }
        return list;
    }

    /** The names the Play tab's page on show lists. */
    static String shownGods(Activity main) {
        List<String> names = new ArrayList<>();
        // Rows are cast to GodInfo, so the list must be a BaseQuickAdapter over GodInfo, and
        // godList must not return null.
        for (Object row : ((BaseQuickAdapter<?, ?>) godList(main).getAdapter()).getData()) {
            names.add(((com.example.mowan.model.GodInfo) row).getName());
        }
        return names.toString();
    }

    /** Taps banner item real through the banner's own item views. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void clickBanner(Banner banner, int real) throws Exception {
        BannerAdapter adapter = banner.getAdapter();
        // A looping banner adapter can report more positions than real items; getRealPosition maps
        // each one back, and the first position that maps to real is used.
        for (int p = 0; p < adapter.getItemCount(); p++) {
            if (adapter.getRealPosition(p) != real) continue;
            // The holder is created on the ViewPager2's inner child 0 and then bound, so the click
            // runs the adapter's bound listener without scrolling the banner.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) banner.getViewPager2().getChildAt(0), adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            holder.itemView.performClick();
            AppHarness.idle(500);
            return;
        }
        // Reached when no position maps to real, for example real 3 on a banner of three items.
        throw new AssertionError("no banner " + real);
    }

    /** The list of page i of the screen's pager. */
    static RecyclerView pageList(Activity a, int pagerId, int i) {
        ViewPager pager = a.findViewById(pagerId);
        // getItem must return a fragment that already has a view, because requireView throws
        // IllegalStateException otherwise; the tests show a page before reading its list.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return find(f.requireView(), RecyclerView.class, "");
    }

    /** Signs in, starts the app and taps the first companion card of the Home tab. */
    private Activity openCompanionFromHome(String phone) throws Exception {
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        // The cast needs the Home tab to be the visible tab right after start.
        HomeFragment home = (HomeFragment) visibleTab(main);
        RecyclerView list = null;
        // Keeps the last HomeBottomFragment whose list has rows, the same rule the Home banner
        // test uses.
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
        // Returns the first visible fragment in the activity's fragment manager, which the tests
        // treat as the tab on show; if none is visible the test fails.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no tab");
    }

    static Intent next(Activity activity) {
        // Each call pops one intent from the shadow's queue, so the calls must follow the order in
        // which the app started activities. Null means nothing more was started, and the test
        // fails with "nothing started".
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Taps a row the way BaseQuickAdapter hands a row's click to the screen's listener. */
    @SuppressWarnings("unchecked")
    static void clickRow(RecyclerView rv, int position) throws Exception {
        // Calls the adapter's item listener directly, with the RecyclerView as the view, so no row
        // view has to exist. A position at or past the item count fails first, with the row count
        // in the message.
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) rv.getAdapter();
        assertTrue("rows: " + adapter.getItemCount(), adapter.getItemCount() > position);
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
        // Lets work started by the listener run before the caller checks toasts or intents.
        AppHarness.idle(300);
    }

    /** The IM session screen opened with the account. */
    static void assertChatWith(Activity from, String account) {
        Intent intent = next(from);
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(account, intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static String texts(View v) {
        // Uses AppHarness.texts in its toString form, which reads like [a, b], as the search
        // history checks show.
        return AppHarness.texts(v).toString();
    }

    /** The first view of the type under root whose visible texts hold text. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first, the root before its children in index order; an empty text matches
        // any view of the type, and null is returned when nothing matches.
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
        // Looks up a user by string id in the server's users array and returns the field as a
        // string; an unknown id fails the test.
        for (JsonElement e : SocialSeed.of(server).getAsJsonArray("users")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject().get(field).getAsString();
        }
        throw new AssertionError("no user " + id);
    }

    static JsonObject last(JsonArray list) {
        // On an empty array the index is -1, and get throws IndexOutOfBoundsException.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** The page's reward sheet, its naming tab, 冠名: opens the naming dialog. */
    private static void buyNaming(Activity page) throws Exception {
        // Opens the reward sheet, selects tab index 1 of its tab layout and taps bu_guanming;
        // callers read the dialog that results with ShadowDialog.getLatestDialog.
        page.findViewById(R.id.rl_reward).performClick();
        AppHarness.idle(1000);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("tag");
        View root = sheet.getDialog().getWindow().getDecorView();
        ((com.androidkun.xtablayout.XTabLayout) root.findViewById(R.id.xtab_layout)).getTabAt(1).select();
        AppHarness.idle(1000);
        root.findViewById(R.id.bu_guanming).performClick();
        AppHarness.idle(800);
    }
}
