/*
 * Shows a profile card for one room member: the constructor stores a room id and agroa_uids,
 * initView sizes the window and finds the card's views, then getUserInfo fetches the member list
 * for those two values. When the response arrives, only its first element is used. setCardBg
 * styles the card from that element's room_level, the text and image views are filled from it, and
 * click listeners are attached for gift, follow, order and chat. Each of those four listeners ends
 * by closing the dialog. The callback writes into the view fields, so the views must be looked up
 * before the request is made.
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

public class SpUserCardDialog extends BaseDialog {
    /**
     * Sent as the query value for the member lookup and reused as the agroa_uid parameter of the
     * follow request.
     */
    private String agroa_uids;
    private String room_id;
    private List<SpRoomUserModel> spRoomUserModelList;
    private TextView tv_name, tv_specific_sign, tv_pretty_uid, tv_age, tv_charm_nums, tv_wealth_nums;
    private RelativeLayout rl_xb, rl_gz, rl_root, rl_chat, rl_send, rl_xiadan,rl_bg;
    private ImageView iv_head,iv_card_top_icon,iv_card_bottom_icon;
    private TextView tv_send_gift;

    /**
     * Leaves agroa_uids and room_id null, but initView still calls getUserInfo, which then puts
     * both nulls into the request map.
     */
    public SpUserCardDialog(Context context) {
        super(context);
    }

    public SpUserCardDialog(Context context, String agroa_uids, String room_id) {
        super(context);
        this.agroa_uids = agroa_uids;
        this.room_id = room_id;
    }

    @Override
    protected void initView() {
        // Without a window, no views are looked up and no request is sent, so the dialog stays
        // empty.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // WRAP_CONTENT on both axes sizes the dialog to the laid-out card rather than
            // stretching it to the screen width.
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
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
            rl_gz=findViewById(R.id.rl_gz);
            rl_chat = findViewById(R.id.rl_chat);
            rl_send = findViewById(R.id.rl_send);
            rl_root=findViewById(R.id.rl_root);
            rl_bg=findViewById(R.id.rl_bg);
            iv_card_top_icon=findViewById(R.id.iv_card_top_icon);
            iv_card_bottom_icon=findViewById(R.id.iv_card_bottom_icon);
            rl_xb=findViewById(R.id.rl_xb);
            // The request comes last, after every findViewById, because the success callback
            // writes straight into these fields.
            getUserInfo(agroa_uids, room_id);
        }
    }

    /**
     * Maps the level strings "0" to "10" onto card styles. "0" hides both decoration icons and
     * uses a plain white background. Each level from "1" to "10" shows both icons and sets a
     * matching background, top image and bottom image. Any other non-null string, such as "11",
     * matches no case and leaves the views as they are. A null level makes the String switch throw
     * NullPointerException. That exception is caught in onSuccess, which shows the load-failure
     * toast and closes the dialog.
     */
    private void setCardBg(String level) {
        switch (level){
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
     * The same map is passed both to getHttpRequest and to getSpRoomUserList, so it must hold both
     * keys before either call. The result is a list, but only element 0 is read anywhere below.
     */
    private void getUserInfo(String agroa_uids, String roomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("agroa_uids", agroa_uids);
        HttpRequestUtil.getHttpRequest(true, map).getSpRoomUserList(map).enqueue(new BaseCallback<List<SpRoomUserModel>>() {
            @Override
            public void onSuccess(List<SpRoomUserModel> o) {
                // Everything below runs inside one try block, so the first exception stops the
                // remaining steps. An empty list or any other failure shows a message and closes
                // the dialog instead of leaving it partly filled.
                try {
                    spRoomUserModelList = o;
                    // room_level is applied before any text is set, so a null level, which throws
                    // in setCardBg, stops the fill before the name or avatar appear.
                    String room_level = o.get(0).getRoom_level();
                    setCardBg(room_level);
                    // The gift button opens no screen itself. It sends a broadcast with action
                    // SEND_GIFT_FROM_DIALOG carrying the member's id, avatar and name plus type
                    // "999", then closes the dialog.
                    rl_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction("SEND_GIFT_FROM_DIALOG");
                            intent.putExtra("id", o.get(0).getId());
                            intent.putExtra("avatar", o.get(0).getAvatar());
                            intent.putExtra("name", o.get(0).getName());
                            intent.putExtra("type", "999");
                            getContext().sendBroadcast(intent);
                            dismiss();
                        }
                    });
                    tv_name.setText(o.get(0).getName());
                    tv_specific_sign.setText(o.get(0).getSpecific_sign());
                    GlideUtil.circleCrop(getContext(), o.get(0).getAvatar(), iv_head);
                    tv_pretty_uid.setText(o.get(0).getPretty_uid());
                    // Charm and wealth counts are shown after fixed text prefixes, so the views
                    // never hold the bare number.
                    tv_charm_nums.setText("魅力:" + o.get(0).getCharm_nums());
                    tv_wealth_nums.setText("财富:" + o.get(0).getWealth_nums());
                    tv_age.setText(o.get(0).getAge());
                    // Only a sex value of exactly "1" selects the icon_sp_nan background. Any
                    // other value, including null, selects icon_sp_nv.
                    if ("1".equals(o.get(0).getSex())) {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nan);
                    } else {
                        rl_xb.setBackgroundResource(R.mipmap.icon_sp_nv);
                    }
                    // A has_focus of "1" selects the grey background. Any other value, including
                    // null, selects the normal one.
                    if ("1".equals(o.get(0).getHas_focus())){
                        rl_gz.setBackgroundResource(R.drawable.round_gz_grey);
                    }else {
                        rl_gz.setBackgroundResource(R.drawable.round_gz);
                    }
                    // Both branches call the same follow endpoint with the same agroa_uid, so the
                    // server decides whether this call follows or unfollows. The client only picks
                    // which toast to show. has_focus is read from the captured response at click
                    // time and is never updated afterwards. Closing the dialog after each call
                    // means a second tap can't act on that stale value.
                    rl_gz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("1".equals(o.get(0).getHas_focus())) {
                                // This map is local to the click handler and shadows the outer
                                // request map, so the lookup parameters are not resent here.
                                Map<String, Object> map = new HashMap<>();
                                map.put("agroa_uid", agroa_uids);
                                HttpRequestUtil.getHttpRequest(true, map).follow(map).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        // Success and failure both close the dialog. The only
                                        // difference is the toast: fixed text on success, the
                                        // server's message on failure.
                                        ToastUtil.showCenter(getContext(), "取消成功");
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailed(String code, String msg) {
                                        ToastUtil.showCenter(getContext(), msg);
                                        dismiss();
                                    }
                                });
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                map.put("agroa_uid", agroa_uids);
                                HttpRequestUtil.getHttpRequest(true, map).follow(map).enqueue(new BaseCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ToastUtil.showCenter(getContext(), "关注成功");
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
                    //判断用户有无陪玩技能
                    if (o.get(0).getGod_id() == null || o.get(0).getGod_id().equals("0")) {
                        // A missing or "0" god_id only greys the button. No click listener is
                        // attached, so tapping it does nothing.
                        rl_xiadan.setBackgroundColor(0xffcdcdcd);
                    } else {
                        rl_xiadan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), PlayDetailsActivity.class);
                                // The details screen receives pretty_uid under the key "uid", not
                                // the id field that the gift broadcast uses.
                                intent.putExtra("uid", o.get(0).getPretty_uid());
                                getContext().startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    rl_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a one-to-one chat through NimUIKit, keyed by the member's
                            // im_accid rather than by any of the uid fields.
                            NimUIKit.startP2PSession(getContext(), o.get(0).getIm_accid());
                            SpUserCardDialog.this.dismiss();
                        }
                    });
                } catch (Exception w) {
                    // The catch covers any exception thrown while filling the card or attaching
                    // listeners, including the empty-list and null-level cases.
                    ToastUtil.showCenter(getContext(), "加载失败");
                    dismiss();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Unlike the catch path, a failed request only shows the server's message and does
                // not dismiss, so the card stays open with its views unfilled.
                ToastUtil.showCenter(getContext(), msg);
            }
        });
    }


    @Override
    protected int getContextViewId() {
        // Supplies the item_sp_user_info layout, which must contain every id looked up in
        // initView.
        return R.layout.item_sp_user_info;
    }


}
