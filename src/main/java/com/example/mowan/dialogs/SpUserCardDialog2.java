/*
 * Shows a voice-room user's profile card as a centred dialog and wires its action buttons.
 * initView sizes the window, binds every view, then calls getUserInfo with the ids given to the
 * constructor. On success, the first element of the returned list fills the card: level
 * decorations via setCardBg, profile text, and role, mute and mic labels. The same callback
 * attaches click handlers that broadcast a gift request, toggle follow, open an order screen or
 * start a chat. The role, kick, mute and mic containers are only relabelled here, and getters
 * expose them so the caller can attach their behaviour.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mowan.R;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.SpRoomUserModel;
import com.example.mowan.util.GlideUtil;
import com.example.mowan.util.ToastUtil;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every button handler set up here ends by calling dismiss, so each card instance serves one
 * action.
 */
public class SpUserCardDialog2 extends BaseDialog {
    private TextView tv_charm_nums;
    private TextView tv_wealth_nums;
    private TextView tv_age;
    private RelativeLayout rl_xiadan;
    private RelativeLayout rl_gz;
    private RelativeLayout rl_chat;
    /**
     * Holds the last successful response; click handlers read element 0 from it at click time
     * rather than capturing values when they are set up.
     */
    private List<SpRoomUserModel> spRoomUserModelList;
    /**
     * Sent as "agroa_uids" when loading the card and reused as "agroa_uid" for the follow request.
     */
    private String agroa_uids;
    private String room_id;
    private RelativeLayout rl_send;
    private TextView tv_name;
    private TextView tv_specific_sign;
    private ImageView iv_head;
    private TextView tv_pretty_uid;
    private RelativeLayout rl_xb;
    private TextView tv_gz;
    private TextView tv_no_speak;
    private TextView tv_mic;
    private RelativeLayout rl_bg;
    private ImageView iv_card_bottom_icon;
    private ImageView iv_card_top_icon;
    private RelativeLayout rl_kick_of;
    private RelativeLayout rl_super_admin;
    private TextView tv_super_admin;
    private RelativeLayout rl_admin;
    private TextView tv_admin;
    private RelativeLayout rl_no_speak;
    private RelativeLayout rl_mic;
    private RelativeLayout rl_card_bsm;
    private TextView tv_card_bsm;
    private RelativeLayout rl_root;

    /**
     * With this constructor agroa_uids and room_id stay null, so getUserInfo sends both keys with
     * null values.
     */
    public SpUserCardDialog2(Context context) {
        super(context);
    }

    /**
     * Both ids must be set before initView runs, because the request is fired from there with
     * whatever the fields hold at that moment.
     */
    public SpUserCardDialog2(Context context, String agroa_uids, String room_id) {
        super(context);
        this.agroa_uids = agroa_uids;
        this.room_id = room_id;
    }

    /**
     * This getter and the ones below return null until initView has bound the views; callers
     * should fetch them only after the dialog's view exists.
     */
    public TextView getTv_card_bsm() {
        return tv_card_bsm;
    }

    public void setTv_card_bsm(TextView tv_card_bsm) {
        this.tv_card_bsm = tv_card_bsm;
    }

    public RelativeLayout getRl_card_bsm() {
        return rl_card_bsm;
    }

    public void setRl_card_bsm(RelativeLayout rl_card_bsm) {
        this.rl_card_bsm = rl_card_bsm;
    }

    /**
     * Null until the first successful response, and null or empty afterwards if the server
     * returned nothing.
     */
    public List<SpRoomUserModel> getSpRoomUserModelList() {
        return spRoomUserModelList;
    }

    public RelativeLayout getRl_kick_of() {
        return rl_kick_of;
    }

    public RelativeLayout getRl_super_admin() {
        return rl_super_admin;
    }

    public TextView getTv_super_admin() {
        return tv_super_admin;
    }

    public RelativeLayout getRl_admin() {
        return rl_admin;
    }

    public void setRl_admin(RelativeLayout rl_admin) {
        this.rl_admin = rl_admin;
    }

    public TextView getTv_admin() {
        return tv_admin;
    }

    public void setTv_admin(TextView tv_admin) {
        this.tv_admin = tv_admin;
    }

    public RelativeLayout getRl_no_speak() {
        return rl_no_speak;
    }

    public void setRl_no_speak(RelativeLayout rl_no_speak) {
        this.rl_no_speak = rl_no_speak;
    }

    public TextView getTv_no_speak() {
        return tv_no_speak;
    }

    public void setTv_no_speak(TextView tv_no_speak) {
        this.tv_no_speak = tv_no_speak;
    }

    public RelativeLayout getRl_mic() {
        return rl_mic;
    }

    public void setRl_mic(RelativeLayout rl_mic) {
        this.rl_mic = rl_mic;
    }

    public TextView getTv_mic() {
        return tv_mic;
    }

    public void setTv_mic(TextView tv_mic) {
        this.tv_mic = tv_mic;
    }

