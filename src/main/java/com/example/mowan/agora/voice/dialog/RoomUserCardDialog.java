/*
 * Shows a centered profile card for one voice-room member. initView binds the views and requests
 * the member by room_id and agroa_uids, and the first entry of the reply fills the name, avatar,
 * counts, sex badge and the grid of action labels. Grid taps read that same first entry, so they
 * rely on getUserInfo having stored a non-empty list. The first four positions send a gift
 * broadcast, open a private chat, open PlayDetailsActivity or toggle following, and each of these
 * closes the card except an order that is refused.
 */
package com.example.mowan.agora.voice.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.agora.voice.adapter.RoomCardButtonAdapter;
import com.example.mowan.dialogs.BaseDialog;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.SpRoomUserModel;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomUserCardDialog extends BaseDialog {
    private ImageView iv_head;
    private TextView tv_pretty_uid;
    private TextView tv_charm_nums;
    private TextView tv_wealth_nums;
    private TextView tv_age;
    private RelativeLayout rl_xb;
    private GridView gv_button;
    /**
     * Shows whatever buildData appended to buttonNameList once notifyDataSetChanged is called.
     */
    private RoomCardButtonAdapter adapter;
    private List<String> buttonNameList;
    /**
     * Holds the list from the last successful getUserInfo reply; only index 0 is ever read in this
     * class.
     */
    private List<SpRoomUserModel> spRoomUserModelList;
    /**
     * Sent as agroa_uids when loading the member and as agroa_uid when following.
     */
    private String agroa_uids;
    private String room_id;
    private TextView tv_name;
    private TextView tv_specific_sign;
    private ImageView iv_card_bg;

    /**
     * Leaves agroa_uids and room_id null, so the request sent from initView carries null values
     * for both keys.
     */
    public RoomUserCardDialog(Context context) {
        super(context);
    }

    /**
     * Both values are only stored here; initView uses them when it sends the member request.
     */
    public RoomUserCardDialog(Context context, String agroa_uids, String room_id) {
        super(context);
        this.agroa_uids = agroa_uids;
        this.room_id = room_id;
    }

    @Override
    protected int getContextViewId() {
        return R.layout.dialog_room_user_card;
    }

    @Override
    protected void initView() {
        // Without a window nothing is bound and no request is sent, so the card stays empty.
        if (getWindow() == null) {
            return;
        }
        Window wm = getWindow();
        //dialog居中显示
        wm.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = wm.getAttributes();
        // Wrap content in both directions lets the layout size the card while the gravity keeps it
        // centered.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        wm.setAttributes(wl);

        tv_name = findViewById(R.id.tv_name);
        tv_specific_sign = findViewById(R.id.tv_specific_sign);
        tv_pretty_uid = findViewById(R.id.tv_pretty_uid);
        tv_age = findViewById(R.id.tv_age);
        iv_head = findViewById(R.id.iv_head);
        tv_charm_nums = findViewById(R.id.tv_charm_nums);
        tv_wealth_nums = findViewById(R.id.tv_wealth_nums);
        rl_xb = findViewById(R.id.rl_xb);
        gv_button = findViewById(R.id.gv_button);
        iv_card_bg = findViewById(R.id.iv_card_bg);

        // buildData fills this same list instance, which the adapter then shows. It needs the
        // member loaded first, so it runs when getUserInfo answers.
        buttonNameList = new ArrayList<>();
        getUserInfo(agroa_uids, room_id);
        adapter = new RoomCardButtonAdapter(getContext(), buttonNameList);
        gv_button.setAdapter(adapter);
        // Positions match the order in which buildData appends labels: 0 gift, 1 private chat, 2
        // order, 3 follow toggle. Changing that order means changing these cases too.
        gv_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent();
                        //广播匹配action
                        intent.setAction("SEND_GIFT_FROM_DIALOG");
                        // The shown member's id, avatar and name go with the broadcast, together
                        // with type "999", to any receiver registered for this action.
                        intent.putExtra("id", spRoomUserModelList.get(0).getId());
                        intent.putExtra("avatar", spRoomUserModelList.get(0).getAvatar());
                        intent.putExtra("name", spRoomUserModelList.get(0).getName());
                        intent.putExtra("type", "999");
                        getContext().sendBroadcast(intent);
                        dismiss();
                        break;
                    case 1:
                        NimUIKit.startP2PSession(getContext(), spRoomUserModelList.get(0).getIm_accid());
                        dismiss();
                        break;
                    case 2:
                        // A null god_id or "0" blocks the order; the toast shows and the method
                        // returns before dismiss, so the card stays open.
                        if (spRoomUserModelList.get(0).getGod_id() == null || spRoomUserModelList.get(0).getGod_id().equals("0")) {
                            ToastUtil.showCenter(getContext(), "对方不是大神,不能下单哦");
                            return;
                        }
                        Intent intent2 = new Intent(getContext(), PlayDetailsActivity.class);
                        intent2.putExtra("god_id", spRoomUserModelList.get(0).getGod_id());
                        getContext().startActivity(intent2);
                        dismiss();
                        break;
                    case 3:
                        // followUser closes the card itself once the request answers.
                        followUser();
                        break;
                    default:
                        break;
                }
            }
        });
        GlideUtil.loadNet(getContext(), "http://img.cdn-host.example/tmp/longshenka.png", iv_card_bg);
    }

    /**
     * One request, carrying agroa_uids under the key agroa_uid, serves both follow and unfollow.
     * The toast text comes from has_focus as it was when the card loaded; for example, has_focus
     * "1" gives the cancel message. Success and failure both dismiss the card.
     */
    private void followUser() {
        Map<String, Object> map = new HashMap<>();
        map.put("agroa_uid", agroa_uids);
        HttpRequestUtil.getHttpRequest(true, map).follow(map).enqueue(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                if ("1".equals(spRoomUserModelList.get(0).getHas_focus())) {
                    ToastUtil.showCenter(getContext(), "取消成功");
                } else {
                    ToastUtil.showCenter(getContext(), "关注成功");
                }
                dismiss();
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showCenter(getContext(), message);
                dismiss();
            }
        });
    }

    /**
     * Sends room_id and agroa_uids and stores the returned list. When the list holds at least one
     * member, it builds the labels and fills the views from entry 0; on failure it only toasts the
     * server message and leaves the card open.
     */
    private void getUserInfo(String agroa_uids, String room_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("agroa_uids", agroa_uids);
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> list) {
                spRoomUserModelList = list;
                // An empty reply leaves the grid without labels and the views unchanged, although
                // spRoomUserModelList is already set to the empty list.
                if (list.isEmpty()) {
                    return;
                }
                // Labels are appended before notifyDataSetChanged so the grid redraws with all
                // nine of them.
                buildData();
                adapter.notifyDataSetChanged();
                tv_name.setText(spRoomUserModelList.get(0).getName());
                tv_specific_sign.setText(spRoomUserModelList.get(0).getSpecific_sign());
                GlideUtil.circleCrop(getContext(), spRoomUserModelList.get(0).getAvatar(), iv_head);
                tv_pretty_uid.setText(spRoomUserModelList.get(0).getPretty_uid());
                tv_charm_nums.setText("魅力:" + spRoomUserModelList.get(0).getCharm_nums());
                tv_wealth_nums.setText("财富:" + spRoomUserModelList.get(0).getWealth_nums());
                tv_age.setText(spRoomUserModelList.get(0).getAge());

                // "1" selects icon_sp_nan; any other value, including null, selects icon_sp_nv.
                if ("1".equals(spRoomUserModelList.get(0).getSex())) {
                    rl_xb.setBackgroundResource(R.mipmap.icon_sp_nan);
                } else {
                    rl_xb.setBackgroundResource(R.mipmap.icon_sp_nv);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showCenter(getContext(), message);
            }
        });
    }

    /**
     * Appends nine labels in a fixed order, taking the text of slots 3 to 7 from flags of the
     * member at index 0. Each test uses "x".equals, so a null flag picks the second text. Nothing
     * is cleared first, so every call adds nine more labels.
     */
    protected void buildData() {
        buttonNameList.add("送礼物");
        buttonNameList.add("私信");
        buttonNameList.add("下单");

        if ("1".equals(spRoomUserModelList.get(0).getHas_focus())) {
            buttonNameList.add("取消关注");
        } else {
            buttonNameList.add("+关注");
        }
        // room_role is tested twice. With role "2", slot 4 shows the cancel text and slot 5 the
        // set text; with role "3" it is the other way round; any other role shows both set texts.
        if ("2".equals(spRoomUserModelList.get(0).getRoom_role())) {
            buttonNameList.add("取消超管");
        } else {
            buttonNameList.add("设置超管");
        }

        if ("3".equals(spRoomUserModelList.get(0).getRoom_role())) {
            buttonNameList.add("取消管理");
        } else {
            buttonNameList.add("设置管理");
        }

        // room_ban_chat and room_ban_mic follow the same rule: only "1" switches slots 6 and 7 to
        // their undo texts.
        if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_chat())) {
            buttonNameList.add("取消禁言");
        } else {
            buttonNameList.add("禁言");
        }

        if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_mic())) {
            buttonNameList.add("开麦");
        } else {
            buttonNameList.add("闭麦");
        }

        buttonNameList.add("踢出");
    }
}
