/*
 * Drives the app's voice rooms under Robolectric: entering from the lobby and leaving, switching
 * rooms three ways, the public chat screen, seats and the mic queue, member cards and their
 * actions, ranking lists, and room management. Besides the app's signed-in user, the test plays a
 * second member. That member has a token kept in summerToken, its own RTM client joined to the
 * room channel by joinPeer, and messages sent by peerSays, while everything it receives is
 * collected in peerGot. Server state is checked apart from the app through post, raw HTTP calls
 * with a chosen token. Room controllers built by enter and room screens built by open are kept in
 * rooms, so tearDown can close them before the peer channel is released and the server stopped.
 */
package com.example.mowan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.adpapter.MainSpeechRoomBottomAdapter;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import server.MowanServer;
import server.SocialSeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Voice rooms from the lobby: entering, leaving, talking, seats, cards, lists and room management. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * Started fresh in setUp and stopped last in tearDown.
     */
    private MowanServer server;
    /** 夏天 (agroa 20006), a second member: her token for server calls and her own RTM client. */
    private String summerToken;
    /**
     * Texts of every channel message the peer receives; tests search its toString for msgType
     * codes.
     */
    private final List<String> peerGot = new ArrayList<>();
    /**
     * The peer's channel, set by joinPeer and released in tearDown when a test joined one.
     */
    private RtmChannel peer;
    /**
     * The client that created peer; peerSays needs it to build messages.
     */
    private RtmClient peerClient;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Logging in here captures the second member's token before tests sign in as other users;
        // enter refreshes it when a test enters as that member.
        AppHarness.login(server, "13800000006");
        summerToken = PreferenceManager.getInstance().getString("token");
    }

    @After
    public void tearDown() throws Exception {
        // Rooms are closed while the server still runs; the peer's channel is released after, and
        // the short idle lets both settle before the server stops.
        AppHarness.closeRooms(rooms);
        if (peer != null) peer.release();
        AppHarness.idle(200);
        server.stop();
    }

    @Test
    public void entersFromTheLobbyAndLeaves() throws Exception {
        // Lobby index 1 in the hot list is the room the assertions identify by id 2, and
        // BaseApp.joinInfoModel is where the app keeps the joined room.
        ActivityController<? extends Activity> room = enter("13800000001", 1);
        Activity screen = room.get();
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("深夜交友电台", "ID:80002", "小鹿", "进入了房间")));
        assertEquals(2, BaseApp.joinInfoModel.getRoom_id());
        // The room's online ranking, read with the second member's token, must include the owner,
        // so the server counts the entry.
        assertTrue(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("小鹿"));

        // Exiting must finish the screen, reset the joined room id to 0 and remove the owner from
        // the online list.
        screen.findViewById(R.id.tv_exit).performClick();
        AppHarness.idle(800);
        assertTrue(screen.isFinishing());
        assertEquals(0, BaseApp.joinInfoModel.getRoom_id());
        assertFalse(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("小鹿"));

        main.findViewById(R.id.rbHome).performClick();
        AppHarness.idle(500);
        // The home screen's room entry reopens a room on its own. Its title may be either of two
        // rooms, but the stored room_id preference must match the joined room.
        main.findViewById(R.id.re_im_room).performClick();
        Activity fromHome = open(main);
        AppHarness.idle(700);
        String title = ((TextView) fromHome.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title, title.equals("深夜交友电台") || title.equals("声优练习室"));
        assertEquals(PreferenceManager.getInstance().getString("room_id"), String.valueOf(BaseApp.joinInfoModel.getRoom_id()));
    }

    @Test
    public void switchesRoomsFromTheLobby() throws Exception {
        ActivityController<? extends Activity> room = enter("13800000001", 2);
        // Clicking another hot-list room while inside one yields an intent for the same room
        // activity class.
        Intent next = clickLobbyRoom(1);
        assertEquals(SpeechRoomActivity.class.getName(), next.getComponent().getClassName());
        // The intent is delivered to the existing screen through newIntent rather than building a
        // second one, so the screen must switch rooms itself.
        room.newIntent(next);
        AppHarness.idle(1500);
        assertTrue(texts(room.get()).contains("深夜交友电台"));
        assertEquals(2, BaseApp.joinInfoModel.getRoom_id());
        // The owner must no longer be counted online in the room left behind.
        assertFalse(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "3").contains("小鹿"));
        // String.valueOf turns a missing toast into "null", so the check passes when no toast was
        // shown at all and fails only on an error-code toast.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误码"));
    }

    @Test
    public void switchesRoomsFromAnImDispatchCard() throws Exception {
        // A third account logs in directly over HTTP, with the code server.lastSmsCode reports, so
        // its im_token can be taken from the login reply's data object.
        post(null, "POST game/v1/sms/send", "phone", "13800000005");
        String login = post(null, "POST game/v1/login/login", "phone", "13800000005", "code", server.lastSmsCode("13800000005"), "register_way", "phone");
        com.google.gson.JsonObject rich = com.google.gson.JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data");
        ActivityController<? extends Activity> room = enter("13800000001", 1);
        main.findViewById(R.id.rbHome).performClick();
        AppHarness.idle(500);
        main.findViewById(R.id.li_th).performClick();
        Activity search = open(main);
        android.widget.EditText box = search.findViewById(R.id.tv_search);
        box.setText("土豪哥");
        Shadows.shadowOf(search).setCurrentFocus(box);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHarness.idle(1000);
        RecyclerView list = search.findViewById(R.id.rvHotRecycle);
        // The search results list gets a fixed 1080×1920 layout so row 0 is bound before it is
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity chat = open(search);
        String card = "{\"type\":\"grab_order\",\"room_name\":\"王者开黑派单厅\",\"emcee_name\":\"土豪哥\",\"room_id\":\"1\","
                + "\"agora_channel_id\":\"mowan_room_1\",\"describe_content\":\"来个打野\",\"service_title\":\"王者荣耀\"}";
        // The card is sent over the server's IM route as the third account to the owner's IM id,
        // with the same JSON in attach and ext. The chat screen then shows it with a grab button.
        post(null, "POST im/send", "from", "mw5", "to", "mw1", "token", rich.get("im_token").getAsString(), "kind", "msg", "type", "custom",
                "body", "[卡片]", "attach", card, "ext", card);
        AppHarness.idle(1500);
        // The grab button must finish the current room and start the dispatch room; the old
        // controller is destroyed so its teardown runs before the checks.
        chat.findViewById(R.id.tvqd).performClick();
        assertTrue(room.get().isFinishing());
        Activity next = open(chat);
        room.destroy();
        AppHarness.idle(800);
        assertEquals("王者开黑派单厅", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, BaseApp.joinInfoModel.getRoom_id());
        assertFalse(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("小鹿"));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误码"));
    }

    @Test
    public void favouritesTheRoom() throws Exception {
        Activity screen = enter("13800000001", 2).get();
        // The favourite button shows only while the room is not yet a favourite, and it hides once
        // the server confirms.
        View collect = screen.findViewById(R.id.tv_collect);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // idleUntil waits for the success toast itself instead of a fixed time.
        AppHarness.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, collect.getVisibility());
        // The room list for tag_id 1, fetched with the owner's token, must now include this room.
        assertTrue(post(null, "GET chat/v1/room/index", "tag_id", "1", "token", PreferenceManager.getInstance().getString("token")).contains("声优练习室"));
    }

    @Test
    public void talksOnThePublicScreenWithASecondClient() throws Exception {
        Activity screen = enter("13800000001", 1).get();
        // The peer joins the channel of room 2; the dispatch card above pairs room 1 with channel
        // mowan_room_1 the same way.
        joinPeer("mowan_room_2");
        ((TextView) screen.findViewById(R.id.et_chat)).setText("大家好");
        screen.findViewById(R.id.tv_send).performClick();
        AppHarness.idle(300);
        // The sent text must show on the owner's screen and also reach the peer through the
        // channel.
        assertTrue(texts(screen).contains("大家好"));
        assertTrue(peerGot.toString(), peerGot.toString().contains("大家好"));

        // A msg1998 message from the peer shows as a chat row, and tapping the row's ll_root opens
        // the sender's member card.
        peerSays("{\"msgType\":\"msg1998\",\"nickName\":\"夏天\",\"textMsg\":\"晚上好\",\"agroa_uid\":20006,\"room_role\":\"0\"}");
        assertTrue(texts(screen).contains("晚上好"));
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_root).performClick();
        AppHarness.idle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("夏天"));

        // an entry notice that carries no room level still says who came in
        peerSays("{\"msgType\":\"msg1027\",\"nickName\":\"夏天\",\"agroa_uid\":20006}");
        View entry = chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView;
        // The entry notice is split over two TextViews, the name in tv_chat_msg and the rest in
        // tv_chat_msg3, so their texts are joined with a space before comparing.
        assertEquals("夏天 进入了房间", ((TextView) entry.findViewById(R.id.tv_chat_msg)).getText() + " "
                + ((TextView) entry.findViewById(R.id.tv_chat_msg3)).getText());
    }

    @Test
    public void seatsTheQueueAndTheMic() throws Exception {
        // the owner pulls 夏天 up from the queue
        post(summerToken, "GET chat/v1/room/show", "room_id", "2");
        post(summerToken, "POST chat/v1/mic/do", "room_id", "2", "action", "join");
        Activity screen = enter("13800000001", 1).get();
        screen.findViewById(R.id.tv_line_up).performClick();
        AppHarness.idle(500);
        Dialog queue = ShadowDialog.getLatestDialog();
        RecyclerView list = queue.findViewById(R.id.rl_view_line_up);
        // Clicking the queued row and then the dialog's close button seats the member at server
        // position "1".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        queue.findViewById(R.id.rl_qx_line_up).performClick();
        AppHarness.idle(500);
        assertTrue(texts(screen.findViewById(R.id.gv_mic)).contains("夏天"));
        assertTrue(post(summerToken, "GET chat/v1/mic/queue", "room_id", "2").contains("\"pos\":\"1\""));
        // the network icon and the owner's own mic
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.iv_signal)).getBackground());
        TextView mic = screen.findViewById(R.id.tv_mic_switch);
        mic.performClick();
        // The owner's mic switch toggles its label to 开麦 on a single tap.
        assertEquals("开麦", mic.getText().toString());
    }

    @Test
    public void aMemberLinesUpLeavesTheQueueAndMovesSeat() throws Exception {
        Activity screen = enter("13800000006", 1).get();
        GridView seats = screen.findViewById(R.id.gv_mic);
        // The member taps seat 0; a member who is not seated is put in the queue, and the dialog
        // offers to leave it.
        seats.performItemClick(seats.getChildAt(0), 0, 0);
        AppHarness.idleUntil(() -> "排麦成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("排麦成功", ShadowToast.getTextOfLatestToast());
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(texts(queue.getWindow().getDecorView()).contains("取消排队"));
        queue.findViewById(R.id.rl_qx_line_up).performClick();
        AppHarness.idle(500);
        assertFalse(queue.isShowing());
        // Strips everything up to "data": and every closing brace from the mic list reply, so a
        // room with nobody on the mic leaves exactly "[]".
        assertEquals("[]", post(summerToken, "GET chat/v1/mic/list", "room_id", "2").replaceAll(".*\"data\":", "").replace("}", ""));

        // pulled up by the owner, then moves to seat 3 and mutes
        AppHarness.login(server, "13800000001");
        String owner = PreferenceManager.getInstance().getString("token");
        // The owner's login replaced the stored token, so the member's token is put back and the
        // app keeps acting as the member while the owner seats it over HTTP.
        PreferenceManager.getInstance().putString("token", summerToken);
        post(owner, "POST chat/v1/mic/quick", "room_id", "2", "pos", "1", "agroa_uid", "20006");
        joinPeer("mowan_room_2");
        // The peer's msg1009 notice naming uid 20006 makes the app show the mic switch for the
        // member.
        peerSays("{\"msgType\":\"msg1009\",\"agroa_uid\":20006}");
        AppHarness.idle(500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_mic_switch).getVisibility());
        // Grid index 2 is server position "3", since the server counts positions from 1; the move
        // also sends msg1023 to the channel.
        seats.performItemClick(seats.getChildAt(2), 2, 2);
        AppHarness.idle(600);
        assertTrue(post(summerToken, "GET chat/v1/mic/queue", "room_id", "2").contains("\"pos\":\"3\""));
        assertTrue(peerGot.toString(), peerGot.toString().contains("msg1023"));
        // Every buffer the app reads from the microphone is filled with the constant sample 12000,
        // so recording yields steady non-zero audio.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                java.util.Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 12000);
                return sizeInShorts;
            }
        });
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // With that audio the seat's gif shows; after the member mutes, the same 600 ms advance
        // leaves it hidden.
        assertEquals(View.VISIBLE, seats.getChildAt(2).findViewById(R.id.iv_gif).getVisibility());
        screen.findViewById(R.id.tv_mic_switch).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, seats.getChildAt(2).findViewById(R.id.iv_gif).getVisibility());
    }

    @Test
    public void theOwnersCardSetsAdminMutesFollowsAndKicks() throws Exception {
        post(summerToken, "GET chat/v1/room/show", "room_id", "2");
        Activity screen = enter("13800000001", 1).get();
        joinPeer("mowan_room_2");
        // buttons and shown are paired by index: each round opens the card from the newest chat
        // row, taps buttons[i] and compares the newest row's texts with shown[i]. rl_super_admin
        // comes twice because the second tap takes the role away again. For the mic invite and
        // follow entries the newest row is still the peer's message.
        int[] buttons = {R.id.rl_super_admin, R.id.rl_super_admin, R.id.rl_admin, R.id.rl_no_speak, R.id.rl_mic, R.id.rl_card_bsm,
                R.id.rl_gz, R.id.rl_kick_of};
        String[] shown = {"[夏天, 被设置成, 超管]", "[夏天, 被取消了, 超管权限]", "[夏天, 被设置成, 管理员]", "[夏天, 被, 禁言了]",
                "[夏天, 被, 闭麦了]", "[夏天, 在吗]", "[夏天, 在吗]", "[夏天被踢出了房间]"};
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        for (int i = 0; i < buttons.length; i++) {
            // A fresh peer message each round makes the newest row a chat row from that member
            // again, since the previous action may have added a notice row.
            peerSays("{\"msgType\":\"msg1998\",\"nickName\":\"夏天\",\"textMsg\":\"在吗\",\"agroa_uid\":20006}");
            chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_root).performClick();
            AppHarness.idle(500);
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            AppHarness.idle(500);
            assertEquals(shown[i], texts(chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView).toString());
        }
        assertTrue(ShadowToast.showedToast("已邀请夏天上麦"));
        assertTrue(ShadowToast.showedToast("关注成功"));
        // The channel must have carried the msg1016 and msg1013 notices and the msg1003 invite
        // sent by the card actions.
        assertTrue(peerGot.toString(), peerGot.toString().contains("msg1016") && peerGot.toString().contains("msg1013")
                && peerGot.toString().contains("\"msgType\":\"msg1003\""));
        // A msg1004 reply from the peer is shown as a refused-invite toast.
        peerSays("{\"msgType\":\"msg1004\",\"nickName\":\"夏天\",\"agroa_uid\":20006}");
        assertEquals("夏天拒绝了上麦邀请", ShadowToast.getTextOfLatestToast());
        // After the kick the member is absent from the online list, and the room's operation log
        // contains the mute entry.
        assertFalse(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("夏天"));
        assertTrue(post(summerToken, "POST chat/v1/room/opRecordList", "room_id", "2", "page", "1").contains("禁言"));
    }

    @Test
    public void aMemberInvitedOntoTheMicLetsItRunOutThenAccepts() throws Exception {
        ActivityController<? extends Activity> room = enter("13800000006", 1);
        Activity screen = room.get();
        // The peer joins as uid 20001, so its invite comes from a user other than the app's own
        // 20006.
        joinPeer("mowan_room_2", "20001");
        // The invite names uid 20006 and seat 2; the same string is sent twice, first to time out
        // and then to accept.
        String invite = "{\"msgType\":\"msg1003\",\"nickName\":\"小鹿\",\"agroa_uid\":20006,\"userPos\":\"2\"}";
        peerSays(invite);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小鹿邀请你", "上2号麦", "取消")));
        // Ten seconds of main looper time let the invite dialog run out; it closes and the app
        // answers with msg1004.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AppHarness.idle(300);
        assertFalse(ask.isShowing());
        assertTrue(peerGot.toString(), peerGot.toString().contains("msg1004"));
        peerSays(invite);
        // Accepting seats the member at server position "2", shows the mic switch and sends
        // msg1009 to the channel.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_qd).performClick();
        AppHarness.idle(600);
        assertTrue(post(summerToken, "GET chat/v1/mic/queue", "room_id", "2").contains("\"pos\":\"2\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_mic_switch).getVisibility());
        assertTrue(peerGot.toString(), peerGot.toString().contains("msg1009"));
        room.destroy();
    }

    @Test
    public void asksBeforeSwitchingToARoomOpenedFromHome() throws Exception {
        ActivityController<? extends Activity> room = enter("13800000006", 1);
        main.findViewById(R.id.rbHome).performClick();
        AppHarness.idle(500);
        main.findViewById(R.id.re_order_down).performClick();
        // The room started from home is delivered to the current room through newIntent, which
        // must first ask before leaving the current room.
        room.newIntent(Shadows.shadowOf(main).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("进入新房间将", "退出", "之前的房间")));
        // Cancelling keeps the member in room 2, both in the stored room_id and in the server's
        // online list.
        ask.findViewById(R.id.rl_qx).performClick();
        AppHarness.idle(500);
        assertEquals("2", PreferenceManager.getInstance().getString("room_id"));
        assertTrue(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("夏天"));

        main.findViewById(R.id.re_order_down).performClick();
        room.newIntent(Shadows.shadowOf(main).getNextStartedActivity());
        // Confirming the second request switches to the dispatch room, id 1, and removes the
        // member from room 2's online list.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_qd).performClick();
        AppHarness.idle(1500);
        assertEquals("王者开黑派单厅", ((TextView) room.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, BaseApp.joinInfoModel.getRoom_id());
        assertFalse(post(summerToken, "POST chat/v1/rank/roomOnline", "room_id", "2").contains("夏天"));
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("错误码"));
        room.destroy();
    }

    @Test
    public void theDispatchRoomsMemberCardAndFollowingTheOwner() throws Exception {
        Activity screen = enter("13800000006", 0).get();
        // Lobby index 0 opens a different room activity, checked by class name since enter builds
        // whatever class the intent names.
        assertEquals("com.example.mowan.agora.voice.activity.DistributeOrderRoomActivity", screen.getClass().getName());
        screen.findViewById(R.id.iv_cover).performClick();
        AppHarness.idle(500);
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(texts(follow.getWindow().getDecorView()).contains("阿泽"));
        // Following from the owner's card must show on the server as has_focus "1" for uid 20002
        // in room 1.
        follow.findViewById(R.id.rl_follow).performClick();
        AppHarness.idle(500);
        assertTrue(post(summerToken, "GET chat/v1/user/show", "room_id", "1", "agroa_uids", "20002").contains("\"has_focus\":\"1\""));

        joinPeer("mowan_room_1", "20001");
        peerSays("{\"msgType\":\"msg1998\",\"nickName\":\"小鹿\",\"textMsg\":\"来接单\",\"agroa_uid\":20001}");
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        // Expected substrings of the started intent's URI for grid buttons 0 to 3, null meaning no
        // screen is checked. Index 1 must name mw1 and index 2 must contain "1"; index 0 sets the
        // gift target and index 3 unfollows with a toast.
        String[] opened = {null, "mw1", "1", null};
        for (int position = 0; position < 4; position++) {
            chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_root).performClick();
            AppHarness.idle(500);
            GridView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.gv_button);
            assertEquals("[送礼物, 私信, 下单, 取消关注, 设置超管, 设置管理, 禁言, 闭麦, 踢出]", texts(buttons).toString());
            buttons.performItemClick(buttons.getChildAt(position), position, position);
            AppHarness.idle(500);
            if (opened[position] != null) {
                Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
                assertTrue(next.toUri(0), next.toUri(0).contains(opened[position]));
            }
        }
        // After the loop, the gift button's effect shows in the gift target label, and the last
        // action, unfollowing, left the latest toast.
        assertEquals("送给 小鹿", ((TextView) screen.findViewById(R.id.tv_gift_target)).getText().toString());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        peerSays("{\"msgType\":\"msg1998\",\"nickName\":\"土豪哥\",\"textMsg\":\"我来了\",\"agroa_uid\":20005}");
        chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_root).performClick();
        AppHarness.idle(500);
        GridView buttons = ShadowDialog.getLatestDialog().findViewById(R.id.gv_button);
        // The order button on a member who is not a companion is refused with a toast, and no
        // screen is checked.
        buttons.performItemClick(buttons.getChildAt(2), 2, 2);
        assertEquals("对方不是大神,不能下单哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesWhatTheRoleOrQueueDoesNotAllow() throws Exception {
        AppHarness.login(server, "13800000001");
        String owner = PreferenceManager.getInstance().getString("token");
        // Sets the member's power to 3 with the owner's token; with it, the card hides the admin
        // button and a mute attempt is refused.
        post(owner, "POST chat/v1/user/setPower", "room_id", "2", "agroa_uid", "20006", "power", "3");
        Activity screen = enter("13800000006", 1).get();
        joinPeer("mowan_room_2", "20001");
        peerSays("{\"msgType\":\"msg1998\",\"nickName\":\"小鹿\",\"textMsg\":\"嗨\",\"agroa_uid\":20001}");
        RecyclerView chat = screen.findViewById(R.id.rv_chat);
        chat.findViewHolderForAdapterPosition(chat.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_root).performClick();
        AppHarness.idle(500);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, card.findViewById(R.id.rl_admin).getVisibility());
        card.findViewById(R.id.rl_no_speak).performClick();
        AppHarness.idleUntil(() -> "没有操作权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有操作权限", ShadowToast.getTextOfLatestToast());

        // The power is reset to 0 and the peer sends msg1017; the member is then queued over HTTP,
        // so its own line-up tap is refused as already queued.
        post(owner, "POST chat/v1/user/setPower", "room_id", "2", "agroa_uid", "20006", "power", "0");
        peerSays("{\"msgType\":\"msg1017\",\"nickName\":\"夏天\",\"agroa_uid\":20006}");
        post(summerToken, "POST chat/v1/mic/do", "room_id", "2", "action", "join");
        screen.findViewById(R.id.tv_line_up).performClick();
        AppHarness.idle(600);
        assertEquals("你已经在排麦了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMutedMemberCannotTalk() throws Exception {
        Activity screen = enter("13800000006", 1).get();
        joinPeer("mowan_room_2");
        // The peer's msg1018 notice for uid 20006 makes the app refuse the member's next chat
        // message.
        peerSays("{\"msgType\":\"msg1018\",\"nickName\":\"夏天\",\"agroa_uid\":20006}");
        ((TextView) screen.findViewById(R.id.et_chat)).setText("hello");
        screen.findViewById(R.id.tv_send).performClick();
        AppHarness.idle(300);
        assertEquals("你已被禁言", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsWhoIsInTheRoomAndTheVipSeats() throws Exception {
        post(summerToken, "GET chat/v1/room/show", "room_id", "2");
        Activity screen = enter("13800000001", 1).get();
        screen.findViewById(R.id.tv_hots).performClick();
        AppHarness.idle(1000);
        androidx.viewpager.widget.ViewPager pager = null;
        // The ranking dialog is found among the activity's fragments, and its viewPager is read
        // from that fragment's view.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.mowan.dialogs.ChooseRankDialog) {
                pager = f.getView().findViewById(R.id.viewPager);
            }
        }
        pager.setCurrentItem(2);
        AppHarness.idle(800);
        // Pages 2 and 3 are each shown and idled so their lists load; the three members must
        // appear in the pager's texts.
        pager.setCurrentItem(3);
        AppHarness.idle(800);
        String shown = texts(pager).toString();
        assertTrue(shown, shown.contains("夏天") && shown.contains("小鹿") && shown.contains("土豪哥"));
    }

    @Test
    public void editsMyRoomAndReadsItsLog() throws Exception {
        AppHarness.login(server, "13800000001");
        Activity main = AppHarness.startApp();
        main.findViewById(R.id.rbMine).performClick();
        AppHarness.idle(1000);
        main.findViewById(R.id.RoomManagement).performClick();
        Activity rooms = open(main);
        RecyclerView list = rooms.findViewById(R.id.rvRecycleView);
        assertTrue(texts(list).contains("深夜交友电台"));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvXGZL).performClick();
        Activity edit = open(rooms);
        TextView name = edit.findViewById(R.id.tvRoomName);
        // A name of a single space counts as empty and is refused on save.
        name.setText(" ");
        edit.findViewById(R.id.tvOther).performClick();
        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("午夜电台");
        Shadows.shadowOf(edit.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions are granted first, so tapping the cover image starts the picker for result.
        edit.findViewById(R.id.imRoomTP).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        java.io.File cover = new java.io.File(edit.getCacheDir(), "cover.png");
        try (OutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // An 8×8 PNG in the cache directory is returned as the picked cover.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(cover)));
        AppHarness.idle(800);
        edit.findViewById(R.id.tvOther).performClick();
        AppHarness.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The owner's room, read back over HTTP, must contain /up/ after saving with the new
        // cover.
        assertTrue(post(PreferenceManager.getInstance().getString("token"), "GET chat/v1/user/myRoom").contains("/up/"));
        String owner = PreferenceManager.getInstance().getString("token");
        // Ten setChat operations add ten log entries. With the room edit that makes 11, so the
        // first page shows 10 and load-more adds 1.
        for (int i = 0; i < 10; i++) {
            post(owner, "POST chat/v1/user/setChat", "room_id", "2", "agroa_uid", "20006");
        }
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCZJL).performClick();
        Activity log = open(rooms);
        RecyclerView rows = log.findViewById(R.id.rvRecycleView);
        assertEquals(10, rows.getAdapter().getItemCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) log.findViewById(R.id.srlSmartOrder)).autoLoadMore();
        // The looper advance and the idle alternate ten times, letting the delayed load-more run
        // and its reply reach the adapter.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            AppHarness.idle(100);
        }
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.scrollToPosition(10);
        AppHarness.idle(200);
        // The 11th row, scrolled into view, is the room edit entry with the new name.
        assertTrue(texts(rows).toString(), texts(rows).toString().contains("修改房间信息：午夜电台"));
    }

    // helpers

    /** Signs in, starts the app, opens the lobby and enters the hot list's room at index. */
    @Test
    public void aPullOnTheLobbyShowsThePagesOfTheTagsAsTheyAreNow() throws Exception {
        // Assigned to main, since the helper clickLobbyRoom and room switching read it.
        main = AppHarness.startApp();
        main.findViewById(R.id.rbRoom).performClick();
        AppHarness.idle(1500);
        // 收藏 is dropped on the server: 热门, 派单 and 交友 move up one place
        SocialSeed.of(server).getAsJsonArray("room_tags").remove(0);
        View lobby = null;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.example.mowan.fragment.MainSpeechRoomFragment) lobby = f.requireView();
        }
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) lobby.findViewById(R.id.srlSmart)).autoRefresh();
        AppHarness.idle(1500);
        // the second page, in front, is now 派单's, with its one room, and no more the hot list of all three
        ViewGroup pager = lobby.findViewById(R.id.viewpager);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page in front is the child whose left edge equals the pager's scrollX. roomLists
            // collects the item count of each room list inside it, and the test expects exactly
            // one list holding 1 room.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) roomLists(pager.getChildAt(i), shown);
        }
        assertEquals(java.util.Arrays.asList(1), shown);
    }

    private static void roomLists(View v, List<Integer> counts) {
        // Counts only lists using the lobby's room adapter and walks any other ViewGroup depth
        // first.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MainSpeechRoomBottomAdapter) {
            counts.add(((RecyclerView) v).getAdapter().getItemCount());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                roomLists(((ViewGroup) v).getChildAt(i), counts);
            }
        }
    }

    private ActivityController<? extends Activity> enter(String phone, int index) throws Exception {
        AppHarness.login(server, phone);
        // Refreshes summerToken when entering as the second member, since this login issues a new
        // token.
        if (phone.equals("13800000006")) {
            summerToken = PreferenceManager.getInstance().getString("token");
        }
        // RECORD_AUDIO is granted before the room is built, so the room's microphone permission
        // check sees it granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        main = AppHarness.startApp();
        main.findViewById(R.id.rbRoom).performClick();
        AppHarness.idle(1500);
        Intent intent = clickLobbyRoom(index);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> room = Robolectric.buildActivity(type, intent).setup().visible();
        // Recorded so tearDown closes the room even when a test fails midway.
        rooms.add(room);
        AppHarness.idle(1500);
        return room;
    }

    /**
     * Set by enter and by the lobby test; the tests use it to reach home entries and to read
     * started activities.
     */
    private Activity main;
    private final List<ActivityController<? extends Activity>> rooms = new ArrayList<>();

    private Intent clickLobbyRoom(int index) throws Exception {
        // The hot list is found as the lobby list holding exactly 3 rooms, and scrolling first
        // lets the row at index be bound before it is clicked.
        RecyclerView hot = findHot(main.getWindow().getDecorView());
        hot.scrollToPosition(index);
        AppHarness.idle(100);
        hot.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The click starts the room through main, so its shadow holds the intent; a missing intent
        // fails here.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static RecyclerView findHot(View v) {
        // Returns the first list, depth first, whose adapter is the lobby's and holds 3 items, or
        // null when none does.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof MainSpeechRoomBottomAdapter
                && ((RecyclerView) v).getAdapter().getItemCount() == 3) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = findHot(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private Activity open(Activity from) throws Exception {
        // Reads the activity started by from and builds it with the class the intent names.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, next).setup().visible();
        // Only room screens are recorded for tearDown; other screens opened this way are left to
        // Robolectric.
        if (c.get() instanceof SpeechRoomActivity) rooms.add(c);
        AppHarness.idle(800);
        return c.get();
    }

    private static List<String> texts(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }

    private static List<String> texts(View v) {
        return AppHarness.texts(v);
    }

    /** 夏天's own RTM client in the room's channel; what it receives goes to peerGot. */
    private void joinPeer(String channel) throws Exception {
        joinPeer(channel, "20006");
    }

    private void joinPeer(String channel, String uid) throws Exception {
        // The client is created with a listener that ignores every peer event, since only channel
        // messages are checked.
        RtmClient client = peerClient = RtmClient.createInstance(main.getApplicationContext(), "peer", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
            }

            public void onImageMessageReceivedFromPeer(RtmImageMessage m, String s) {
            }

            public void onFileMessageReceivedFromPeer(RtmFileMessage m, String s) {
            }

            public void onMediaUploadingProgress(RtmMediaOperationProgress p, long l) {
            }

            public void onMediaDownloadingProgress(RtmMediaOperationProgress p, long l) {
            }

            public void onTokenExpired() {
            }

            public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
            }
        });
        // Logs in with a null token under the given uid.
        client.login(null, uid, null);
        peer = client.createChannel(channel, new RtmChannelListener() {
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                // Each channel message's text is appended to peerGot.
                peerGot.add(message.getText());
            }

            public void onMemberJoined(RtmChannelMember member) {
            }

            public void onMemberLeft(RtmChannelMember member) {
            }
        });
        // The idle after join lets the peer be in the channel before the test sends or expects
        // messages.
        peer.join(null);
        AppHarness.idle(200);
    }

    private void peerSays(String json) throws Exception {
        RtmMessage message = peerClient.createMessage();
        message.setText(json);
        // A failed send raises an AssertionError carrying the RTM error description.
        peer.sendMessage(message, null, new ResultCallback<Void>() {
            public void onSuccess(Void v) {
            }

            public void onFailure(ErrorInfo e) {
                throw new AssertionError(e.getErrorDescription());
            }
        });
        // The idle gives the app time to receive and show the message before the next check.
        AppHarness.idle(400);
    }

    /** A call to the stand-in as another user: "METHOD path", then field, value pairs. */
    private String post(String token, String route, String... kv) throws Exception {
        StringBuilder query = new StringBuilder();
        // kv must hold field and value pairs, so an odd count makes kv[i + 1] throw. Values are
        // URL-encoded, and the pairs are joined with &.
        for (int i = 0; i < kv.length; i += 2) {
            query.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // route is the method and the path split at the first space. "POST chat/v1/mic/do" with
        // room_id 2 and action join sends the body room_id=2&action=join to server.url() +
        // "chat/v1/mic/do".
        String method = route.substring(0, route.indexOf(' '));
        String path = route.substring(route.indexOf(' ') + 1);
        // Only GET puts the query on the URL; POST sends it as a form body below.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + (method.equals("GET") ? "?" + query : "")).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection's getInputStream throws on an error status, so a refused call fails
        // the test instead of returning its body.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