    /**
     * Binding must finish before getUserInfo is called, because the response callback writes
     * straight into these view fields.
     */
    @Override
    protected void initView() {
        // When there is no window, nothing is bound and no request is made, so every view field
        // and getter stays null.
        if (getWindow()!=null){
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // WRAP_CONTENT in both directions lets the layout's own size decide the card size
            // instead of the window's default width.
            attributes.width= LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            tv_name = findViewById(R.id.tv_name);
            tv_specific_sign = findViewById(R.id.tv_specific_sign);
            tv_pretty_uid = findViewById(R.id.tv_pretty_uid);
            tv_age = findViewById(R.id.tv_age);
            iv_head = findViewById(R.id.iv_head);
            tv_charm_nums = findViewById(R.id.tv_charm_nums);
            tv_wealth_nums = findViewById(R.id.tv_wealth_nums);
            rl_xiadan = findViewById(R.id.rl_xiadan);
            rl_gz = findViewById(R.id.rl_gz);
            rl_chat = findViewById(R.id.rl_chat);
            rl_kick_of = findViewById(R.id.rl_kick_of);
            rl_super_admin = findViewById(R.id.rl_super_admin);
            tv_super_admin = findViewById(R.id.tv_super_admin);
            rl_admin = findViewById(R.id.rl_admin);
            tv_admin = findViewById(R.id.tv_admin);
            rl_no_speak = findViewById(R.id.rl_no_speak);
            tv_no_speak = findViewById(R.id.tv_no_speak);
            rl_mic = findViewById(R.id.rl_mic);
            tv_mic = findViewById(R.id.tv_mic);
            tv_gz = findViewById(R.id.tv_gz);
            tv_card_bsm = findViewById(R.id.tv_card_bsm);
            rl_card_bsm = findViewById(R.id.rl_card_bsm);
            rl_send = findViewById(R.id.rl_send);
            rl_bg = findViewById(R.id.rl_bg);
            iv_card_top_icon = findViewById(R.id.iv_card_top_icon);
            iv_card_bottom_icon = findViewById(R.id.iv_card_bottom_icon);
            rl_xb = findViewById(R.id.rl_xb);
            // The request is asynchronous, so the dialog first shows the layout's placeholder
            // content and fills in when the callback arrives.
            getUserInfo(agroa_uids,room_id);
        }
    }
    /**
     * 根据等级获取背景以及装饰
     * @param level
     */

