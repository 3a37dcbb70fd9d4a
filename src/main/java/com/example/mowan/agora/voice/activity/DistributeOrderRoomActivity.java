/*
 * Dispatch-order room built on the ordinary voice room. It inherits room entry, seats, chat and
 * gifts, and adds a dispatch button that only hosts see. It supplies its own notification tasks,
 * music dialog and plain member card in place of the base room's. The button's visibility is set
 * only after the base room-info handling has worked out isHost.
 */
package com.example.mowan.agora.voice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.mowan.R;
import com.example.mowan.agora.voice.dialog.MusicListDialog2;
import com.example.mowan.agora.voice.dialog.RoomUserCardDialog;
import com.example.mowan.dialogs.DispatchDialog;
import com.example.mowan.model.SpRoomInfoModel;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * Dispatch-order room (派单厅): the voice room plus the host's 派单 button, which sends an order
 * request for this room to the gods.
 */
public class DistributeOrderRoomActivity extends SpeechRoomActivity {

    /**
     * Hidden for non-hosts after each room info arrives.
     */
    @ViewInject(R.id.tv_dispatch)
    private TextView tv_dispatch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distribute_order_room;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // roomId is read when the button is clicked, so a room switched to later is the one
        // dispatched for.
        tv_dispatch.setOnClickListener(v -> new DispatchDialog(this, roomId).show());
    }

    @Override
    public void getRoomInfoSuccess(SpRoomInfoModel data) {
        super.getRoomInfoSuccess(data);
        // Runs after super, which sets isHost from the room role. A repeated room info that super
        // ignores still re-applies the current isHost here.
        tv_dispatch.setVisibility(isHost ? View.VISIBLE : View.GONE);
    }

    /**
     * The three task factories are called from the base notification observer, so banners and
     * ranks in this room are drawn by this room's task classes.
     */
    @Override
    Runnable giftTask(CustomNotification notification) {
        return new DistributeOrderRoomActivityGiftTask(this, notification);
    }

    @Override
    Runnable openBoxTask(CustomNotification notification) {
        return new DistributeOrderRoomActivityOpenBoxTask(this, notification);
    }

    @Override
    Runnable rankTask(CustomNotification notification) {
        return new DistributeOrderRoomActivityRankTask(this, notification);
    }

    @Override
    void showMusicDialog() {
        // Same wiring as the base music dialog. Play starts the track-end ticker and close stops
        // it, only through MusicListDialog2.
        MusicListDialog2 dialog = new MusicListDialog2(this, musicPathList, rtmHelpers, musicNameList, this);
        dialog.setMusicDialogListener(new MusicListDialog2.MusicDialogListener() {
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

    /** Members without a room role see the dispatch room's own card, a button grid. */
    @Override
    void showPlainCard(String uid) {
        new RoomUserCardDialog(this, uid, roomId).show();
    }
}
