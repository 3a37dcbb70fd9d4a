/*
 * Previews a chat room from a PlayDetailsInfo in a centered translucent dialog, showing its hot
 * count, title and cover image. Pressing bu_guard logs an analytics event, stores the room id and
 * channel id in PreferenceManager under "room_id" and "agora_channelId", then starts
 * SpeechRoomActivity with an intent carrying no extras. im_close only dismisses the dialog.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.interfaces.CommonInterface;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.PlayDetailsInfo;
import com.example.mowan.util.GlideUtil;
import com.umeng.analytics.MobclickAgent;

public class PlayDetailRoomDialog extends BaseDialog {
    private CommonInterface commonInterface;
    private PlayDetailsInfo date;
    /**
     * Kept because the cover load casts it to PlayDetailsActivity, so the dialog must be created
     * from that activity or the cast throws ClassCastException.
     */
    private Context context;

    public PlayDetailRoomDialog(Context context, PlayDetailsInfo date) {
        super(context, R.style.dialogTranslucent);
        this.commonInterface = commonInterface;
        this.date = date;
        this.context = context;
    }

    @Override
    protected void initView() {
        if (null == getWindow()) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        TextView tv_roomNum = findViewById(R.id.tv_roomNum);
        TextView tv_dlg_roomName = findViewById(R.id.tv_dlg_roomName);
        ImageView im_close = findViewById(R.id.im_close);
        Button bu_guard = findViewById(R.id.bu_guard);
        ImageView im_room = findViewById(R.id.im_room);
        tv_roomNum.setText(date.getChat_room_hots());
        tv_dlg_roomName.setText(date.getChat_room_title());
        // Falls back to img_default_head as the placeholder; the 10 is passed straight through to
        // GlideUtil.
        GlideUtil.setPictureUrlbb((PlayDetailsActivity) context, im_room, date.getChat_room_cover(), 10, R.mipmap.img_default_head);
        bu_guard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "PlayDetailsRoom");
                // Both keys are written before startActivity is called, and the dialog is not
                // dismissed after the launch.
                PreferenceManager.getInstance().putString("room_id",date.getChat_room_id());
                PreferenceManager.getInstance().putString("agora_channelId",date.getChat_room_channelId());
                Intent intent=new Intent(context, SpeechRoomActivity.class);
                context.startActivity(intent);
            }
        });
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the bu_close and llGo ids when clicks reach the dialog itself; for llGo the
        // dialog is dismissed whether or not commonInterface is set.
        switch (v.getId()) {
            case R.id.bu_close:
                dismiss();
                break;
            case R.id.llGo:
                if (null != commonInterface) {
                    commonInterface.clickSure();
                    dismiss();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dlg_choose_play_room_gif;
    }
}