    private void setCardBg(String level) {
        // Matching is on exact strings, so "03" or " 3" fall through and leave the background
        // unchanged. For example, room level 4 becomes "4" and selects the card_bojin background
        // with its top and bottom images.
        switch (level){
            // Level "0" hides both decoration images and uses the plain rounded white background.
            // Every case from "1" to "10" shows both images and sets all three drawables, so the
            // visibility a previous call left behind never carries over.
            case "0":
                iv_card_top_icon.setVisibility(View.GONE);
                iv_card_bottom_icon.setVisibility(View.GONE);
                rl_bg.setBackgroundResource(R.drawable.round_white);
                break;
            case "1":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_tong);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_tong_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_tong_bottom);
                break;
            case "2":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_baiyin);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_baiyin_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_baiyin_bottom);
                break;
            case "3":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_huangjin);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_huangjin_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_huangjin_bottom);
                break;
            case "4":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_bojin);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_bojin_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_bojin_bottom);
                break;
            case "5":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_zijin);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_zijin_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_zijin_bottom);
                break;
            case "6":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_zuanshi);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_zuanshi_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_zuanshi_bottom);
                break;
            case "7":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_heiyao);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_heiyao_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_heiyao_bottom);
                break;
            case "8":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_jixing);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_jixing_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_jixing_bottom);
                break;
            case "9":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_fenghuang);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_fenghuang_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_fenghuang_bottom);
                break;
            case "10":
                iv_card_top_icon.setVisibility(View.VISIBLE);
                iv_card_bottom_icon.setVisibility(View.VISIBLE);
                rl_bg.setBackgroundResource(R.mipmap.card_longshen);
                iv_card_top_icon.setBackgroundResource(R.mipmap.card_longshen_top);
                iv_card_bottom_icon.setBackgroundResource(R.mipmap.card_longshen_bottom);
                break;
        }
    }

    /**
     * 获取用户信息
     * @param agroa_uids
     * @param room_id
     */
    private void getUserInfo(String agroa_uids, String room_id) {
        // Both values go in even when null; the same map is passed to getHttpRequest and to the
        // request itself.
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("agroa_uids", agroa_uids);
        // Only the first element of the list is ever read, even though the parameter name allows
        // several ids.
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> spReserveModels) {
                try {
                    // The list is stored before the empty check so that the listeners created
                    // below, which read the field later, see the same data as this method.
                    spRoomUserModelList = spReserveModels;
                    // Only the first element of the response is used. An empty list shows an error
                    // and closes the card, and a level outside "0" to "10" leaves the background as
                    // the layout set it.
                    if (spReserveModels == null || spReserveModels.isEmpty()) {
                        ToastUtil.showCenter(getContext(), "加载失败");
                        dismiss();
                        return;
                    }
                    // String.valueOf turns the level into the string keys setCardBg switches on,
                    // so an integer 7 becomes "7".
                    setCardBg(String.valueOf(spRoomUserModelList.get(0).getRoom_level()));//设置等级
                    //赠礼物
                    rl_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The card only broadcasts this action with id, avatar and name;
                            // giving the gift is left to whatever receiver is registered for it.
                            intent.setAction("SEND_GIFT_FROM_DIALOG");
                            intent.putExtra("id", spRoomUserModelList.get(0).getId());
                            intent.putExtra("avatar", spRoomUserModelList.get(0).getAvatar());
                            intent.putExtra("name", spRoomUserModelList.get(0).getName());
                            // The type extra is always the fixed string "999" for gifts sent from
                            // this card.
                            intent.putExtra("type", "999");
                            getContext().sendBroadcast(intent);
                            dismiss();
                        }
                    });
                    //设置名字
                    tv_name.setText(spReserveModels.get(0).getName());
                    //设置签名
                    tv_specific_sign.setText(spReserveModels.get(0).getSpecific_sign());
                    //设置头像
                    GlideUtil.circleCrop(getContext(), spReserveModels.get(0).getAvatar(), iv_head);
                    //设置ID
                    tv_pretty_uid.setText(spReserveModels.get(0).getPretty_uid());
                    //设置魅力
                    tv_charm_nums.setText("魅力:" + spReserveModels.get(0).getCharm_nums());
                    //设置财富
                    tv_wealth_nums.setText("财富:" + spReserveModels.get(0).getWealth_nums());
                    //设置年龄
                    tv_age.setText(spReserveModels.get(0).getAge());
                    //设置性别
                    if ("1".equals(spReserveModels.get(0).getSex())){
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nan);
                    }else {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nv);
                    }

                    //显示是否取消超管
                    if ("2".equals(spRoomUserModelList.get(0).getRoom_role())){
                        tv_super_admin.setText("取消超管");
                    }else {
                        tv_super_admin.setText("设置超管");
                    }
                    //显示是否取消管理
                    if ("3".equals(spRoomUserModelList.get(0).getRoom_role())){
                        tv_admin.setText("取消管理");
                    }else {
                        tv_admin.setText("设置管理");
                    }
                    //显示是否取消禁言
                    if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_chat())){
                        tv_no_speak.setText("取消禁言");
                    }else {
                        tv_no_speak.setText("禁言");
                    }
                    //显示是否开麦
                    if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_mic())){
                        tv_mic.setText("开麦");
                    }else {
                        tv_mic.setText("闭麦");
                    }

                    //设置关注
                    if ("1".equals(spReserveModels.get(0).getHas_focus())){
                        rl_gz.setBackgroundResource(R.drawable.round_gz_grey);
                        tv_gz.setText("取消关注");
                    }else {
                        rl_gz.setBackgroundResource(R.drawable.round_gz);
                        tv_gz.setText("+关注");
                    }
                    rl_gz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both branches send the same follow request with agroa_uid. They
                            // differ only in the success toast, and either way the dialog closes,
                            // so the stale has_focus is never shown again.
                            if ("1".equals(spRoomUserModelList.get(0).getHas_focus())){
                                Map<String, Object> map = new HashMap<>();
                                map.put("agroa_uid",agroa_uids);
                                // Failures also dismiss, with the server's message as the toast.
                                HttpRequestUtil.getHttpRequest(true,map).follow(map).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtil.showCenter(getContext(),"取消成功");
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailed(String code, String message) {
                                        ToastUtil.showCenter(getContext(),message);
                                        dismiss();
                                    }
                                });
                            }else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("agroa_uid",agroa_uids);
                                HttpRequestUtil.getHttpRequest(true,map).follow(map).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtil.showCenter(getContext(),"关注成功");
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailed(String code, String message) {
                                        ToastUtil.showCenter(getContext(),message);
                                        dismiss();
                                    }
                                });
                            }
                        }
                    });
                    //下单
                    String god_id = spReserveModels.get(0).getGod_id();
                    // When god_id is "0" the button is greyed and gets no listener, so tapping it
                    // does nothing. A null god_id is treated as "0".
                    if (god_id == null || god_id.equals("0")){
                        rl_xiadan.setBackgroundColor(Color.parseColor("#cdcdcd"));
                    }else {
                        rl_xiadan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), PlayDetailsActivity.class);
                                // The order screen receives pretty_uid under the key "uid", not
                                // the model's id.
                                intent.putExtra("uid",spRoomUserModelList.get(0).getPretty_uid());
                                getContext().startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    //发起会话
                    rl_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat is opened with the user's im_accid from the first element,
                            // and the card closes straight after launching it.
                            NimUIKit.startP2PSession(getContext(), spRoomUserModelList.get(0).getIm_accid());
                            dismiss();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showCenter(getContext(), "加载失败");
                }
            }

            // On a failed request the card stays open with the layout's defaults and no listeners,
            // showing only the server's message.
            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showCenter(getContext(), message);
            }
        });
    }

    /**
     * BaseDialog uses this layout id as the dialog's content, which must contain every id looked
     * up in initView.
     */
    @Override
    protected int getContextViewId() {
        return R.layout.item_sp_user_info2;
    }
}
