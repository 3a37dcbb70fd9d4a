/*
 * Runs one voice room at a time. enterRoom reads the room from preferences; the presenter's
 * room-info callback marks it entered, joins voice and the signalling channel through rtmHelpers,
 * and asks for this user's card. Channel messages are SpChatModel JSON: chat kinds go straight to
 * the public screen, while room events go through onRoomMessage, which updates bans, roles and the
 * seat map that loadMics reloads. The entry notice waits for both the channel join and the user
 * card. Leaving tears down voice, tells the server, and exit finishes the screen only once the
 * server answers.
 */
package com.example.mowan.agora.voice.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.adpapter.AudienceGridAdapter;
import com.example.mowan.adpapter.SpRoomChatAdapter;
import com.example.mowan.agora.voice.base.BaseVoiceChatActivity;
import com.example.mowan.agora.voice.dialog.FollowDialog;
import com.example.mowan.agora.voice.base.IVoiceChatRoomView;
import com.example.mowan.agora.voice.presenter.SpeechRoomPresenter;
import com.example.mowan.constant.SpeechRoomMessageTypeConstant;
import com.example.mowan.dialogs.ChooseRankDialog;
import com.example.mowan.dialogs.LineUpDialog;
import com.example.mowan.dialogs.MusicListDialog;
import com.example.mowan.dialogs.SpUserCardDialog;
import com.example.mowan.dialogs.SpUserCardDialog1;
import com.example.mowan.dialogs.SpUserCardDialog2;
import com.example.mowan.dialogs.SpUserCardDialog3;
import com.example.mowan.fragment.GiftBoxFragment;
import com.example.mowan.fragment.LazyFragment;
import com.example.mowan.fragment.SpGiftFragment;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.BaseResultModel;
import com.example.mowan.http.HttpRequestInterface;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.interfaces.SpRoomChatClickListener;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.CollectModel;
import com.example.mowan.model.GiftListModel;
import com.example.mowan.model.LineUpMicModel;
import com.example.mowan.model.MicQueueModel;
import com.example.mowan.model.RemoteOpenBoxModel;
import com.example.mowan.model.RemoteShowGiftModel;
import com.example.mowan.model.SetPowerModel;
import com.example.mowan.model.SpChatModel;
import com.example.mowan.model.SpRoomInfoModel;
import com.example.mowan.model.SpRoomUserModel;
import com.example.mowan.model.UpLoadMicModel;
import com.example.mowan.rtm.RtmHelpers;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import android.widget.GridView;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import com.example.mowan.adpapter.AwardRecordsAdapter;
import com.example.mowan.adpapter.GiftNumListAdapter;
import com.example.mowan.adpapter.QuanMaiGridAdapter;
import com.example.mowan.dialogs.ChooseSmDialog;
import com.example.mowan.dialogs.ChooseSmDialog2;
import com.example.mowan.dialogs.ChooseSmDialog3;
import com.example.mowan.dialogs.MagicExpressionDialog;
import com.example.mowan.dialogs.OneDialog;
import com.example.mowan.dialogs.TenDialog;
import com.example.mowan.fragment.LuckDrawDialog;
import com.example.mowan.model.AwardRecordsModel;
import com.example.mowan.model.GiftLocalNumModel;
import com.example.mowan.model.GiftTagModel;
import com.example.mowan.model.MicQueueModel;
import com.example.mowan.model.OpenBoxModel;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

import io.agora.rtc.IRtcEngineEventHandler;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import retrofit2.Call;

/**
 * Voice room. The room to enter is read from the preferences room_id and agora_channelId, which
 * the openers write before starting this screen.
 */
public class SpeechRoomActivity extends BaseVoiceChatActivity implements IVoiceChatRoomView {

    /**
     * The same Gson instance encodes every outgoing SpChatModel and decodes every incoming channel
     * message, so both ends map the same fields.
     */
    final Gson gson = new Gson();
    /**
     * Refilled from the room info on each entry.
     */
    GridRankAdapter gridRankAdapter;

    /**
     * Package-private, unlike most views here. These two view sets are the gift-banner slots that
     * setRemoteGiftHfData fills for whichever set it is handed.
     */
    @ViewInject(R.id.iv_hf_send_head) ImageView iv_hf_send_head;
    @ViewInject(R.id.tv_hf_send_name) TextView tv_hf_send_name;
    @ViewInject(R.id.tv_hf_room_name) TextView tv_hf_room_name;
    @ViewInject(R.id.tv_hf_receive_name) TextView tv_hf_receive_name;
    @ViewInject(R.id.iv_remote_gift_icon) ImageView iv_remote_gift_icon;
    @ViewInject(R.id.iv_hf_top_count) TextView iv_hf_top_count;
    @ViewInject(R.id.iv_hf_send_head2) ImageView iv_hf_send_head2;
    @ViewInject(R.id.tv_hf_send_name2) TextView tv_hf_send_name2;
    @ViewInject(R.id.tv_hf_room_name2) TextView tv_hf_room_name2;
    @ViewInject(R.id.tv_hf_receive_name2) TextView tv_hf_receive_name2;
    @ViewInject(R.id.iv_remote_gift_icon2) ImageView iv_remote_gift_icon2;
    @ViewInject(R.id.iv_hf_top_count2) TextView iv_hf_top_count2;

    /**
     * Three view sets for box-win banners, filled by setOpenBoxHfData. Each is hidden again five
     * seconds after it is shown.
     */
    @ViewInject(R.id.iv_hf_open_head) ImageView iv_hf_open_head;
    @ViewInject(R.id.tv_hf_open_name) TextView tv_hf_open_name;
    @ViewInject(R.id.tv_hf_open_room_name) TextView tv_hf_open_room_name;
    @ViewInject(R.id.iv_sm_gift_icon) ImageView iv_sm_gift_icon;
    @ViewInject(R.id.iv_hf_open_count) TextView iv_hf_open_count;
    @ViewInject(R.id.iv_hf_open_head2) ImageView iv_hf_open_head2;
    @ViewInject(R.id.tv_hf_open_name2) TextView tv_hf_open_name2;
    @ViewInject(R.id.tv_hf_open_room_name2) TextView tv_hf_open_room_name2;
    @ViewInject(R.id.iv_sm_gift_icon2) ImageView iv_sm_gift_icon2;
    @ViewInject(R.id.iv_hf_open_count2) TextView iv_hf_open_count2;
    @ViewInject(R.id.iv_hf_open_head3) ImageView iv_hf_open_head3;
    @ViewInject(R.id.tv_hf_open_name3) TextView tv_hf_open_name3;
    @ViewInject(R.id.tv_hf_open_room_name3) TextView tv_hf_open_room_name3;
    @ViewInject(R.id.iv_sm_gift_icon3) ImageView iv_sm_gift_icon3;
    @ViewInject(R.id.iv_hf_open_count3) TextView iv_hf_open_count3;

    @ViewInject(R.id.iv_cover) private ImageView iv_cover;
    @ViewInject(R.id.tv_title) private TextView tv_title;
    @ViewInject(R.id.tv_room_id) private TextView tv_room_id;
    @ViewInject(R.id.tv_collect) private TextView tv_collect;
    @ViewInject(R.id.iv_signal) private ImageView iv_signal;
    @ViewInject(R.id.tv_exit) private TextView tv_exit;
    @ViewInject(R.id.tv_hots) private TextView tv_hots;
    @ViewInject(R.id.rv_rank) private RecyclerView rv_rank;
    @ViewInject(R.id.tv_notice) private TextView tv_notice;
    @ViewInject(R.id.rv_chat) private RecyclerView rv_chat;
    @ViewInject(R.id.et_chat) private EditText et_chat;
    @ViewInject(R.id.tv_send) private TextView tv_send;
    @ViewInject(R.id.tv_music) private TextView tv_music;
    @ViewInject(R.id.tv_gift) private TextView tv_gift;
    @ViewInject(R.id.tv_box) private TextView tv_box;
    @ViewInject(R.id.tv_magic) private TextView tv_magic;
    @ViewInject(R.id.ll_gift_tags) private LinearLayout ll_gift_tags;
    @ViewInject(R.id.gv_qm) private GridView gv_qm;
    @ViewInject(R.id.tv_all) private TextView tv_all;
    @ViewInject(R.id.tv_gift_num) private TextView tv_gift_num;
    @ViewInject(R.id.lv_gift_num) private ListView lv_gift_num;
    @ViewInject(R.id.ll_gift_panel) private LinearLayout ll_gift_panel;
    @ViewInject(R.id.tv_gift_target) private TextView tv_gift_target;
    @ViewInject(R.id.tv_tab_gift) private TextView tv_tab_gift;
    @ViewInject(R.id.tv_tab_box) private TextView tv_tab_box;
    @ViewInject(R.id.tv_gift_send) private TextView tv_gift_send;
    @ViewInject(R.id.gv_mic) private GridView gv_mic;
    @ViewInject(R.id.tv_line_up) private TextView tv_line_up;
    @ViewInject(R.id.tv_mic_switch) private TextView tv_mic_switch;

