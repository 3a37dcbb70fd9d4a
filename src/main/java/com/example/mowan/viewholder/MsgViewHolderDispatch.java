/*
 * Shows an order-dispatch card from a voice room and lets the user jump into that room.
 * bindContentView parses the message's remote extension into a DispatchInfo and fills the title,
 * description, service, level and host views. The grab button's handler compares the dispatched
 * room with the room id in BaseApp.joinInfoModel and then either opens SpeechRoomActivity directly
 * or first tears down the current room. In every branch the room id and Agora channel id are
 * written to PreferenceManager under "room_id" and "agora_channelId" before the activity is
 * started.
 */
package com.example.mowan.viewholder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.example.mowan.BaseApp;
import com.example.mowan.R;
import com.example.mowan.agora.voice.activity.SpeechRoomActivity;
import com.example.mowan.agora.voice.utils.ActivityUtil;
import com.example.mowan.extension.DispatchAttachment;
import com.example.mowan.manager.PreferenceManager;
import com.example.mowan.model.DispatchInfo;
import com.example.mowan.rtm.RtmHelpers;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderDispatch extends MsgViewHolderBase {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_servier;
    private TextView tv_service_level;
    private TextView tvqd;
    private TextView tv_emcee_name;
    private LinearLayout li_service_god;
    private ImageView service_icon_image;



    private DispatchAttachment attachment;



    public MsgViewHolderDispatch(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {

        // These are the only views bound here, and bindContentView writes to each of them.
        tv_title=view.findViewById(R.id.tv_title);
        tv_content=view.findViewById(R.id.tv_content);
        tv_servier=view.findViewById(R.id.tv_servier);
        tv_service_level=view.findViewById(R.id.tv_service_level);
        tvqd=view.findViewById(R.id.tvqd);
        tv_emcee_name=view.findViewById(R.id.tv_emcee_name);






    }

    @Override
    public void bindContentView() {

        // Returns before any view is touched when the attachment or the extension is missing, so
        // reused views keep their previous text and listener.
        if (message.getAttachment() == null) {
            return;
        }
        attachment = (DispatchAttachment) message.getAttachment();

        if(message.getRemoteExtension()==null){
            return;
        }
        Log.e("消息aa",GsonUtils.toJson(message.getRemoteExtension()));
        // The JSON round trip turns the extension map into typed DispatchInfo fields. The click
        // handler below captures this info, so it always acts on the message bound last.
        DispatchInfo info=new Gson().fromJson(GsonUtils.toJson(message.getRemoteExtension()),DispatchInfo.class);
        tv_content.setText(info.getDescribe_content());
        tv_servier.setText(info.getService_title());
        tv_service_level.setText(info.getService_level());
        // For room_name "R" the title becomes "R给你派单了".
        tv_title.setText(info.getRoom_name()+"给你派单了");
        tv_emcee_name.setText("接待："+info.getEmcee_name());

        tvqd.setOnClickListener(v->{
            // When the current room id is 0, the dispatched room is stored and opened at once,
            // without the leave and logout steps of the else branch.
            if(BaseApp.joinInfoModel.getRoom_id()==0){
                PreferenceManager.getInstance().putString("room_id", info.getRoom_id());
                PreferenceManager.getInstance().putString("agora_channelId", info.getAgora_channel_id());
                Intent intent = new Intent(BaseApp.getContext().getApplicationContext(), SpeechRoomActivity.class);
                ActivityUtils.startActivity(intent);
                return;
            }

            //判断在不在当前房间
            if(Integer.parseInt(info.getRoom_id())==BaseApp.joinInfoModel.getRoom_id()){
                // The comparison above requires room_id to be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException otherwise. With current room 35, a
                // message room "35" lands here and only reopens the activity, while "40" goes to
                // the else branch.
                PreferenceManager.getInstance().putString("room_id", info.getRoom_id());
                PreferenceManager.getInstance().putString("agora_channelId", info.getAgora_channel_id());
                Intent intent = new Intent(BaseApp.getContext().getApplicationContext(), SpeechRoomActivity.class);
                ActivityUtils.startActivity(intent);
            }else{
                //退出房间
                RtmHelpers.getInstance().leaveRTCChannel();
                // The RTC channel is left and RTM logged out before SpeechRoomActivity is finished
                // and the new ids are stored, so the old room's session ends before the new room
                // is launched.
                RtmHelpers.getInstance().rtmLogout();
                ActivityUtil
                        .getInstance()
                        .finishActivity(SpeechRoomActivity.class);
                PreferenceManager.getInstance().putString("room_id", info.getRoom_id());
                PreferenceManager.getInstance().putString("agora_channelId", info.getAgora_channel_id());
                Intent intent = new Intent(BaseApp.getContext().getApplicationContext(), SpeechRoomActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing
                // SpeechRoomActivity in the task instead of stacking another instance on top of
                // them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityUtils.startActivity(intent);
            }
        });




    }

    /**
     * The god_im_dispatch layout must contain every id looked up in inflateContentView.
     */
    @Override
    public int getContentResId() {
        //这个就是自定义的消息界面（layout布局文件）
        return R.layout.god_im_dispatch;
    }

}
