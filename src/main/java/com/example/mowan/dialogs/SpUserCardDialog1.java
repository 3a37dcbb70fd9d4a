/*
 * Shows a centred card for one room member: once the window is sized, initView looks up the views
 * and sends one request for the member list of the given room and agroa_uids. The first entry of
 * the reply fills the name, signature, avatar, counts, gender badge and level background, and sets
 * the label of each moderation row. This class attaches the gift, follow, order and chat click
 * handlers only after that reply arrives. Public getters expose the moderation rows and labels so
 * outside code can give them actions; they return null until initView has assigned the views.
 */
package com.example.mowan.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class SpUserCardDialog1 extends BaseDialog {
    /**
     * The moderation labels take their text from the fetched role and ban flags; tv_card_bsm is
     * not written in this class and is only handed out through its getter.
     */
    private TextView tv_name, tv_specific_sign, tv_pretty_uid, tv_age, tv_charm_nums, tv_wealth_nums,
            tv_super_admin, tv_admin, tv_no_speak, tv_mic, tv_gz, tv_card_bsm;
    /**
     * Avatar plus the two frame images whose visibility and drawable setCardBg switches per level.
     */
    private ImageView iv_head, iv_card_top_icon, iv_card_bottom_icon;
    /**
     * rl_bg carries the level background and rl_xb the gender badge; rl_kick_of, rl_super_admin,
     * rl_admin, rl_no_speak, rl_mic and rl_card_bsm get no listener in this class.
     */
    private RelativeLayout rl_xiadan, rl_gz, rl_chat, rl_kick_of, rl_super_admin, rl_admin, rl_no_speak,
            rl_mic, rl_send, rl_bg, rl_xb, rl_card_bsm;
    /**
     * Query values for the member-list request; agroa_uids is also sent as the single agroa_uid of
     * the follow request. Both stay null with the one-argument constructor, and the request is
     * still sent with those null values.
     */
    private String agroa_uids, room_id;
    /**
     * Null until a reply succeeds; it is assigned even when that reply is an empty list.
     */
    private List<SpRoomUserModel> spRoomUserModelList;

    /**
     * Returns the view found in initView, or null if initView has not run or returned early for
     * lack of a window.
     */
    public TextView getTv_card_bsm() {
        return tv_card_bsm;
    }

    public RelativeLayout getRl_card_bsm() {
        return rl_card_bsm;
    }

    /**
     * Leaves agroa_uids and room_id null, so the request sent from initView carries no user or
     * room.
     */
    public SpUserCardDialog1(Context context) {
        super(context);
    }

    /**
     * Stores the ids that initView later passes to getUserInfo, so they must be given here before
     * the view is initialised.
     */
    public SpUserCardDialog1(Context context, String agroa_uids, String room_id) {
        super(context);
        this.agroa_uids = agroa_uids;
        this.room_id = room_id;
    }

    /**
     * Holds the whole list, though only its first element is rendered.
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

    /**
     * Replacing a view here only redirects later writes in onSuccess; the new view is not put into
     * the layout, and a listener already set on the old one stays there.
     */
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
     * Every id looked up in initView has to exist in this layout, otherwise findViewById returns
     * null and the later writes in onSuccess throw into its catch.
     */
    @Override
    protected int getContextViewId() {
        return R.layout.item_sp_user_info1;
    }


    @Override
    protected void initView() {
        // Without a window the method returns before any lookup, leaving every view null and
        // sending no request.
        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Wrap-content size with centre gravity keeps the card at its layout's natural size in the
        // middle of the screen.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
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
        // Must come after the lookups above, because the reply callback writes straight into these
        // fields.
        getUserInfo(agroa_uids, room_id);
    }

    // Picks the card background and frame icons for the user's room level
    private void setCardBg(String level) {
        // The level is matched as text, and the caller builds it with String.valueOf, so it is not
        // null here; a switch on a null string would throw. For level "3" the card_huangjin
        // background and its top and bottom icons are shown. A value outside "0" to "10" matches
        // no case, so the background and icon visibility stay as the layout left them.
        switch (level) {
            // Level "0" hides both frame icons and uses a plain rounded background; each other
            // matched level shows both icons with its own set of three images.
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


    private void getUserInfo(String agroa_uids, String room_id) {
        // The same map is given both to getHttpRequest and to the call itself.
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", room_id);
        map.put("agroa_uids", agroa_uids);
        // The reply arrives asynchronously after initView has returned, so nothing from the data
        // shows until it comes back.
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> data) {
                try {
                    // The list is stored before anything can throw, so the getter returns the data
                    // even if rendering fails. Only element 0 is used. An empty list shows an error
                    // and closes the card.
                    spRoomUserModelList = data;
                    if (data == null || data.isEmpty()) {
                        ToastUtil.showCenter(getContext(), "加载失败");
                        dismiss();
                        return;
                    }
                    // Statements run in order inside one try, so an exception on any later line
                    // stops all listeners after it from being attached.
                    setCardBg(String.valueOf(data.get(0).getRoom_level()));
                    // Only broadcasts the first user's id, avatar and name with type "999" and
                    // closes the card; whatever receives the SEND_GIFT_FROM_DIALOG action does the
                    // sending.
                    rl_send.setOnClickListener(v -> {

                        Intent intent = new Intent();
                        intent.setAction("SEND_GIFT_FROM_DIALOG");
                        intent.putExtra("id", data.get(0).getId());
                        intent.putExtra("avatar", data.get(0).getAvatar());
                        //在intent中增加存放数据
                        intent.putExtra("name", data.get(0).getName());
                        intent.putExtra("type", "999");
                        //封装到广播组件中
                        getContext().sendBroadcast(intent);
                        dismiss();
                    });

                    // Each of these lines reads the same first element; the counts get a fixed
                    // prefix, so a charm count of 120 shows the charm label followed by 120.
                    tv_name.setText(data.get(0).getName());
                    tv_specific_sign.setText(data.get(0).getSpecific_sign());
                    GlideUtil.circleCrop(getContext(), data.get(0).getAvatar(), iv_head);
                    tv_pretty_uid.setText(data.get(0).getPretty_uid());
                    tv_charm_nums.setText("魅力:" + data.get(0).getCharm_nums());
                    tv_wealth_nums.setText("财富:" + data.get(0).getWealth_nums());
                    tv_age.setText(data.get(0).getAge());

                    // Any sex value other than "1", null included, gets the second badge.
                    if ("1".equals(data.get(0).getSex())) {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nan);
                    } else {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nv);
                    }

                    // Roles "2" and "3" are checked separately, so at most one of the two labels
                    // shows its cancel text, and any other role shows both set texts.
                    if ("2".equals(data.get(0).getRoom_role())) {
                        tv_super_admin.setText("取消超管");
                    } else {
                        tv_super_admin.setText("设置超管");
                    }
                    if ("3".equals(data.get(0).getRoom_role())) {
                        tv_admin.setText("取消管理");
                    } else {
                        tv_admin.setText("设置管理");
                    }
                    // A flag of "1" means the restriction is on, so the label offers to lift it;
                    // these labels only reflect state, and the actions belong to whoever uses the
                    // getters.
                    if ("1".equals(data.get(0).getRoom_ban_chat())) {
                        tv_no_speak.setText("取消禁言");
                    } else {
                        tv_no_speak.setText("禁言");
                    }
                    if ("1".equals(data.get(0).getRoom_ban_mic())) {
                        tv_mic.setText("开麦");
                    } else {
                        tv_mic.setText("闭麦");
                    }

                    // has_focus "1" selects the grey style and the unfollow label; any other
                    // value, null included, selects the follow style.
                    if ("1".equals(data.get(0).getHas_focus())) {
                        rl_gz.setBackgroundResource(R.drawable.round_gz_grey);
                        tv_gz.setText("取消关注");


                    } else {
                        rl_gz.setBackgroundResource(R.drawable.round_gz);
                        tv_gz.setText("+关注");

                    }
                    // Both branches send the same follow request with agroa_uids as agroa_uid. The
                    // branch is chosen by the has_focus value read at load time, not by the
                    // current label, and only the success toast differs between them; either
                    // reply, success or failure, closes the card.
                    rl_gz.setOnClickListener(v -> {
                        if ("1".equals(data.get(0).getHas_focus())) {
                            Map<String, Object> m = new HashMap<>();
                            m.put("agroa_uid", agroa_uids);

                            HttpRequestUtil.getHttpRequest(true, m).follow(m).enqueue(new BaseCallback() {


                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtil.showCenter(getContext(), "取消成功");
                                    dismiss();

                                }

                                @Override
                                public void onFailed(String code, String alert) {
                                    ToastUtil.showCenter(getContext(), alert);
                                    dismiss();
                                }

                            });
                        } else {
                            Map<String, Object> m = new HashMap<>();
                            m.put("agroa_uid", agroa_uids);
                            HttpRequestUtil.getHttpRequest(true, m).follow(m).enqueue(new BaseCallback() {

                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtil.showCenter(getContext(), "关注成功");
                                    dismiss();

                                }

                                @Override
                                public void onFailed(String code, String alert) {
                                    ToastUtil.showCenter(getContext(), alert);
                                    dismiss();
                                }
                            });
                        }
                    });

                    // A null or "0" god_id greys the order row and attaches no listener, so a tap
                    // does nothing; otherwise the tap opens PlayDetailsActivity with pretty_uid
                    // passed as uid.
                    if (data.get(0).getGod_id() == null || data.get(0).getGod_id().equals("0")) {

                        rl_xiadan.setBackgroundColor(0xFFCDCDCD);
                    } else {
                        rl_xiadan.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), PlayDetailsActivity.class);
                            intent.putExtra("uid", data.get(0).getPretty_uid());
                            getContext().startActivity(intent);
                            dismiss();
                        });
                    }
                    // Opens a peer-to-peer session with the user's im_accid through NimUIKit, then
                    // closes the card.
                    rl_chat.setOnClickListener(v -> {
                        NimUIKit.startP2PSession(getContext(), data.get(0).getIm_accid());
                        dismiss();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showCenter(getContext(), "加载失败");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.showCenter(getContext(), msg);
            }
        });
    }

}