    /**
     * Package-private so the dispatch room can read it. enterRoom replaces it on every entry,
     * including room switches.
     */
    String roomId;
    private String channelId;
    private String agroaUid;
    /** Owner ("1") or emcee ("4"): speaks, plays music and, in the dispatch room, dispatches orders. */
    boolean isHost;
    /**
     * True from the first accepted room info until leaveRoom. It makes room entry, voice start,
     * seat loading and leaving each take effect once per room.
     */
    private boolean entered;
    /**
     * Set only by exit. The exitRoom callbacks finish the screen only when it is set, so leaving
     * during a room switch keeps the screen open.
     */
    private boolean closing;
    /**
     * Set on the UI thread once the signalling channel is joined. Chat, magic and entry messages
     * are only sent while it is true.
     */
    private boolean rtmJoined;
    /**
     * This user's card in the room, taken from getUserInfo. It stays null until then, and every
     * path that builds a message from it checks it first.
     */
    private SpRoomUserModel me;

    /**
     * Attached in onCreate, after which its room, user, exit and collect results arrive through
     * the IVoiceChatRoomView callbacks below.
     */
    private final SpeechRoomPresenter presenter = new SpeechRoomPresenter();
    /**
     * Bound to the main looper, so banner hides, the music ticker and notification tasks all run
     * on the UI thread. onDestroy clears every pending callback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SpChatModel> chatList = new ArrayList<>();
    private SpRoomChatAdapter adpapter;

    /**
     * The member chosen from a user card, or null. While non-null it replaces the seat selection
     * as the gift's receiver.
     */
    private String giftTargetId;
    private String giftTargetName;
    private GiftListModel selectedGift;
    /**
     * "0" is the 全部 category added first by the tag row.
     */
    private String giftTagId = "0";
    /**
     * True while the backpack (box) tab is shown. sendGift then adds type=bag.
     */
    private boolean giftFromBag;
    private final List<MicQueueModel> giftSeats = new ArrayList<>();
    private QuanMaiGridAdapter quanMaiGridAdapter;
    private final List<GiftLocalNumModel> giftNums = new ArrayList<>();
    private GiftNumListAdapter giftNumListAdapter;

    /**
     * musicPathList and musicNameList are parallel: the same index gives a track's file path and
     * its title. They are filled once by loadMusic.
     */
    final List<String> musicPathList = new ArrayList<>();
    final List<String> musicNameList = new ArrayList<>();
    private String path;
    /**
     * Index into musicPathList of the current track.
     */
    private int music_pos;
    private int music_status = 1;
    /**
     * Passed as the second argument to playMusic each time the ticker starts a track.
     */
    private int music_progress = 100;
    /**
     * Read by musicTicker at track end: 2 steps to the next track and wraps, 3 picks a random one,
     * and any other value replays the same track.
     */
    private int playModel = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech_room;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate, which can restore a LuckDrawDialog from saved state.
        // That way a restored box dialog gets the click handler as it attaches, and it would
        // otherwise have none.
        getSupportFragmentManager().addFragmentOnAttachListener((manager, fragment) -> {
            if (fragment instanceof LuckDrawDialog) {
                ((LuckDrawDialog) fragment).setOpenBoxClick(boxClick);
            }
        });
        // The ViewInject fields are first read after this call.
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
        gridRankAdapter = new GridRankAdapter();
        rv_rank.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_rank.setAdapter(gridRankAdapter);
        adpapter = new SpRoomChatAdapter(this, chatList);
        // A row whose uid is 0 opens no card. Locally built rows such as the police hint set no
        // sender uid.
        adpapter.setSpRoomChatClickListener(new SpRoomChatClickListener() {
            @Override
            public void OnClick(int agroa_uid, int position) {
                if (agroa_uid != 0) {
                    showUserCard(String.valueOf(agroa_uid));
                }
            }
        });
        rv_chat.setLayoutManager(new LinearLayoutManager(this));
        rv_chat.setAdapter(adpapter);

        tv_exit.setOnClickListener(v -> exit());
        tv_collect.setOnClickListener(v -> presenter.collect(roomId));
        tv_send.setOnClickListener(v -> sendChat());
        tv_music.setOnClickListener(v -> openMusic());
        tv_tab_gift.setOnClickListener(v -> showGiftPage(false));
        tv_tab_box.setOnClickListener(v -> showGiftPage(true));
        tv_gift_send.setOnClickListener(v -> sendGift());
        // Sets up the gift, box and magic openers as well as the panel itself.
        initGiftPanel();

