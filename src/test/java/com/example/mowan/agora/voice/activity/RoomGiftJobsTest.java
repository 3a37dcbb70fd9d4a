/*
 * Drives the voice-room features end to end under Robolectric, against a local MowanServer: gifts,
 * blind boxes, rankings, background music, magic faces and order dispatch. Tests sign in and open
 * a room from the room tab with enterRoom, act on its views and dialogs, and check balances by
 * asking the server directly through diamonds. otherMember joins the room's signalling channel as
 * a second client, recording what the app broadcasts and sending messages into the room. open adds
 * each room activity it builds to rooms, so tearDown can close them before it releases the peer
 * channel and stops the server. Music tests first call deviceMusic, which writes WAV files and
 * installs a content provider that lists them.
 */
package com.example.mowan.agora.voice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.AppHarness;
import com.example.mowan.R;

import com.example.mowan.fragment.SpGiftFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import server.MowanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts, blind boxes, rankings, music, magic and dispatch in the voice rooms, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftJobsTest {
    private MowanServer server;
    /**
     * Set only by otherMember; tests that never call it leave both peer fields null.
     */
    private RtmClient peer;
    private RtmChannel peerChannel;
    /**
     * Filled by open with each SpeechRoomActivity it builds, so tearDown can close rooms that
     * tests leave open.
     */
    private final List<ActivityController<? extends Activity>> rooms = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Rooms are closed, then the peer channel released, then 200 ms of idling lets pending
        // callbacks run before the server stops.
        AppHarness.closeRooms(rooms);
        if (peerChannel != null) peerChannel.release();
        AppHarness.idle(200);
        server.stop();
    }

    @Test
    public void aGiftToASeatMovesDiamondsShowsForAllAndRaisesTheBannerAndTopGivers() throws Exception {
        // Puts an occupant on seat 1, giving the gift panel a receiver to choose.
        ownerSitsOnSeatOne();
        SpeechRoomActivity room = enterRoom("13800000005", "深夜交友电台");
        StringBuilder heard = new StringBuilder();
        // Listens on the channel of room 2, the room ownerSitsOnSeatOne seats the owner in, so it
        // hears what the sender broadcasts.
        otherMember("mowan_room_2", heard);
        room.findViewById(R.id.tv_gift).performClick();
        AppHarness.idle(1500);
        GridView seats = room.findViewById(R.id.gv_qm);
        assertTrue("seats", seats.getCount() > 0);
        // The first entry of the gift panel's seat row is the seat 1 occupant.
        shadowOf(seats).performItemClick(0);
        clickText(room.findViewById(R.id.ll_gift_tags), "热门");
        AppHarness.idle(1500);
        clickText(room.findViewById(R.id.fl_gift), "梦幻城堡");
        room.findViewById(R.id.tv_gift_num).performClick();
        ListView nums = room.findViewById(R.id.lv_gift_num);
        // Position 2 of the count list is 10.
        shadowOf(nums).performItemClick(2);
        assertEquals("10", text(room, R.id.tv_gift_num));
        room.findViewById(R.id.tv_gift_send).performClick();
        AppHarness.idle(1500);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        String screen = chat(room);
        assertTrue(screen, screen.contains("梦幻城堡x10"));
        assertTrue(heard.toString(), heard.toString().contains("梦幻城堡"));
        // This account starts with 8800 in the blind-box test, so ten castles took 5200 and left
        // 3600.
        assertEquals("3600", diamonds());

        AppHarness.idle(2000);
        View shown = room.findViewById(R.id.tv_hf_send_name);
        // The banner is the parent of tv_hf_send_name; it appears after the 2 s wait.
        assertEquals(View.VISIBLE, ((View) shown.getParent()).getVisibility());
        assertEquals("土豪哥", text(shown, 0));
        // The sender, id 5, now heads the room's top-giver list.
        assertEquals("5", room.gridRankAdapter.getUser_rank().get(0).getId());
    }

    @Test
    public void giftChecks() throws Exception {
        ownerSitsOnSeatOne();
        SpeechRoomActivity room = enterRoom("13800000001", "深夜交友电台");
        room.findViewById(R.id.tv_gift).performClick();
        AppHarness.idle(1500);
        room.findViewById(R.id.tv_gift_send).performClick();
        // The checks run gift first, receiver second and balance last, with the server checking
        // the balance.
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        clickText(room.findViewById(R.id.fl_gift), "火箭");
        room.findViewById(R.id.tv_gift_send).performClick();
        assertEquals("请选择收礼人", ShadowToast.getTextOfLatestToast());
        // tv_all picks every seated user as receiver; the account holds 40 diamonds, too few for
        // rockets.
        room.findViewById(R.id.tv_all).performClick();
        room.findViewById(R.id.tv_gift_send).performClick();
        AppHarness.idle(1500);
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blindBoxOpensOnceAndTenTimesIntoTheBackpackWithRecords() throws Exception {
        SpeechRoomActivity room = enterRoom("13800000005", "深夜交友电台");
        room.findViewById(R.id.tv_box).performClick();
        AppHarness.idle(2000);
        DialogFragment box = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("box");
        View boxView = box.requireView();
        // tvjiage shows the diamond balance, 8800 before any draw.
        assertEquals("8800", text(boxView, R.id.tvjiage));
        View page = visiblePage(box);
        page.findViewById(R.id.tv_c_one).performClick();
        AppHarness.idle(1500);
        Dialog one = ShadowDialog.getLatestDialog();
        assertTrue(one instanceof com.example.mowan.dialogs.OneDialog);
        assertTrue(text(one.findViewById(R.id.tv_name), 0).length() > 0);
        // One draw costs 10: 8800 → 8790.
        assertEquals("8790", diamonds());
        page.findViewById(R.id.tv_c_ten).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Ten draws cost 95, and 8790 − 95 = 8695.
        assertEquals("95钻石", text(confirm.findViewById(R.id.tv_zhong), 0));
        confirm.findViewById(R.id.rl_qd).performClick();
        AppHarness.idle(1500);
        Dialog ten = ShadowDialog.getLatestDialog();
        assertEquals(10, ((GridView) ten.findViewById(R.id.gv_ten)).getCount());
        assertEquals("8695", diamonds());

        boxView.findViewById(R.id.rl_records).performClick();
        AppHarness.idle(1500);
        Dialog records = ShadowDialog.getLatestDialog();
        ListView list = findList(records.getWindow().getDecorView());
        // The records dialog is found by searching its window for the first ListView.
        assertEquals(10, list.getCount());
        records.dismiss();
        room.findViewById(R.id.tv_gift).performClick();
        AppHarness.idle(1000);
        room.findViewById(R.id.tv_tab_box).performClick();
        AppHarness.idle(1500);
        int kept = 0;
        List<com.example.mowan.model.GiftListModel> bag = AppHarness.call(com.example.mowan.http.HttpRequestUtil.getHttpRequest(false, null).getBox()).getData();
        for (com.example.mowan.model.GiftListModel gift : bag) {
            kept += Integer.parseInt(gift.getCount());
        }
        // Sums item counts over the backpack; 11 matches the one-plus-ten draws, and the other 5
        // do not come from these draws.
        assertEquals(5 + 11, kept);
        // The backpack list sits two levels inside fl_gift's first child and has one row per bag
        // entry.
        RecyclerView shown = (RecyclerView) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.fl_gift)).getChildAt(0)).getChildAt(0);
        assertEquals(bag.size(), shown.getAdapter().getItemCount());

        // the room is recreated, as on a rotation, with the gift page and the box open: both come back, and the box opens
        one.dismiss();
        ten.dismiss();
        room.findViewById(R.id.tv_gift).performClick();
        AppHarness.idle(1000);
        room.findViewById(R.id.tv_box).performClick();
        AppHarness.idle(1500);
        // The room is the last controller open added.
        ActivityController<? extends Activity> controller = rooms.get(rooms.size() - 1);
        controller.recreate();
        AppHarness.idle(2000);
        // After recreation, the gift fragment is back in fl_gift and the box dialog is found again
        // by its tag.
        assertTrue(((SpeechRoomActivity) controller.get()).getSupportFragmentManager().findFragmentById(R.id.fl_gift) instanceof SpGiftFragment);
        box = (DialogFragment) ((SpeechRoomActivity) controller.get()).getSupportFragmentManager().findFragmentByTag("box");
        assertEquals(0, ((com.androidkun.xtablayout.XTabLayout) box.requireView().findViewById(R.id.xtab_layout)).getSelectedTabPosition());
        // The box reopens on tab 0 with the balance kept, and a further draw still costs 10 (8695
        // → 8685).
        assertEquals("8695", text(box.requireView(), R.id.tvjiage));
        visiblePage(box).findViewById(R.id.tv_c_one).performClick();
        AppHarness.idle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.example.mowan.dialogs.OneDialog);
        assertEquals("8685", diamonds());
    }

    @Test
    public void roomRankingsShowDayAndWeekWealthAndCharmFromAGiftSentFromTheCard() throws Exception {
        ownerSitsOnSeatOne();
        SpeechRoomActivity room = enterRoom("13800000005", "深夜交友电台");
        GridView mics = room.findViewById(R.id.gv_mic);
        // Clicking seat 0 opens that user's card; rl_send in the card opens the gift panel aimed
        // at that user.
        mics.performItemClick(mics.getChildAt(0), 0, 0);
        AppHarness.idle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_send).performClick();
        AppHarness.idle(1500);
        assertEquals("送给 小鹿", text(room, R.id.tv_gift_target));
        clickText(room.findViewById(R.id.fl_gift), "告白气球");
        room.findViewById(R.id.tv_gift_send).performClick();
        AppHarness.idle(1500);
        room.onBackPressed();
        room.findViewById(R.id.tv_hots).performClick();
        AppHarness.idle(2000);
        DialogFragment rank = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("rank");
        String wealth = AppHarness.texts(visiblePage(rank)).toString();
        // The wealth page, shown first, lists the sender with wealth 52.
        assertTrue(wealth, wealth.contains("土豪哥") && wealth.contains("财富值:52"));
        ((androidx.viewpager.widget.ViewPager) rank.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the ranking pager is charm, where the receiver appears.
        AppHarness.idle(2000);
        String charm = AppHarness.texts(visiblePage(rank)).toString();
        assertTrue(charm, charm.contains("小鹿"));
    }

    @Test
    public void backgroundMusicPlaysPausesResumesLoopsAndCloses() throws Exception {
        deviceMusic();
        SpeechRoomActivity room = enterRoom("13800000001", "深夜交友电台");
        room.findViewById(R.id.tv_music).performClick();
        AppHarness.idle(500);
        Dialog music = ShadowDialog.getLatestDialog();
        RtcEngine rtc = com.example.mowan.rtm.RtmHelpers.getInstance().getRtcEngine();
        shadowOf((ListView) music.findViewById(R.id.lv_music_list)).performItemClick(1);
        music.findViewById(R.id.iv_play).performClick();
        // Item 1 is b.wav, the 3 s track, so the mixing duration is 3000 ms.
        assertEquals(3000, rtc.getAudioMixingDuration());
        later(1);
        // The second play click pauses after about one second, so the position must lie between
        // 1000 and 1499.
        music.findViewById(R.id.iv_play).performClick();
        int played = rtc.getAudioMixingCurrentPosition();
        assertTrue(String.valueOf(played), played >= 1000 && played < 1500);
        later(1);
        // The position does not move while paused.
        assertEquals(played, rtc.getAudioMixingCurrentPosition());
        music.findViewById(R.id.iv_play).performClick();
        music.findViewById(R.id.iv_model).performClick();
        // One click on iv_model sets play mode 2.
        assertEquals(2, room.getPlayModel());
        ((SeekBar) music.findViewById(R.id.seek_bar)).setProgress(40);
        assertEquals("当前音量:40%", ShadowToast.getTextOfLatestToast());
        // The seek bar sets the mixing playout volume directly and toasts the percentage.
        assertEquals(40, rtc.getAudioMixingPlayoutVolume());
        later(3);
        assertEquals(0, room.getMusic_pos());
        // The 3 s track was at about 1 s, so 3 more seconds end it. In mode 2 playback moves on
        // and wraps from index 1 to 0, the 2 s track.
        assertEquals(2000, rtc.getAudioMixingDuration());
        music.findViewById(R.id.iv_model).performClick();
        music.findViewById(R.id.iv_model).performClick();
        // Two more clicks give mode 1.
        assertEquals(1, room.getPlayModel());
        later(2);
        assertEquals(0, room.getMusic_pos());
        // In mode 1 the 2 s track ends after 2 s and restarts at the same index, so its position
        // is back near the start.
        assertTrue(rtc.getAudioMixingCurrentPosition() < 1500);
        music.findViewById(R.id.iv_close).performClick();
        // Closing stops mixing, so no duration is left.
        assertEquals(0, rtc.getAudioMixingDuration());
    }

    @Test
    public void magicFaceFingerGuessAndDiceReachTheOthersInTheRoom() throws Exception {
        SpeechRoomActivity room = enterRoom("13800000005", "深夜交友电台");
        StringBuilder heard = new StringBuilder();
        RtmChannel other = otherMember("mowan_room_2", heard);
        room.findViewById(R.id.tv_magic).performClick();
        Dialog magic = ShadowDialog.getLatestDialog();
        RecyclerView grid = magic.findViewById(R.id.rv_magic);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // A dialog's RecyclerView is not laid out here on its own, and
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so it
        // is measured and laid out by hand.
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
        // Positions 0 and 8 are the magic face and the finger guess whose texts the peer must
        // hear.
        grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.rl_root).performClick();
        AppHarness.idle(1000);
        assertTrue(heard.toString(), heard.toString().contains("[哈哈大笑]") && heard.toString().contains("猜拳："));
        RtmMessage dice = peer.createMessage();
        dice.setText("{\"msgType\":\"msg1031\",\"nickName\":\"夏天\",\"textMsg\":\"骰子：6点\",\"agroa_uid\":20006}");
        // The peer's message must show on the room's public screen next to the magic face sent by
        // the app.
        other.sendMessage(dice, null, null);
        AppHarness.idle(1000);
        String screen = chat(room);
        assertTrue(screen, screen.contains("[哈哈大笑]") && screen.contains("骰子：6点"));
    }

    @Test
    public void theHostDispatchesAnOrderToTheGodsOfTheService() throws Exception {
        deviceMusic();
        SpeechRoomActivity room = enterRoom("13800000002", "王者开黑派单厅");
        // Entering the dispatch hall builds the dispatch room subclass, which has its own music
        // dialog.
        assertTrue(room instanceof DistributeOrderRoomActivity);
        room.findViewById(R.id.tv_music).performClick();
        Dialog music = ShadowDialog.getLatestDialog();
        assertTrue(music instanceof com.example.mowan.agora.voice.dialog.MusicListDialog2);
        music.findViewById(R.id.iv_play).performClick();
        // Playing with nothing selected starts the first track, which lasts 2 s.
        assertEquals(2000, com.example.mowan.rtm.RtmHelpers.getInstance().getRtcEngine().getAudioMixingDuration());
        music.findViewById(R.id.iv_close).performClick();
        room.findViewById(R.id.tv_dispatch).performClick();
        Dialog dispatch = ShadowDialog.getLatestDialog();
        dispatch.findViewById(R.id.tv_type2).performClick();
        assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
        dispatch.findViewById(R.id.rl_dengji).performClick();
        // The level picker needs a category first.
        assertEquals("请先选择品类", ShadowToast.getTextOfLatestToast());
        dispatch.findViewById(R.id.rl_pinglei).performClick();
        AppHarness.idle(1000);
        dispatch.findViewById(R.id.tvSure).performClick();
        dispatch.findViewById(R.id.rl_paidan).performClick();
        // Dispatching needs both a type and a description.
        assertEquals("请先选择类型和输入内容", ShadowToast.getTextOfLatestToast());
        dispatch.findViewById(R.id.rl_dengji).performClick();
        AppHarness.idle(1000);
        dispatch.findViewById(R.id.tvSure).performClick();
        ((EditText) dispatch.findViewById(R.id.edit_miaoshu)).setText("来两个王者带飞");
        dispatch.findViewById(R.id.rl_paidan).performClick();
        AppHarness.idle(1000);
        // The dispatch succeeds once the category, level and description are set.
        assertEquals("派单成功！", ShadowToast.getTextOfLatestToast());

        // 小鹿 offers 王者荣耀: the card is in her chat with the host (阿泽, mw2), and takes her into the room
        AppHarness.login(server, "13800000001");
        // Empties the application's queue of started activities left from the first session.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            AppHarness.idle(10);
        }
        Activity main = AppHarness.startApp();
        // Gives every media source a 10 s length, so screens below can prepare audio instead of
        // failing.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        main.findViewById(R.id.li_th).performClick();
        Activity search = open(main);
        AppHarness.idle(1000);
        RecyclerView hot = search.findViewById(R.id.rvHotRecycle);
        hot.measure(0, 0);
        // Laid out by hand, for the same reason as the magic grid, so clickText can reach the
        // host's row.
        hot.layout(0, 0, 1080, 1920);
        assertTrue(clickText(hot, "阿泽"));
        Activity page = open(search);
        AppHarness.idle(1000);
        page.findViewById(R.id.rl_im).performClick();
        Activity chat = open(page);
        AppHarness.idle(1500);
        String shown = AppHarness.texts(chat.getWindow().getDecorView()).toString();
        // The chat card names the dispatch room and carries the typed description.
        assertTrue(shown, shown.contains("王者开黑派单厅给你派单了") && shown.contains("来两个王者带飞"));
        chat.findViewById(R.id.tvqd).performClick();
        assertEquals(SpeechRoomActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Accepting stores the dispatch room's channel id before starting the room.
        assertEquals("mowan_room_1", com.example.mowan.manager.PreferenceManager.getInstance().getString("agora_channelId"));
    }

    /** Two tracks on the device (2 s and 3 s), readable by the app. */
    private static void deviceMusic() throws Exception {
        // Writes a 2 s and a 3 s track into the cache directory.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Tracks.paths = new String[]{wav(new File(dir, "a.wav"), 2), wav(new File(dir, "b.wav"), 3)};
        // Registers Tracks under the authority "media", the MediaStore authority, so the app's
        // music queries reach it.
        Robolectric.setupContentProvider(Tracks.class, "media");
        // Grants both the old and new audio-read permissions and recording, since the music and
        // room screens may ask for any of them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
    }

    /** 小鹿, the owner of 深夜交友电台 (room 2), takes seat 1 there, as the room's seat call does. */
    private void ownerSitsOnSeatOne() throws Exception {
        // This login leaves the owner signed in; callers such as enterRoom log in again as the
        // tester.
        AppHarness.login(server, "13800000001");
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("room_id", "2");
        map.put("pos", "1");
        // Code "0" is success; the seat call runs as the owner.
        assertEquals("0", AppHarness.call(com.example.mowan.http.HttpRequestUtil.getHttpRequest(true, map).upLoadMicList(map)).getCode());
    }

    private Activity open(Activity from) throws Exception {
        // Does not click anything itself; it reads the Intent the caller's click has already
        // queued.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup().visible();
        // Only rooms are kept, for tearDown.
        if (c.get() instanceof SpeechRoomActivity) rooms.add(c);
        return c.get();
    }

    /** Signs in, starts the app, opens the voice-room tab and the room titled title from its list. */
    private SpeechRoomActivity enterRoom(String phone, String title) throws Exception {
        AppHarness.login(server, phone);
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbRoom).performClick();
        AppHarness.idle(1500);
        // Clicks the room's title in the list; the assertion fails with the title if no clickable
        // view surrounds it.
        assertTrue(title, clickText(main.getWindow().getDecorView(), title));
        AppHarness.idle(300);
        SpeechRoomActivity room = (SpeechRoomActivity) open(main);
        AppHarness.idle(2000);
        return room;
    }

    /** Clicks the innermost clickable view around the first visible text equal to text under root. */
    private static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            // Walks up from the text to the first view with a click listener, stopping at the root
            // of the hierarchy.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
            return false;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of every row of the room's public screen. */
    @SuppressWarnings("unchecked")
    private static String chat(Activity room) {
        RecyclerView list = room.findViewById(R.id.rv_chat);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every row into a new holder, so rows the RecyclerView never laid out are read
            // too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            all.append(AppHarness.texts(holder.itemView));
        }
        return all.toString();
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        // An id of 0 means root is itself the TextView.
        return ((android.widget.TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
    }

    /**
     * Returns the first child fragment marked user-visible with a view, which is the page
     * currently shown by a pager that sets the hint. It throws if there is none.
     */
    private static View visiblePage(DialogFragment dialog) {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page");
    }

    /**
     * Depth-first; returns the first ListView found, or null.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void later(int seconds) {
        // Advances the main looper's clock, running callbacks timed within it, such as playback
        // progress and track ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The signed-in user's diamonds, as the app asks for them. */
    private String diamonds() throws Exception {
        // Asks the server as the currently signed-in user.
        return AppHarness.call(com.example.mowan.http.HttpRequestUtil.getHttpRequest(false, null).getDiamondAmount()).getData().getDiamond_amount();
    }

    /** Another member in the room's signalling channel, writing what it hears into heard. */
    private RtmChannel otherMember(String channelId, final StringBuilder heard) throws Exception {
        // The client listener is a proxy that ignores every call and returns null.
        RtmClient client = peer = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", (io.agora.rtm.RtmClientListener)
                java.lang.reflect.Proxy.newProxyInstance(RtmClient.class.getClassLoader(), new Class<?>[]{io.agora.rtm.RtmClientListener.class}, (p, m, a) -> null));
        client.login(null, "20006", null);
        RtmChannel channel = peerChannel = client.createChannel(channelId, new RtmChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                // Appends the text of each channel message, so heard accumulates everything
                // received in order.
                heard.append(message.getText());
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        channel.join(null);
        // Gives the join time to finish before the test sends anything.
        AppHarness.idle(300);
        return channel;
    }

    /** A silent PCM WAV of seconds (8 kHz, mono, 16 bit). */
    private static String wav(File file, int seconds) throws Exception {
        // 8000 samples per second × 2 bytes per sample = 16000 bytes per second; for example, 2 s
        // gives 32000 data bytes and a 32044-byte file.
        int data = 16000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the 44-byte header: a RIFF size of 36 plus the data size, a 16-byte PCM fmt chunk
        // (format 1, 1 channel, 8000 Hz, 16000 bytes/s, block align 2, 16 bits) and the data size.
        // The all-zero body is silence.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file.getPath();
    }

    /** The device's music as MediaStore lists it: the tracks written by the test. */
    public static class Tracks extends ContentProvider {
        /**
         * Must be set before the app queries the provider; deviceMusic sets it just before
         * registering.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row puts the path and the file name without ".wav" in the first two requested
            // columns, so the app's projection must start with those two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, new File(path).getName().replace(".wav", "")});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
