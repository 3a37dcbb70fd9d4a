/*
 * Shows one room member's profile in a centred card, fetched by room id and agroa_uids once the
 * views are set up. initView sizes the window to its content, binds the views from
 * item_sp_user_info3, then calls getUserInfo. Its asynchronous callback stores the returned list
 * and fills the card from the first element, choosing a background through setCardBg and attaching
 * listeners for sending a gift, following, opening PlayDetailsActivity and starting a NIM
 * peer-to-peer chat. The kick, admin, mute and mic rows only get their labels here; the public
 * getters let other code attach their actions.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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

public class SpUserCardDialog3 extends BaseDialog {

    /**
     * Returns null until initView has bound the views. This class binds rl_card_bsm and
     * tv_card_bsm but gives them no text or listener, so anything they show or do comes from
     * callers.
     */
    public TextView getTv_card_bsm() {
        return tv_card_bsm;
    }

    /**
     * Only replaces the stored reference and leaves the view in the window untouched. A later
     * initView run would overwrite it with the bound view again.
     */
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
     * Both values are sent unchanged as the keys of the profile request, and agroa_uids is sent
     * again as agroa_uid by the follow request. Both stay null when the one-argument constructor
     * is used.
     */
    private String agroa_uids, room_id;
    public SpUserCardDialog3(Context context) {
        super(context);
    }

    public SpUserCardDialog3(Context context, String agroa_uids, String room_id) {
        super(context);
        this.agroa_uids = agroa_uids;
        this.room_id = room_id;

    }

    /**
     * Null until a non-empty response arrives. After that it holds the whole response list, though
     * only element 0 is ever read.
     */
    public List<SpRoomUserModel> getSpRoomUserModelList() {
        return spRoomUserModelList;
    }

    //踢房
    private RelativeLayout rl_kick_of;
    /**
     * This class attaches no listener to this row, so any kick action must be wired by a caller.
     * The getter returns null before initView runs, so callers have to wait for it.
     */
    public RelativeLayout getRl_kick_of() {
        return rl_kick_of;
    }
    //踢房 end

    //设置超管
    private RelativeLayout rl_super_admin;
    private TextView tv_super_admin;

    /**
     * The label is chosen in the response callback: a room_role of "2" gives the cancel text, and
     * any other value, including null, gives the set text. No click action is attached here.
     */
    public RelativeLayout getRl_super_admin() {
        return rl_super_admin;
    }

    public TextView getTv_super_admin() {
        return tv_super_admin;
    }
    //设置超管 end

    //设置管理
    private RelativeLayout rl_admin;
    private TextView tv_admin;

    /**
     * The label follows room_role "3" in the same way the super admin label follows "2". Because
     * both read the same field, at most one of the two rows shows its cancel text.
     */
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
    //设置管理 end

    //禁言
    private RelativeLayout rl_no_speak;
    private TextView tv_no_speak;

    /**
     * The label shows the cancel text only when room_ban_chat is "1". Any other value, including
     * null, shows the plain text.
     */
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
    //禁言 end

    //麦
    private RelativeLayout rl_mic;
    private TextView tv_mic;

    /**
     * The label is chosen from room_ban_mic: "1" gives one text and every other value the other.
     * As with the other moderation rows, this class attaches no listener.
     */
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
    //麦 end


    @Override
    protected void initView() {
        // Without a window the method returns before anything is bound and no request is sent.
        // Every view field and the list then stay null.
        if (getWindow() == null) {
            return;
        }

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // WRAP_CONTENT on both axes lets the layout's own size decide the card size. The centre
        // gravity is set both directly on the window and in the attributes written back.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;  // Window width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //Window height
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
        // Every lookup has to finish before getUserInfo, because the callback writes to these
        // fields. An id missing from item_sp_user_info3 leaves its field null, and the first call
        // on it then fails inside the callback's try.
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
        rl_card_bsm = findViewById(R.id.rl_card_bsm);
        tv_card_bsm = findViewById(R.id.tv_card_bsm);
        rl_send = findViewById(R.id.rl_send);
        rl_bg = findViewById(R.id.rl_bg);
        iv_card_top_icon = findViewById(R.id.iv_card_top_icon);
        iv_card_bottom_icon = findViewById(R.id.iv_card_bottom_icon);
        rl_xb = findViewById(R.id.rl_xb);

        // The request is asynchronous, so the card shows the layout's default content until
        // onSuccess fills it in.
        getUserInfo(agroa_uids, room_id);
    }

    private RelativeLayout rl_xiadan,rl_send,rl_gz, rl_chat,rl_card_bsm,rl_root,rl_bg, rl_xb;
    private TextView tv_name,tv_specific_sign,tv_pretty_uid,tv_charm_nums,tv_wealth_nums,tv_age,tv_gz,tv_card_bsm;
    private ImageView iv_head,iv_card_top_icon,iv_card_bottom_icon;
    private List<SpRoomUserModel> spRoomUserModelList;

    /**
     * Maps a level string from "0" to "10" to a background and, from "1" up, a matching top and
     * bottom icon pair. For example, "3" makes both icons visible and uses the card_huangjin
     * background with its _top and _bottom images. "0" hides both icons and uses round_white. Any
     * other string matches no case, so the views keep whatever they already had.
     */
    private void setCardBg(String leve){
        switch (leve){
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
     * The response list is handled on the callback, and only its first element fills the card.
     * Listeners that depend on the response are attached only after the list is stored.
     */
    private void getUserInfo(String agroa_uids, String roomId){
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("agroa_uids", agroa_uids);
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> spRoomUserModels) {
                try {
                    // Only element 0 of the response is read. Each step below runs inside the try
                    // in order, so an exception at any step skips every later label and click
                    // listener.
                    if (spRoomUserModels == null || spRoomUserModels.isEmpty()) {
                        // A null or empty list closes the dialog after the toast. In contrast,
                        // onFailed below leaves it open.
                        ToastUtil.showCenter(getContext(), "获取用户信息失败");
                        dismiss();
                        return;
                    }
                    // Kept in a field so that each click listener reads the model when it is
                    // clicked rather than when it is created.
                    spRoomUserModelList = spRoomUserModels;
                    // String.valueOf turns the level into the switch key, so a level of 3 becomes
                    // "3". A level outside 0 to 10 changes nothing.
                    setCardBg(String.valueOf(spRoomUserModelList.get(0).getRoom_level()));

                    rl_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Sends a broadcast with this action rather than calling anything
                            // directly. Whatever receiver registers for it gets the id, avatar,
                            // name and the fixed type "999".
                            intent.setAction("SEND_GIFT_FROM_DIALOG");
                            intent.putExtra("id", spRoomUserModelList.get(0).getId());  // 传递用户 ID
                            intent.putExtra("avatar", spRoomUserModelList.get(0).getAvatar());
                            intent.putExtra("name", spRoomUserModelList.get(0).getName());
                            intent.putExtra("type","999");
                            getContext().sendBroadcast(intent);
                            dismiss();
                        }
                    });

                    tv_name.setText(spRoomUserModelList.get(0).getName());
                    tv_specific_sign.setText(spRoomUserModelList.get(0).getSpecific_sign());
                    GlideUtil.circleCrop(getContext(), spRoomUserModelList.get(0).getAvatar(), iv_head);
                    tv_pretty_uid.setText(spRoomUserModelList.get(0).getPretty_uid());
                    tv_charm_nums.setText("魅力:"+spRoomUserModelList.get(0).getCharm_nums());
                    tv_wealth_nums.setText("财富:"+spRoomUserModelList.get(0).getWealth_nums());
                    tv_age.setText(spRoomUserModelList.get(0).getAge());
                    // Writing the comparison as "1".equals keeps a null sex from throwing. Only
                    // "1" selects icon_sp_nan, and every other value selects icon_sp_nv.
                    if ("1".equals(spRoomUserModelList.get(0).getSex())){
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nan);
                    } else {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nv);
                    }

                    if ("2".equals(spRoomUserModelList.get(0).getRoom_role())){
                        tv_super_admin.setText("取消超管");
                    }else {
                        tv_super_admin.setText("设置超管");
                    }

                    if ("3".equals(spRoomUserModelList.get(0).getRoom_role())){
                        tv_admin.setText("取消管理");
                    }else {
                        tv_admin.setText("设置管理");
                    }

                    if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_chat())){
                        tv_no_speak.setText("取消禁言");
                    }else {
                        tv_no_speak.setText("禁言");
                    }

                    if ("1".equals(spRoomUserModelList.get(0).getRoom_ban_mic())){
                        tv_mic.setText("开麦");
                    }else {
                        tv_mic.setText("闭麦");
                    }

                    // The follow row's background and text come from has_focus: "1" gives the grey
                    // background with the cancel text, and anything else gives the normal one.
                    if ("1".equals(spRoomUserModelList.get(0).getHas_focus())){
                        rl_gz.setBackgroundResource(R.drawable.round_gz_grey);
                        tv_gz.setText("取消关注");
                    }else {
                        rl_gz.setBackgroundResource(R.drawable.round_gz);
                        tv_gz.setText("+关注");
                    }
                    rl_gz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // has_focus is read from the stored model, which is never updated
                            // after a request. The dialog closes on every outcome, so the stale
                            // value is not read again.
                            if ("1".equals(spRoomUserModelList.get(0).getHas_focus())){
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("agroa_uid", agroa_uids);
                                // Both branches send the same follow request with agroa_uids under
                                // the key agroa_uid; only the success toast differs.
                                HttpRequestUtil.getHttpRequest(true, map1).follow(map1).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtil.showCenter(getContext(),"取消成功");
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {
                                        ToastUtil.showCenter(getContext(), msg);
                                        dismiss();
                                    }
                                });
                            }else{
                                Map<String, Object> map = new HashMap<>();
                                map.put("agroa_uid", agroa_uids);
                                HttpRequestUtil.getHttpRequest(true, map).follow(map).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtil.showCenter(getContext(),"关注成功");
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {
                                        ToastUtil.showCenter(getContext(), msg);
                                        dismiss();
                                    }
                                });
                            }

                        }
                    });

                    // The null check has to come first, because calling equals on a null god_id
                    // would throw inside the try and skip the chat listener below. A null or "0"
                    // god_id greys the row and attaches no listener, so a tap does nothing from
                    // this class.
                    if (spRoomUserModelList.get(0).getGod_id() == null || spRoomUserModelList.get(0).getGod_id().equals("0")){
                        // 0xFFCDCDCD is an ARGB colour with full alpha. It replaces any background
                        // drawable the layout gave the row.
                        rl_xiadan.setBackgroundColor(0xFFCDCDCD);
                    }else{
                        rl_xiadan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), PlayDetailsActivity.class);
                                // The extra named uid carries pretty_uid, not the agroa_uids used
                                // for the requests.
                                intent.putExtra("uid", spRoomUserModelList.get(0).getPretty_uid());

                                getContext().startActivity(intent);
                                dismiss();

                            }
                        });
                    }

                    rl_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // NimUIKit.startP2PSession opens a one-to-one chat keyed by the
                            // member's im_accid, and the dialog closes right after.
                            NimUIKit.startP2PSession(getContext(),spRoomUserModelList.get(0).getIm_accid());
                            dismiss();
                        }
                    });




                }catch (Exception e){}

            }

            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showCenter(getContext(), message);
            }

        });
    }
    @Override
    protected int getContextViewId() {
        return R.layout.item_sp_user_info3;
    }
}