        // true registers the observer. onDestroy passes false with the same instance to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
        IntentFilter filter = new IntentFilter("SEND_GIFT_FROM_DIALOG");
        // On API 33 and up the receiver is registered as not exported, so only broadcasts from
        // inside the app reach it. Older platforms take no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(giftReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(giftReceiver, filter);
        }
        // The seat grid and its adapter exist before enterRoom, whose async room info ends in
        // loadMics.
        initMic();
        enterRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The openers write the new room into preferences before sending the intent. An unchanged
        // room_id means the intent names the room already shown, and nothing happens.
        if (!PreferenceManager.getInstance().getString("room_id").equals(roomId)) {
            // Only the lobby and the dispatch card switch rooms themselves (left, then CLEAR_TOP).
            if (entered && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                confirmSwitch();
                return;
            }
            // leaveRoom clears entered, so the next room info is accepted as a new entry instead
            // of being ignored as a duplicate.
            leaveRoom();
            chatList.clear();
            adpapter.notifyDataSetChanged();
            enterRoom();
        }
    }

    /** Another room named while this one is joined: this one stays unless ChooseSmDialog3 is confirmed. */
    private void confirmSwitch() {
        final String room = PreferenceManager.getInstance().getString("room_id");
        final String channel = PreferenceManager.getInstance().getString("agora_channelId");
        // The preferences are put back to the joined room while the dialog is open. If it is
        // cancelled they still name the room in use.
        PreferenceManager.getInstance().putString("room_id", roomId);
        PreferenceManager.getInstance().putString("agora_channelId", channelId);
        final ChooseSmDialog3 confirm = new ChooseSmDialog3(this);
        confirm.setDialogClickListener(v -> {
            confirm.dismiss();
            if (v.getId() == R.id.rl_qd) {
                // leaveRoom runs before the new room is written back. With room_id still equal to
                // roomId it takes the exitAll branch, and writing first would make it take the
                // other branch.
                leaveRoom();
                PreferenceManager.getInstance().putString("room_id", room);
                PreferenceManager.getInstance().putString("agora_channelId", channel);
                chatList.clear();
                adpapter.notifyDataSetChanged();
                enterRoom();
            }
        });
        confirm.show();
    }

    /**
     * Reads the room id, its voice channel and this user's agroa uid. A missing room id or channel
     * finishes the screen without a request.
     */
    private void enterRoom() {
        roomId = PreferenceManager.getInstance().getString("room_id");
        channelId = PreferenceManager.getInstance().getString("agora_channelId");
        agroaUid = PreferenceManager.getInstance().getString("agroa_uid");
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(channelId)) {
            finish();
            return;
        }
        presenter.getRoomInfo(roomId);
    }

    @Override
    public void getRoomInfoSuccess(SpRoomInfoModel data) {
        // Ignores a result that arrives after finishing, or a second result for a room already
        // entered.
        if (isFinishing() || isDestroyed() || entered) {
            return;
        }
        entered = true;
        // The room id must be a decimal integer, as Integer.parseInt throws otherwise.
        // BaseApp.joinInfoModel records which room is joined app-wide, and leaveRoom compares
        // against it.
        BaseApp.joinInfoModel.setRoom_id(Integer.parseInt(roomId));
        tv_title.setText(data.getTitle());
        tv_room_id.setText("ID:" + data.getPretty_rid());
        tv_hots.setText("热度 " + data.getHots());
        tv_notice.setText(data.getBulletin());
        GlideUtil.circularBead(this, data.getCover(), iv_cover);
        // has_collect "1" means already collected, so the collect button is hidden.
        tv_collect.setVisibility("1".equals(data.getHas_collect()) ? View.GONE : View.VISIBLE);
        // The rank list is replaced rather than appended, so re-entering or switching rooms shows
        // only this room's givers.
        gridRankAdapter.getUser_rank().clear();
        if (data.getUser_rank() != null) {
            gridRankAdapter.getUser_rank().addAll(data.getUser_rank());
        }
        gridRankAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(data.getPolice_content())) {
            SpChatModel hint = new SpChatModel();
            hint.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO);
            hint.setTextMsg(data.getPolice_content());
            addChat(hint);
        }
        // isHost must be set before joinVoice, which chooses between speaking and listening from
        // it.
        isHost = "1".equals(data.getRoom_role()) || "4".equals(data.getRoom_role());
        tv_music.setVisibility(isHost ? View.VISIBLE : View.GONE);

        // Voice is joined before the signalling channel is created.
        joinVoice();
        rtmHelpers.initRTM(getApplicationContext());
        rtmHelpers.createRTMChannel(channelListener, channelId);
        rtmHelpers.setJoinRtmChannelListener(new RtmHelpers.JoinRtmChannelListener() {
            @Override
            public void onSuccess() {
                // The join callback is switched to the UI thread before touching rtmJoined and the
                // chat list.
                runOnUiThread(() -> {
                    rtmJoined = true;
                    sendEnterNotice();
                });
            }

            @Override
            public void onFailure() {
            }
        });
        rtmHelpers.getRtmToken(channelId);
        // Its result is the second of the two triggers of the entry notice.
        presenter.getUserInfo(roomId, agroaUid);
        // Seats, bans and the mic controls are set up last, once the room is marked entered.
        onRoomEntered(data);
    }

    @Override
    public void getRoomInfoFailed(String code, String msg) {
        ToastUtil.showCenter(this, msg);
        finish();
    }

    @Override
    public void getUserInfoSuccess(List<SpRoomUserModel> data) {
        // Only the first element is used as this user's card. An empty or null list leaves me
        // unchanged.
        if (data != null && !data.isEmpty()) {
            me = data.get(0);
            sendEnterNotice();
        }
    }

    @Override
    public void getUserInfoFailed(String code, String msg) {
        ToastUtil.showCenter(this, msg);
    }

    /**
     * For a room switch closing stays false, so the screen stays on the new room.
     */
    @Override
    public void exitRoomSuccess() {
        if (closing) {
            finish();
        }
    }

    @Override
    public void exitRoomFailed(String code, String msg) {
        // The screen is closed even when the server exit fails, after its message is shown.
        if (closing) {
            ToastUtil.showCenter(this, msg);
            finish();
        }
    }

    @Override
    public void collectRoomSuccess(CollectModel model) {
        // Collecting cannot be undone here; the button simply goes away.
        tv_collect.setVisibility(View.GONE);
        ToastUtil.showCenter(this, "收藏成功");
    }

    @Override
    public void collectRoomFailed(String code, String msg) {
        ToastUtil.showCenter(this, msg);
    }

    /**
     * Listeners join without asking for the microphone. A host who refuses RECORD_AUDIO still
     * joins, but as a listener.
     */
    private void joinVoice() {
        if (!isHost) {
            startVoice(2);
            return;
        }
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                startVoice(1);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                startVoice(2);
            }
        }, android.Manifest.permission.RECORD_AUDIO);
    }

    /** clientRole 1 speaks, 2 only listens. No app certificate is used, so the token is null. */
    private void startVoice(int clientRole) {
        // The permission callback can arrive after the room was left, and then no voice is
        // started.
        if (!entered) {
            return;
        }
        rtmHelpers.initRTC(clientRole);
        // Quality reports are switched to the UI thread before they update the signal icon.
        rtmHelpers.setNetworkQualityListener((txQuality, rxQuality) ->
                runOnUiThread(() -> backGroundManager.setNewWorkQualityBg(txQuality, iv_signal)));
        // The user's agroa uid is passed as the voice uid. The same uid is what showSpeaking maps
        // the engine's uid 0 to.
        rtmHelpers.joinRTCChannel(null, channelId, "", agroaUid);
    }

    /** Leaves voice and signalling if this screen still holds the joined room, and tells the server. */
    private void leaveRoom() {
        // A second call, as from exit and then onDestroy, returns here, so the teardown and the
        // server exit run once per entry.
        if (!entered) {
            return;
        }
        entered = false;
        rtmJoined = false;
        // Another room joined since then changes the app-wide id. Then the shared voice and
        // signalling state belongs to that room and is left alone.
        if (BaseApp.joinInfoModel.getRoom_id() == Integer.parseInt(roomId)) {
            // The ticker and both listeners are removed so engine callbacks no longer reach this
            // screen.
            handler.removeCallbacks(musicTicker);
            rtmHelpers.setJoinRtmChannelListener(null);
            rtmHelpers.setNetworkQualityListener(null);
            // An opener switching rooms has left voice and logged out of RTM before naming the new
            // room in the preferences; logging out again would only fail.
            if (PreferenceManager.getInstance().getString("room_id").equals(roomId)) {
                rtmHelpers.exitAll();
            } else {
                rtmHelpers.leaveRTCChannel();
                rtmHelpers.releaseRTM();
            }
            // 0 marks no room joined app-wide.
            BaseApp.joinInfoModel.setRoom_id(0);
        }
        // The server is told even when the shared engine was left alone. Its answer is what
        // finishes a closing screen.
        presenter.exitRoom(roomId);
    }

    private void exit() {
        closing = true;
        // When nothing was entered there is no server answer to wait for, so the screen finishes
        // at once.
        if (entered) {
            leaveRoom();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open gift panel. Only a press with the panel closed
        // leaves the room.
        if (ll_gift_panel.getVisibility() == View.VISIBLE) {
            ll_gift_panel.setVisibility(View.GONE);
        } else {
            exit();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the room if still entered. Then it removes every pending handler callback and
        // both registrations made in onCreate.
        leaveRoom();
        handler.removeCallbacksAndMessages(null);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
        unregisterReceiver(giftReceiver);
        super.onDestroy();
    }

    private void addChat(SpChatModel model) {
        chatList.add(model);
        // Appends one row and scrolls to it, so the newest message stays in view.
        adpapter.notifyItemInserted(chatList.size() - 1);
        rv_chat.scrollToPosition(chatList.size() - 1);
    }

    /**
     * Callers must check that me is non-null first. agroa_uid must parse as an int for the sender
     * uid.
     */
    private SpChatModel myMessage(String type) {
        SpChatModel model = new SpChatModel();
        model.setMsgType(type);
        model.setNickName(me.getName());
        model.setHeadUrl(me.getAvatar());
        model.setRoom_role(me.getRoom_role());
        model.setRoom_level(me.getRoom_level());
        model.setAgroa_uid(Integer.parseInt(agroaUid));
        return model;
    }

    private void sendChat() {
        String text = et_chat.getText().toString().trim();
        // Empty input, an unknown card or an unjoined channel quietly sends nothing, and the text
        // stays in the box.
        if (text.isEmpty() || me == null || !rtmJoined) {
            return;
        }
        // banChat comes from the room info and from NO_SPEAK and CAN_SPEAK events about this user.
        if (banChat) {
            ToastUtil.showCenter(this, "你已被禁言");
            return;
        }
        final SpChatModel model = myMessage(SpeechRoomMessageTypeConstant.MSG_COMMON);
        model.setTextMsg(text);
        // The row is added and the input cleared only after a successful send. A failed message
        // keeps its text for another try.
        rtmHelpers.sendChannelMessage(gson.toJson(model), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                runOnUiThread(() -> {
                    et_chat.setText("");
                    addChat(model);
                });
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                ToastUtil.showCenter(SpeechRoomActivity.this, errorInfo.getErrorDescription());
            }
        });
    }

    private final RtmChannelListener channelListener = new RtmChannelListener() {
        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            final SpChatModel model;
            try {
                // Text that is not SpChatModel JSON is dropped.
                model = gson.fromJson(message.getText(), SpChatModel.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            if (model == null || model.getMsgType() == null) {
                return;
            }
            // Channel callbacks are switched to the UI thread before the chat list or seats are
            // touched.
            runOnUiThread(() -> {
                // Chat and magic kinds are shown as they come, gifts are rebuilt into a gift row,
                // and any other kind is a room event for onRoomMessage.
                switch (model.getMsgType()) {
                    case SpeechRoomMessageTypeConstant.MSG_MAGIC_FACE:
                    case SpeechRoomMessageTypeConstant.MSG_MAGIC_FINGER:
                    case SpeechRoomMessageTypeConstant.MSG_MAGIC_DICE:
                    case SpeechRoomMessageTypeConstant.MSG_COMMON:
                        addChat(model);
                        break;
                    case SpeechRoomMessageTypeConstant.MSG_SEND_GIF:
                        addChat(modelBuilder.buildGiftInfoModel(model));
                        break;
                    default:
                        onRoomMessage(model);
                        break;
                }
            });
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            // A member who leaves the channel may have held a seat, so the seats are reloaded.
            runOnUiThread(() -> loadMics());
        }
    };

    /** Platform gift banners carry gift_level, box wins box_level, a room's top givers wealth_datas (with its room_id). */
    private final Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            JSONObject content;
            try {
                // A body that is not JSON is ignored.
                content = JSONObject.parseObject(notification.getContent());
            } catch (JSONException e) {
                return;
            }
            if (content == null) {
                return;
            }
            // Keys are tested in this order, so a body carrying both gift_level and box_level is
            // treated as a gift.
            if (content.containsKey("gift_level")) {
                // Each task is built by an overridable factory and posted to the main handler.
                handler.post(giftTask(notification));
            } else if (content.containsKey("box_level")) {
                handler.post(openBoxTask(notification));
            } else if (content.containsKey("wealth_datas") && roomId.equals(content.getString("room_id"))) {
                handler.post(rankTask(notification));
            }
        }
    };

    /**
     * Overridden by the dispatch room to supply its own task classes. The same holds for the two
     * factories below.
     */
    Runnable giftTask(CustomNotification notification) {
        return new SpeechRoomActivityGiftTask(this, notification);
    }

    Runnable openBoxTask(CustomNotification notification) {
        return new SpeechRoomActivityOpenBoxTask(this, notification);
    }

    Runnable rankTask(CustomNotification notification) {
        return new SpeechRoomActivityRankTask(this, notification);
    }

    /**
     * Fills whichever banner set the caller passes in. The banner is the parent of the head view,
     * so each head image must sit directly in its banner container.
     */
    public void setRemoteGiftHfData(RemoteShowGiftModel model, ImageView head, TextView sendName, TextView roomName,
                                    TextView receiveName, ImageView giftIcon, TextView count) {
        GlideUtil.circleCrop(this, model.getSender_avatar(), head);
        sendName.setText(model.getSender_nickname());
        roomName.setText(model.getRoom_name());
        receiveName.setText(model.getReceiver_nickname());
        GlideUtil.loadGift(this, model.getGift_icon(), giftIcon);
        count.setText("x" + model.getGift_count());
        showBanner((View) head.getParent());
    }

    public void setOpenBoxHfData(RemoteOpenBoxModel model, ImageView head, TextView name, TextView roomName,
                                 ImageView giftIcon, TextView count) {
        GlideUtil.circleCrop(this, model.getAvatar(), head);
        name.setText(model.getName());
        roomName.setText(model.getRoom_name());
        GlideUtil.loadGift(this, model.getIcon(), giftIcon);
        count.setText("x" + model.getCount());
        showBanner((View) head.getParent());
    }

    private void showBanner(final View banner) {
        banner.setVisibility(View.VISIBLE);
        // Hidden again 5000 ms after showing. onDestroy drops any hide still pending.
        handler.postDelayed(() -> banner.setVisibility(View.GONE), 5000);
    }

    /** type "999" comes from a user card with the user to gift; "100" opens the backpack. */
    private final BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an id keeps the previous target. A panel opened from the gift
            // button clears that target itself.
            if (intent.getStringExtra("id") != null) {
                giftTargetId = intent.getStringExtra("id");
                giftTargetName = intent.getStringExtra("name");
            }
            // The backpack broadcast opens the award records and leaves the gift panel closed.
            if ("100".equals(intent.getStringExtra("type"))) {
                showAwardRecords();
                return;
            }
            // Seat choices are cleared so the panel shows the card's member as the only receiver.
            clearSeats();
            tv_gift_target.setText(giftTargetId == null ? "" : "送给 " + giftTargetName);
            ll_gift_panel.setVisibility(View.VISIBLE);
            showGiftPage(false);
        }
    };

    private void showGiftPage(boolean box) {
        // A new page starts with nothing picked. sendGift refuses to send until a gift is tapped
        // on this page.
        selectedGift = null;
        giftFromBag = box;
        // The picked gift is the "data" entry of the map the page reports.
        SpGiftFragment.GiftNumClickListener listener = dataMap -> selectedGift = dataMap.get("data");
        LazyFragment page;
        if (box) {
            GiftBoxFragment boxFragment = new GiftBoxFragment();
            boxFragment.setNumClickListener(listener);
            page = boxFragment;
        } else {
            SpGiftFragment giftFragment = new SpGiftFragment(giftTagId);
            giftFragment.setNumClickListener(listener);
            page = giftFragment;
        }
        // The page is marked visible at once, since it replaces the old one straight away.
        page.setUserVisibleHint(true);
        // commitAllowingStateLoss does not throw when a broadcast opens the panel after the state
        // was saved; such a change may be lost instead.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_gift, page).commitAllowingStateLoss();
    }

    private void sendGift() {
        final List<String> names = new ArrayList<>();
        Map<String, Object> map = giftReceivers(names);
        // If no gift is picked the toast asks for a gift. Otherwise it asks for a receiver,
        // including when the user card is not yet known.
        if (selectedGift == null || map.isEmpty() || me == null) {
            ToastUtil.showCenter(this, selectedGift == null ? "请选择礼物" : "请选择收礼人");
            return;
        }
        // The chosen gift and count are captured now, because the panel can change both before the
        // server answers.
        final GiftListModel gift = selectedGift;
        // The count is whatever tv_gift_num shows, set by the count list below or by the layout's
        // initial text.
        final String count = tv_gift_num.getText().toString();
        map.put("room_id", roomId);
        map.put("gift_id", gift.getId());
        map.put("count", count);
        if (giftFromBag) {
            map.put("type", "bag");
        }
        HttpRequestUtil.getHttpRequest(true, map).sendChatGift(map).enqueue(new BaseCallback<SetPowerModel>() {
            @Override
            public void onSuccess(SetPowerModel data) {
                ToastUtil.showToast(SpeechRoomActivity.this, "发送成功");
                ll_gift_panel.setVisibility(View.GONE);
                SpChatModel model = myMessage(SpeechRoomMessageTypeConstant.MSG_SEND_GIF);
                model.setReceiver_nickName(TextUtils.join("、", names));
                model.setGift_name(gift.getTitle());
                model.setGift_url(gift.getIcon());
                model.setGift_count(count);
                // Other members see the gift only if the channel is joined, but the sender's own
                // row is always added.
                if (rtmJoined) {
                    rtmHelpers.sendChannelMessage(gson.toJson(model), null);
                }
                addChat(modelBuilder.buildGiftInfoModel(model));
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        }.setContext(this));
    }

    private void openMusic() {
        // API 33 and up reads audio through READ_MEDIA_AUDIO, older platforms through
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33
                ? android.Manifest.permission.READ_MEDIA_AUDIO : android.Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The track list is loaded once and reused by later openings.
                if (musicPathList.isEmpty()) {
                    loadMusic();
                }
                // Checked again after loading, so a device with no music gets a toast instead of
                // an empty dialog.
                if (musicPathList.isEmpty()) {
                    ToastUtil.showCenter(SpeechRoomActivity.this, "本地没有音乐");
                } else {
                    showMusicDialog();
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, permission);
    }

    private void loadMusic() {
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
        // Only music entries are loaded, sorted by title, with the file path from DATA. The cursor
        // is closed by try-with-resources, and a null cursor adds nothing.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                // Path and title are added in the same step, which keeps the two lists
                // index-aligned.
                musicPathList.add(cursor.getString(0));
                musicNameList.add(cursor.getString(1));
            }
        }
    }

    /**
     * The dispatch room overrides this with MusicListDialog2 and the same two callbacks.
     */
    void showMusicDialog() {
        MusicListDialog dialog = new MusicListDialog(this, musicPathList, rtmHelpers, musicNameList, this);
        dialog.setMusicDialogListener(new MusicListDialog.MusicDialogListener() {
            @Override
            public void play() {
                onMusicPlay();
            }

            @Override
            public void close() {
                onMusicClose();
            }
        });
        dialog.show();
    }

    void onMusicPlay() {
        // Any ticker already pending is removed first, so repeated plays never run two tickers.
        handler.removeCallbacks(musicTicker);
        handler.postDelayed(musicTicker, 1000);
    }

    void onMusicClose() {
        handler.removeCallbacks(musicTicker);
    }

    /** Starts the next track by playModel when the current one has played to its end. */
    private final Runnable musicTicker = new Runnable() {
        @Override
        public void run() {
            int duration = rtmHelpers.getMusicDuration();
            // A duration of 0 or less means nothing is loaded, and the ticker just waits.
            if (duration > 0 && rtmHelpers.getMusicCurrentPosition() >= duration) {
                if (playModel == 2) {
                    // Worked example with five tracks: position 4 wraps to (4 + 1) % 5 = 0.
                    music_pos = (music_pos + 1) % musicPathList.size();
                } else if (playModel == 3) {
                    music_pos = new Random().nextInt(musicPathList.size());
                }
                // With playModel 1 music_pos is unchanged, so the finished track starts again.
                path = musicPathList.get(music_pos);
                rtmHelpers.playMusic(path, music_progress);
            }
            // The ticker re-posts itself every second until onMusicClose, leaveRoom or onDestroy
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /** The gift button, categories, seats (one, the host or all) and counts of the gift panel; box, magic and rank openers. */
    private void initGiftPanel() {
        tv_gift.setOnClickListener(v -> {
            // The gift button drops any card target, so the receivers come from the seats loaded
            // next.
            giftTargetId = null;
            tv_gift_target.setText("");
            ll_gift_panel.setVisibility(View.VISIBLE);
            loadGiftSeats();
            showGiftPage(false);
        });
        quanMaiGridAdapter = new QuanMaiGridAdapter(this, giftSeats);
        gv_qm.setAdapter(quanMaiGridAdapter);
        gv_qm.setOnItemClickListener((parent, view, position, id) -> {
            // The seat's new state is read before all seats are cleared, which makes the choice
            // single and toggling. If seat 2 is chosen, tapping seat 3 selects only 3, and tapping
            // 2 again leaves none.
            boolean select = !giftSeats.get(position).getUser().isSelect();
            clearSeats();
            giftSeats.get(position).getUser().setSelect(select);
            giftTargetId = null;
            tv_gift_target.setText("");
            quanMaiGridAdapter.notifyDataSetChanged();
        });
        tv_all.setOnClickListener(v -> {
            // Selects every loaded seat. tv_all has no deselect; tapping one seat clears the
            // others.
            for (MicQueueModel seat : giftSeats) {
                seat.getUser().setSelect(true);
            }
            giftTargetId = null;
            tv_gift_target.setText("");
            quanMaiGridAdapter.notifyDataSetChanged();
        });
        // Each preset is a count and its label. Picking one writes the count into tv_gift_num,
        // which sendGift sends.
        String[][] nums = {{"1", "一心一意"}, {"5", "五福临门"}, {"10", "十全十美"}, {"66", "一切顺利"}, {"99", "长长久久"},
                {"188", "要抱抱"}, {"520", "我爱你"}, {"1314", "一生一世"}};
        for (String[] num : nums) {
            GiftLocalNumModel model = new GiftLocalNumModel();
            model.setNum(num[0]);
            model.setName(num[1]);
            giftNums.add(model);
        }
        giftNumListAdapter = new GiftNumListAdapter(this, giftNums);
        lv_gift_num.setAdapter(giftNumListAdapter);
        lv_gift_num.setOnItemClickListener((parent, view, position, id) -> {
            for (GiftLocalNumModel model : giftNums) {
                // Compared by identity, so exactly the tapped entry is marked selected.
                model.setSelect(model == giftNums.get(position));
            }
            tv_gift_num.setText(giftNums.get(position).getNum());
            lv_gift_num.setVisibility(View.GONE);
            giftNumListAdapter.notifyDataSetChanged();
        });
        tv_gift_num.setOnClickListener(v -> lv_gift_num.setVisibility(
                lv_gift_num.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        HttpRequestUtil.getHttpRequest(false, null).getGiftTag().enqueue(new BaseCallback<List<GiftTagModel>>() {
            @Override
            public void onSuccess(List<GiftTagModel> data) {
                // 全部 with id "0" always comes first and matches the initial giftTagId. If the
                // request fails no tab row is built.
                addGiftTag("0", "全部");
                for (GiftTagModel tag : data) {
                    addGiftTag(tag.getId(), tag.getTitle());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
        tv_box.setOnClickListener(v -> openBoxDialog());
        tv_magic.setOnClickListener(v -> {
            MagicExpressionDialog dialog = new MagicExpressionDialog(this);
            dialog.setClickListener(this::sendMagic);
            dialog.show();
        });
    }

    private void addGiftTag(String id, String title) {
        TextView tab = new TextView(this);
        tab.setText(title);
        // Opaque white text. The padding is in pixels.
        tab.setTextColor(0xFFFFFFFF);
        tab.setPadding(0, 8, 30, 8);
        tab.setOnClickListener(v -> {
            // The chosen category is kept for later page changes, and the gift page is rebuilt
            // with it.
            giftTagId = id;
            showGiftPage(false);
        });
        ll_gift_tags.addView(tab);
    }

    /** The occupied seats (pos "100" the host) to pick receivers from. */
    private void loadGiftSeats() {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        HttpRequestUtil.getHttpRequest(true, map).getMicQueueList(map).enqueue(new BaseCallback<List<MicQueueModel>>() {
            @Override
            public void onSuccess(List<MicQueueModel> data) {
                giftSeats.clear();
                for (MicQueueModel seat : data) {
                    // Only seats with a user whose agroa uid is non-empty can receive a gift.
                    if (seat.getUser() != null && !seat.getUser().getAgroa_uid().isEmpty()) {
                        giftSeats.add(seat);
                    }
                }
                quanMaiGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    private void clearSeats() {
        for (MicQueueModel seat : giftSeats) {
            seat.getUser().setSelect(false);
        }
        // Only the selection flags change; the seat list itself stays.
        quanMaiGridAdapter.notifyDataSetChanged();
    }

    /** Who the gift goes to: to_user_ids, the member picked from a card, else agroa_uids, the selected seats. */
    private Map<String, Object> giftReceivers(List<String> names) {
        Map<String, Object> map = new HashMap<>();
        if (giftTargetId != null) {
            // names collects the receivers' display names, which the gift row later joins with 、.
            names.add(giftTargetName);
            map.put("to_user_ids", giftTargetId);
            return map;
        }
        List<String> ids = new ArrayList<>();
        for (MicQueueModel seat : giftSeats) {
            if (seat.getUser().isSelect()) {
                ids.add(seat.getUser().getAgroa_uid());
                names.add(seat.getUser().getName());
            }
        }
        if (!ids.isEmpty()) {
            // Ids are comma-joined, e.g. "101,102". With no seat selected the map stays empty, and
            // sendGift then asks for a receiver.
            map.put("agroa_uids", TextUtils.join(",", ids));
        }
        return map;
    }

    private void openBoxDialog() {
        LuckDrawDialog dialog = new LuckDrawDialog("1");
        // Wired here for a fresh dialog. A dialog restored by the framework gets the same handler
        // through the attach listener in onCreate.
        dialog.setOpenBoxClick(boxClick);
        dialog.show(getSupportFragmentManager(), "box");
    }

    /** What the box dialog's open buttons do; handed again to a box dialog that the framework restores. */
    private final LuckDrawDialog.OpenBoxClick boxClick = new LuckDrawDialog.OpenBoxClick() {
        @Override
        public void openOne(String boxId, String num, String price) {
            openBox(boxId, num);
        }

        @Override
        public void openTen(String boxId, String num, String price) {
            // Opening ten costs price diamonds, so the user confirms first, and only the rl_qd
            // button opens.
            ChooseSmDialog2 confirm = new ChooseSmDialog2(SpeechRoomActivity.this);
            confirm.setDialogClickListener(v -> {
                confirm.dismiss();
                if (v.getId() == R.id.rl_qd) {
                    openBox(boxId, num);
                }
            });
            confirm.show();
            confirm.getTv_qian().setText("确定花费");
            confirm.getTv_zhong().setText(price + "钻石");
            confirm.getTv_hou().setText("开启十次吗？");
        }
    };

    /** Opens box boxId num (1 or 10) times and shows the wins, from which the same can be opened again. */
    private void openBox(String boxId, String num) {
        Map<String, Object> map = new HashMap<>();
        map.put("box_id", boxId);
        map.put("count", num);
        map.put("room_id", roomId);
        HttpRequestUtil.getHttpRequest(true, map).openBox(map).enqueue(new BaseCallback<OpenBoxModel>() {
            @Override
            public void onSuccess(OpenBoxModel data) {
                // The result dialog's again button reopens with the box id and count the dialog
                // reports.
                OneDialog.OnOneClick again = (id, count, price) -> openBox(id, count);
                // A count of "1" shows the single-result dialog, and any other count the
                // ten-result dialog.
                if ("1".equals(num)) {
                    OneDialog dialog = new OneDialog(SpeechRoomActivity.this, boxId, data);
                    dialog.setOnOneClick(again);
                    dialog.show();
                } else {
                    TenDialog dialog = new TenDialog(SpeechRoomActivity.this, boxId, data);
                    dialog.setOnOneClick(again);
                    dialog.show();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        }.setContext(this));
    }

    /** The box dialog's 中奖记录: the latest wins. */
    private void showAwardRecords() {
        Map<String, Object> map = new HashMap<>();
        // The request carries no parameters.
        HttpRequestUtil.getHttpRequest(true, map).getRecordList(map).enqueue(new BaseCallback<List<AwardRecordsModel>>() {
            @Override
            public void onSuccess(List<AwardRecordsModel> data) {
                ListView list = new ListView(SpeechRoomActivity.this);
                list.setAdapter(new AwardRecordsAdapter(SpeechRoomActivity.this, data));
                new AlertDialog.Builder(SpeechRoomActivity.this).setTitle("中奖记录").setView(list).show();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        }.setContext(this));
    }

    /**
     * Indexed by the magic dialog's item position, 0 to 10. Index 8 is 猜拳 and 10 is 骰子.
     */
    private static final String[] MAGIC_NAMES = {"哈哈大笑", "害羞", "飞吻", "疑惑", "送花", "左亲亲", "右亲亲", "求礼物", "猜拳", "爆灯", "骰子"};
    private static final String[] FINGERS = {"石头", "剪刀", "布"};

    /** Item i of MagicExpressAdapter: 8 猜拳 and 10 骰子 draw a result, the others are faces. */
    private void sendMagic(int i) {
        // Nothing is sent until the user's card and the channel are both ready.
        if (me == null || !rtmJoined) {
            return;
        }
        final SpChatModel model;
        if (i == 8) {
            model = myMessage(SpeechRoomMessageTypeConstant.MSG_MAGIC_FINGER);
            // One of the three FINGERS, chosen with equal odds.
            model.setTextMsg("猜拳：" + FINGERS[new Random().nextInt(3)]);
        } else if (i == 10) {
            model = myMessage(SpeechRoomMessageTypeConstant.MSG_MAGIC_DICE);
            // nextInt(6) gives 0 to 5, so the dice shows 1 to 6 点.
            model.setTextMsg("骰子：" + (new Random().nextInt(6) + 1) + "点");
        } else {
            model = myMessage(SpeechRoomMessageTypeConstant.MSG_MAGIC_FACE);
            model.setTextMsg("[" + MAGIC_NAMES[i] + "]");
        }
        // Every magic message also carries its name, including the drawn ones.
        model.setMagicName(MAGIC_NAMES[i]);
        rtmHelpers.sendChannelMessage(gson.toJson(model), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The row appears only after a successful send, like ordinary chat.
                runOnUiThread(() -> addChat(model));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                ToastUtil.showCenter(SpeechRoomActivity.this, errorInfo.getErrorDescription());
            }
        });
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMusic_pos() {
        return music_pos;
    }

    public void setMusic_pos(int music_pos) {
        this.music_pos = music_pos;
    }

    public int getMusic_status() {
        return music_status;
    }

    public void setMusic_status(int music_status) {
        this.music_status = music_status;
    }

    public int getMusic_progress() {
        return music_progress;
    }

    public void setMusic_progress(int music_progress) {
        this.music_progress = music_progress;
    }

    public int getPlayModel() {
        return playModel;
    }

    public void setPlayModel(int playModel) {
        this.playModel = playModel;
    }

    /*=============================== seats, mic queue, cards, room management ===============================*/

    private final Map<String, MicQueueModel> micMap = new HashMap<>();
    /**
     * Draws the eight seats from micMap, which maps a seat number ("1" to "8") to its occupant.
     */
    private AudienceGridAdapter audienceGridAdapter;
    /** The seat ("1".."8") this user sits on, or null. */
    private String mySeat;
    /**
     * The user's own mute choice. onMySeat combines it with banMic, so a ban mutes regardless of
     * this.
     */
    private boolean micMuted;
    private boolean banChat;
    private boolean banMic;
    /**
     * Reset for each room, so the entry notice is sent once per entry.
     */
    private boolean enterSent;

    private void initMic() {
        audienceGridAdapter = new AudienceGridAdapter(this, micMap);
        gv_mic.setAdapter(audienceGridAdapter);
        // Grid position 0 is seat "1".
        gv_mic.setOnItemClickListener((parent, view, position, id) -> onSeatClick(String.valueOf(position + 1)));
        tv_line_up.setOnClickListener(v -> {
            // Managers open the queue to seat someone on the lowest free seat; others join the
            // queue.
            if (isManager()) {
                showLineUp(freeSeat());
            } else {
                lineUp();
            }
        });
        tv_mic_switch.setOnClickListener(v -> switchMic());
        tv_hots.setOnClickListener(v -> new ChooseRankDialog(this).show(getSupportFragmentManager(), "rank"));
    }

    private void onRoomEntered(SpRoomInfoModel data) {
        // A "1" from the room info means this user enters already banned from chat or mic.
        banChat = "1".equals(data.getRoom_ban_chat());
        banMic = "1".equals(data.getRoom_ban_mic());
        // State from a previous room is cleared so a switched room starts fresh.
        enterSent = false;
        micMuted = false;
        mySeat = null;
        tv_line_up.setText(isHost ? "排麦列表" : "排麦");
        // Volume reports are switched to the UI thread before they light seats.
        rtmHelpers.setAudioVolumeIndicationListener((speakers, totalVolume) -> runOnUiThread(() -> showSpeaking(speakers)));
        loadMics();
        // The owner is captured at entry, so the cover follows the owner of the room entered.
        final String owner = data.getOwner_agroa_uid();
        iv_cover.setOnClickListener(v -> followOwner(owner));
    }

    /** Offers to follow the room's owner when this user does not yet. */
    private void followOwner(final String owner) {
        // No owner, or the user is the owner, means nothing to follow.
        if (TextUtils.isEmpty(owner) || owner.equals(agroaUid)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("agroa_uids", owner);
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> data) {
                // The owner is the first user returned. has_focus "1" means already followed.
                if ("1".equals(data.get(0).getHas_focus())) {
                    ToastUtil.showCenter(SpeechRoomActivity.this, "已关注房主");
                } else {
                    new FollowDialog(SpeechRoomActivity.this, data.get(0).getName(), data.get(0).getAvatar(), owner).show();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        });
    }

    /** Room owner, admins and the emcee seat others and see the queue. */
    private boolean isManager() {
        // Counts as a manager when the role is non-empty and occurs within "1234", so roles "1" to
        // "4" qualify and "0" does not.
        return me != null && ("1234".contains(me.getRoom_role()) && !me.getRoom_role().isEmpty());
    }

    /** The entry notice on everyone's public screen, once the channel is joined and this user's card is known. */
    private void sendEnterNotice() {
        // Called both when the channel join succeeds and when the card arrives, so the later of
        // the two sends it. enterSent stops a repeat when a role change reloads the card.
        if (enterSent || !rtmJoined || me == null) {
            return;
        }
        enterSent = true;
        SpChatModel model = myMessage(SpeechRoomMessageTypeConstant.MSG_JC_HINT);
        model.setTextMsg(me.getName());
        // Sent with no callback, and shown locally at once.
        rtmHelpers.sendChannelMessage(gson.toJson(model), null);
        addChat(model);
    }

    void loadMics() {
        // Nothing loads before entry or after leaving, such as from a member-left callback during
        // teardown.
        if (!entered) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        HttpRequestUtil.getHttpRequest(true, map).getMicQueueList(map).enqueue(new BaseCallback<List<MicQueueModel>>() {
            @Override
            public void onSuccess(List<MicQueueModel> data) {
                // The map is rebuilt from the server each time. A seat missing from the reply
                // counts as free.
                micMap.clear();
                String seat = null;
                for (MicQueueModel model : data) {
                    micMap.put(model.getPos(), model);
                    // Finds the seat held by this user; it stays null if they are not seated.
                    if (model.getUser().getAgroa_uid().equals(agroaUid)) {
                        seat = model.getPos();
                    }
                }
                audienceGridAdapter.notifyDataSetChanged();
                onMySeat(seat);
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    /** Speaking on a seat (or as host) makes this user a broadcaster; leaving the seat makes them listen only. */
    private void onMySeat(String seat) {
        // A non-host who just got a seat without mic permission is asked for it. The grant
        // callback re-applies the then-current mySeat so they start speaking.
        if (seat != null && mySeat == null && !isHost
                && !PermissionsUtil.hasPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    onMySeat(mySeat);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                }
            }, android.Manifest.permission.RECORD_AUDIO);
        }
        mySeat = seat;
        // Reads as isHost || (seat != null && permission). A seated listener who refused the mic
        // stays in role 2.
        boolean speaks = isHost || seat != null
                && PermissionsUtil.hasPermission(this, android.Manifest.permission.RECORD_AUDIO);
        if (rtmHelpers.getRtcEngine() != null) {
            // Role 1 broadcasts and role 2 only listens. Nothing is applied while no voice engine
            // exists.
            rtmHelpers.getRtcEngine().setClientRole(speaks ? 1 : 2);
            // Muted when the user chose mute or the room banned their mic.
            rtmHelpers.getRtcEngine().muteLocalAudioStream(micMuted || banMic);
        }
        // The switch shows only for speakers. Its text offers the opposite of the current state.
        tv_mic_switch.setVisibility(speaks ? View.VISIBLE : View.GONE);
        tv_mic_switch.setText(micMuted || banMic ? "开麦" : "闭麦");
    }

    private void switchMic() {
        // Only unmuting is refused under a ban. Muting still works, and the ban keeps the stream
        // muted either way.
        if (banMic && micMuted) {
            ToastUtil.showCenter(this, "你已被禁麦");
            return;
        }
        micMuted = !micMuted;
        onMySeat(mySeat);
    }

    /** Lights the seat of each speaker the voice engine reports (uid 0 is this user). */
    private void showSpeaking(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        // Only the grid's visible children are checked. A child's seat is its adapter position
        // plus one, e.g. first visible 0 and child 2 gives seat "3".
        for (int i = 0; i < gv_mic.getChildCount(); i++) {
            MicQueueModel seat = micMap.get(String.valueOf(gv_mic.getFirstVisiblePosition() + i + 1));
            boolean speaking = false;
            for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                // The engine reports this user as uid 0, so that uid is mapped to the user's agroa
                // uid before matching seats.
                String uid = speaker.uid == 0 ? agroaUid : String.valueOf(speaker.uid);
                // A seat lights if any reported speaker with volume above 0 is its occupant.
                speaking |= seat != null && speaker.volume > 0 && seat.getUser().getAgroa_uid().equals(uid);
            }
            gv_mic.getChildAt(i).findViewById(R.id.iv_gif).setVisibility(speaking ? View.VISIBLE : View.GONE);
        }
    }

    private String freeSeat() {
        // Returns the lowest empty seat. With seats 1, 2 and 4 taken it returns "3"; when all
        // eight are taken it returns null.
        for (int pos = 1; pos <= 8; pos++) {
            if (!micMap.containsKey(String.valueOf(pos))) {
                return String.valueOf(pos);
            }
        }
        return null;
    }

    private void onSeatClick(String pos) {
        MicQueueModel seat = micMap.get(pos);
        if (seat != null) {
            // Tapping one's own seat takes the user off the mic, and tapping another occupant's
            // seat opens their card.
            if (seat.getUser().getAgroa_uid().equals(agroaUid)) {
                moveSeat("0", null);
            } else {
                showUserCard(seat.getUser().getAgroa_uid());
            }
        } else if (mySeat != null) {
            // A seated user tapping an empty seat moves there.
            moveSeat(pos, null);
        } else if (isManager()) {
            // A manager tapping an empty seat opens the queue to fill that seat; anyone else joins
            // the queue.
            showLineUp(pos);
        } else {
            lineUp();
        }
    }

    /** Joins the mic queue (a failure such as already queued is told) and shows the queue. */
    private void lineUp() {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("action", "join");
        HttpRequestUtil.getHttpRequest(true, map).lineUpMic(map).enqueue(new BaseCallback<LineUpMicModel>() {
            @Override
            public void onSuccess(LineUpMicModel data) {
                ToastUtil.showCenter(SpeechRoomActivity.this, "排麦成功");
                // The event lets every member reload the seats, and the user then sees the queue.
                tell(SpeechRoomMessageTypeConstant.MSG_JOIN_LIN_UP, me.getName(), agroaUid);
                showLineUp(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        });
    }

    /** The queue: a manager picks someone for seat pos (抱上麦); anyone else can leave it. */
    private void showLineUp(final String pos) {
        LineUpDialog dialog = new LineUpDialog(this, isManager());
        dialog.setOnDiaLogUploadMicClickListener((view, mapData) -> {
            // pos is null when freeSeat found no seat, so nobody can be seated.
            if (pos == null) {
                ToastUtil.showCenter(this, "麦位已满");
                return;
            }
            moveSeat(pos, mapData.get("agroa_uid"));
            dialog.dismiss();
        });
        dialog.show();
    }

    /** Seats uid (this user when null) on pos, or takes them off the mic with pos "0". */
    void moveSeat(final String pos, final String uid) {
        // The seat is captured before the request, so the event type reflects where the user sat
        // when they asked.
        final String from = mySeat;
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("pos", pos);
        if (uid != null) {
            map.put("agroa_uid", uid);
        }
        HttpRequestUtil.getHttpRequest(true, map).upLoadMicList(map).enqueue(new BaseCallback<UpLoadMicModel>() {
            @Override
            public void onSuccess(UpLoadMicModel data) {
                // Worked example: "0" is leaving the mic; the user on seat 2 tapping seat 5 is an
                // exchange; a manager seating someone, or a first seating, is going on the podium.
                String type = pos.equals("0") ? SpeechRoomMessageTypeConstant.MSG_CANCEL_THE_PODIUM
                        : uid == null && from != null ? SpeechRoomMessageTypeConstant.MSG_EXCHANGE_MIC_POS
                        : SpeechRoomMessageTypeConstant.MSG_ON_THE_PODIUM;
                // The event names the moved member: this user, or uid when a manager seated
                // someone else.
                tell(type, "", uid == null ? agroaUid : uid);
                loadMics();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        });
    }

    /** The card a member sees of another: with the actions the viewer's room role allows. */
    void showUserCard(final String uid) {
        // One's own card, or any card before this user's card is known, uses role "0" and so the
        // plain card.
        String role = me == null || uid.equals(agroaUid) ? "0" : me.getRoom_role();
        switch (role) {
            case "1": {
                SpUserCardDialog1 card = new SpUserCardDialog1(this, uid, roomId);
                card.show();
                wireCard(uid, card, card::getSpRoomUserModelList, card.getRl_kick_of(), card.getRl_super_admin(), card.getRl_admin(),
                        card.getRl_no_speak(), card.getRl_mic(), card.getRl_card_bsm(), card.getTv_card_bsm());
                break;
            }
            case "2": {
                SpUserCardDialog2 card = new SpUserCardDialog2(this, uid, roomId);
                card.show();
                // Admins below the owner lose the buttons for roles at or above theirs. null is
                // passed for those, so wireCard leaves them unwired.
                card.getRl_super_admin().setVisibility(View.GONE);
                wireCard(uid, card, card::getSpRoomUserModelList, card.getRl_kick_of(), null, card.getRl_admin(),
                        card.getRl_no_speak(), card.getRl_mic(), card.getRl_card_bsm(), card.getTv_card_bsm());
                break;
            }
            case "3": {
                SpUserCardDialog3 card = new SpUserCardDialog3(this, uid, roomId);
                card.show();
                card.getRl_super_admin().setVisibility(View.GONE);
                card.getRl_admin().setVisibility(View.GONE);
                wireCard(uid, card, card::getSpRoomUserModelList, card.getRl_kick_of(), null, null,
                        card.getRl_no_speak(), card.getRl_mic(), card.getRl_card_bsm(), card.getTv_card_bsm());
                break;
            }
            default:
                // Any other role, including "4", gets the plain card, which the dispatch room
                // replaces.
                showPlainCard(uid);
        }
    }

    void showPlainCard(String uid) {
        new SpUserCardDialog(this, uid, roomId).show();
    }

    private void wireCard(final String uid, final Dialog card, final Supplier<List<SpRoomUserModel>> data, View kick, View superAdmin,
                          View admin, View noSpeak, View mic, View bsm, TextView tvBsm) {
        // The label comes from the seat map at open time: 抱下麦 if uid holds any seat, else 抱上麦.
        tvBsm.setText("抱上麦");
        for (MicQueueModel seat : micMap.values()) {
            if (seat.getUser().getAgroa_uid().equals(uid)) {
                tvBsm.setText("抱下麦");
            }
        }
        View.OnClickListener listener = v -> {
            // The member list is read at click time, and a click before the card has any member
            // does nothing.
            List<SpRoomUserModel> list = data.get();
            if (list == null || list.isEmpty()) {
                return;
            }
            SpRoomUserModel target = list.get(0);
            // Buttons are matched by identity. Null slots never match the clicked view.
            if (v == kick) {
                manage(target, "exit", null, SpeechRoomMessageTypeConstant.MSG_KICK_OFF);
            } else if (v == superAdmin) {
                // Role "2" toggles the super-admin power off by sending power "0", and any other
                // role sets it to "2". The admin branch does the same with "3".
                boolean isSuperAdmin = "2".equals(target.getRoom_role());
                manage(target, "setPower", isSuperAdmin ? "0" : "2",
                        isSuperAdmin ? SpeechRoomMessageTypeConstant.MSG_CANCEL_SUPER_ADMIN : SpeechRoomMessageTypeConstant.MSG_SET_SUPER_ADMIN);
            } else if (v == admin) {
                boolean isAdmin = "3".equals(target.getRoom_role());
                manage(target, "setPower", isAdmin ? "0" : "3",
                        isAdmin ? SpeechRoomMessageTypeConstant.MSG_CANCEL_ADMIN : SpeechRoomMessageTypeConstant.MSG_SET_ADMIN);
            } else if (v == noSpeak) {
                // Which event is told depends on the target's current chat ban, i.e. the toggle's
                // new state.
                manage(target, "setChat", null,
                        "1".equals(target.getRoom_ban_chat()) ? SpeechRoomMessageTypeConstant.MSG_CAN_SPEAK : SpeechRoomMessageTypeConstant.MSG_NO_SPEAK);
            } else if (v == mic) {
                manage(target, "setMic", "ban",
                        "1".equals(target.getRoom_ban_mic()) ? SpeechRoomMessageTypeConstant.MSG_CAN_MIC : SpeechRoomMessageTypeConstant.MSG_NO_MIC);
            } else if ("抱下麦".contentEquals(tvBsm.getText())) {
                manage(target, "setMic", "down", SpeechRoomMessageTypeConstant.MSG_CANCEL_THE_PODIUM);
            } else if (freeSeat() == null) {
                ToastUtil.showCenter(this, "麦位已满");
                // The card stays open when no seat is free.
                return;
            } else {
                invite(freeSeat(), target);
            }
            // The card closes after every action that was started.
            card.dismiss();
        };
        for (View button : new View[]{kick, superAdmin, admin, noSpeak, mic, bsm}) {
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    /** The member last invited onto the mic, whose refusal is told. */
    private String invited;

    /** 抱上麦 from a card asks the member first (seat in userPos); the queue's 抱上麦 seats directly. */
    private void invite(String pos, SpRoomUserModel target) {
        invited = target.getAgroa_uid();
        SpChatModel model = myMessage(SpeechRoomMessageTypeConstant.MSG_INVITATION);
        // The sender uid is replaced by the invitee's, so only the invitee's onRoomMessage sees
        // the invitation as its own.
        model.setAgroa_uid(Integer.parseInt(invited));
        // The offered seat rides in userPos, which the invitee passes to moveSeat.
        model.setUserPos(pos);
        if (rtmJoined) {
            rtmHelpers.sendChannelMessage(gson.toJson(model), null);
        }
        ToastUtil.showCenter(this, "已邀请" + target.getName() + "上麦");
    }

    /** Accepted within 10 s the invitee takes the seat; refused or let run out, the inviter is told. */
    private void showInvitation(SpChatModel invitation) {
        final String pos = invitation.getUserPos();
        final ChooseSmDialog dialog = new ChooseSmDialog(this);
        dialog.setDialogClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.rl_qd) {
                // Accepting seats the invitee on the offered seat with their own request.
                moveSeat(pos, null);
            } else {
                tell(SpeechRoomMessageTypeConstant.MSG_DECLINE_INVITATION, me.getName(), agroaUid);
            }
        });
        // This second callback is treated exactly like a refusal.
        dialog.setChooseMicOnClickListener(() -> {
            dialog.dismiss();
            tell(SpeechRoomMessageTypeConstant.MSG_DECLINE_INVITATION, me.getName(), agroaUid);
        });
        dialog.show();
        dialog.getTv_qian().setText(invitation.getNickName() + "邀请你");
        dialog.getTv_zhong().setText("上" + pos + "号麦");
    }

    /** An admin action on target through the server; its result is told on everyone's public screen. */
    private void manage(final SpRoomUserModel target, String call, String value, final String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("agroa_uid", target.getAgroa_uid());
        // setPower sends the new power and setMic sends its type; exit and setChat send only the
        // room and member.
        if (call.equals("setPower")) {
            map.put("power", value);
        } else if (call.equals("setMic")) {
            map.put("type", value);
        }
        HttpRequestInterface api = HttpRequestUtil.getHttpRequest(true, map);
        // The call picks the endpoint: exit, setPower and setChat each have one, while setMic goes
        // to setNoMic for "down" and to setCloseMic otherwise.
        Call<BaseResultModel<SetPowerModel>> request = call.equals("exit") ? api.exit(map)
                : call.equals("setPower") ? api.setPower(map)
                : call.equals("setChat") ? api.setNoSpeaking(map)
                : "down".equals(value) ? api.setNoMic(map) : api.setCloseMic(map);
        request.enqueue(new BaseCallback<SetPowerModel>() {
            @Override
            public void onSuccess(SetPowerModel data) {
                // Told only after the server accepts, then seats are reloaded.
                tell(type, target.getName(), target.getAgroa_uid());
                loadMics();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(SpeechRoomActivity.this, msg);
            }
        });
    }

    /** Sends a room event about the user uid (named name) to the channel and shows its row here. */
    void tell(String type, String name, String uid) {
        SpChatModel model = new SpChatModel();
        model.setMsgType(type);
        model.setNickName(name);
        // uid must parse as an int, as it becomes the event's sender uid.
        model.setAgroa_uid(Integer.parseInt(uid));
        // Without a joined channel only the local row is shown.
        if (rtmJoined) {
            rtmHelpers.sendChannelMessage(gson.toJson(model), null);
        }
        SpChatModel row = localRow(model);
        if (row != null) {
            addChat(row);
        }
    }

    /** A room event from another member: its row, and what it changes for this user. */
    private void onRoomMessage(SpChatModel model) {
        SpChatModel row = localRow(model);
        if (row != null) {
            addChat(row);
        }
        // True when the event is about this user, compared as decimal strings.
        boolean mine = String.valueOf(model.getAgroa_uid()).equals(agroaUid);
        switch (model.getMsgType()) {
            case SpeechRoomMessageTypeConstant.MSG_KICK_OFF:
                if (mine) {
                    ToastUtil.showCenter(this, "你已被踢出房间");
                    // A kicked user leaves through exit, so the screen closes after the server
                    // answers.
                    exit();
                }
                break;
            case SpeechRoomMessageTypeConstant.MSG_NO_SPEAK:
            case SpeechRoomMessageTypeConstant.MSG_CAN_SPEAK:
                if (mine) {
                    banChat = SpeechRoomMessageTypeConstant.MSG_NO_SPEAK.equals(model.getMsgType());
                }
                break;
            case SpeechRoomMessageTypeConstant.MSG_NO_MIC:
            case SpeechRoomMessageTypeConstant.MSG_CAN_MIC:
                if (mine) {
                    banMic = SpeechRoomMessageTypeConstant.MSG_NO_MIC.equals(model.getMsgType());
                }
                // Seats reload for everyone, since a mic ban changes what the grid shows.
                loadMics();
                break;
            case SpeechRoomMessageTypeConstant.MSG_SET_SUPER_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_SUPER_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_SET_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_ADMIN:
                if (mine) {
                    // The card is reloaded so me carries the new role, which isManager and
                    // showUserCard read.
                    presenter.getUserInfo(roomId, agroaUid);
                }
                break;
            case SpeechRoomMessageTypeConstant.MSG_INVITATION:
                // Only an unseated invitee with a known card is shown the invitation.
                if (mine && mySeat == null && me != null) {
                    showInvitation(model);
                }
                break;
            case SpeechRoomMessageTypeConstant.MSG_DECLINE_INVITATION:
                // Only the inviter whose latest invitee refused is told, and the pending invite is
                // cleared.
                if (String.valueOf(model.getAgroa_uid()).equals(invited)) {
                    invited = null;
                    ToastUtil.showCenter(this, model.getNickName() + "拒绝了上麦邀请");
                }
                break;
            case SpeechRoomMessageTypeConstant.MSG_JOIN_LIN_UP:
            case SpeechRoomMessageTypeConstant.MSG_ON_THE_PODIUM:
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_THE_PODIUM:
            case SpeechRoomMessageTypeConstant.MSG_EXCHANGE_MIC_POS:
                // Queue and seat events carry no row and only reload the seats.
                loadMics();
                break;
        }
    }

    /** The public-screen row of a room event, or null for events that only change the seats. */
    private SpChatModel localRow(SpChatModel model) {
        String local;
        switch (model.getMsgType()) {
            case SpeechRoomMessageTypeConstant.MSG_JC_HINT:
                // The entry notice is shown as received.
                return model;
            case SpeechRoomMessageTypeConstant.MSG_SET_SUPER_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_SUPER_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_SET_ADMIN:
            case SpeechRoomMessageTypeConstant.MSG_CANCEL_ADMIN:
                return modelBuilder.buildModel(model.getMsgType(), model);
            case SpeechRoomMessageTypeConstant.MSG_NO_SPEAK:
                // Ban events become a local row type that carries only the member's name.
                local = SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO7;
                break;
            case SpeechRoomMessageTypeConstant.MSG_CAN_SPEAK:
                local = SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO8;
                break;
            case SpeechRoomMessageTypeConstant.MSG_NO_MIC:
                local = SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO9;
                break;
            case SpeechRoomMessageTypeConstant.MSG_CAN_MIC:
                local = SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO10;
                break;
            case SpeechRoomMessageTypeConstant.MSG_KICK_OFF: {
                SpChatModel row = new SpChatModel();
                row.setMsgType(SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO);
                row.setTextMsg(model.getNickName() + "被踢出了房间");
                return row;
            }
            default:
                return null;
        }
        SpChatModel row = new SpChatModel();
        row.setMsgType(local);
        row.setNickName(model.getNickName());
        return row;
    }

    /** Avatars of the room's top givers. */
    static class GridRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<SpRoomInfoModel.UserRankBean> user_rank = new ArrayList<>();

        List<SpRoomInfoModel.UserRankBean> getUser_rank() {
            return user_rank;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Avatars are square, sized to the rank list's layout height, with an end margin of a
            // sixth of it: a height of 120 px gives 120×120 with 20 px margin.
            int size = parent.getLayoutParams().height;
            ImageView avatar = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMarginEnd(size / 6);
            avatar.setLayoutParams(params);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the image.
            return new RecyclerView.ViewHolder(avatar) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GlideUtil.circleCrop(holder.itemView.getContext(), user_rank.get(position).getAvatar(), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return user_rank.size();
        }
    }
}
