/*
 * Turns a list of speech-room chat entries into RecyclerView rows that all come from one layout,
 * item_sp_chat, and picks per entry which child views show and what they say from the entry's
 * message type. onCreateViewHolder inflates the row, and the view holder looks up each child view
 * once and saves the message text's starting colors. onBindViewHolder first resets the state that
 * several types share, then fills the row through a switch on the type. The adapter keeps the
 * caller's list reference and reads it at bind time, so the caller's edits appear after the usual
 * notify calls. A row click passes the entry's uid and position to the listener given to
 * setSpRoomChatClickListener.
 */
package com.example.mowan.adpapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mowan.R;
import com.example.mowan.constant.SpeechRoomMessageTypeConstant;
import com.example.mowan.interfaces.SpRoomChatClickListener;
import com.example.mowan.model.SpChatModel;
import com.example.mowan.util.GlideUtil;

import java.util.List;

public class SpRoomChatAdapter extends RecyclerView.Adapter<SpRoomChatAdapter.SpRoomChatViewHolder> {
    /**
     * Receives row clicks. It must be set before any row can be clicked, because onClick calls it
     * directly.
     */
    private SpRoomChatClickListener spRoomChatClickListener;

    /**
     * Replaces the click receiver. Rows that are already bound pick up the new one, since their
     * click handlers read this field when clicked, not when bound.
     */
    public void setSpRoomChatClickListener(SpRoomChatClickListener spRoomChatClickListener) {
        this.spRoomChatClickListener = spRoomChatClickListener;
    }

    /**
     * Used to inflate rows and passed to GlideUtil for each avatar, gift and box image load.
     */
    private Context context;
    /**
     * The caller's list, stored as given. getItemCount treats null as empty, so onBindViewHolder
     * is only reached once it holds entries.
     */
    private List<SpChatModel> spChatModelList;

    /**
     * Stores both arguments as they are. Nothing is copied or checked here.
     */
    public SpRoomChatAdapter(Context context, List<SpChatModel> spChatModelList) {
        this.context = context;
        this.spChatModelList = spChatModelList;
    }

    @NonNull
    @Override
    public SpRoomChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses this one layout whatever its message type: getItemViewType is not
        // overridden, so the view type argument is ignored. Passing the parent with false gives
        // the row the parent's layout params without attaching it, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sp_chat, viewGroup, false);
        return new SpRoomChatViewHolder(view);
    }

    /**
     * Fills a recycled row for the entry at position. A holder may last have shown any other type,
     * so each view a case depends on has to be set again here. Otherwise text, colors, visibility
     * or backgrounds from an earlier entry would remain.
     */
    @Override
    public void onBindViewHolder(@NonNull final SpRoomChatViewHolder holder, final int position) {
        // Sets the message text for every type. Cases that show a nickname or fixed text in
        // tv_chat_msg overwrite it later in this method.
        holder.tv_chat_msg.setText(spChatModelList.get(position).getTextMsg());

        // A new handler is attached on each bind. It reports the uid and index of the entry at the
        // position given to this bind, for every message type, including hint rows.
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spRoomChatClickListener.OnClick(spChatModelList.get(position).getAgroa_uid(), position);
            }
        });
        // Resets shared by all types. The plain row layout is shown, the opening layout is hidden,
        // and badges that only some types use are hidden. The color of tv_chat_msg3 goes back to
        // its base value because MSG_GIFT_HINT and MSG_JC_HINT change it.
        holder.ll_root.setVisibility(View.VISIBLE);
        holder.rl_root.setVisibility(View.GONE);
        holder.iv_gift_info.setVisibility(View.GONE);
        holder.rl_chat_msg.setBackground(null);
        holder.tv_chat_msg3.setTextColor(Color.rgb(0, 255, 211));
        holder.iv_jc_room_level.setVisibility(View.GONE);
        holder.iv_role.setVisibility(View.GONE);
        // With a null type no case runs, so only the resets above and the text set first are
        // applied to the row.
        if (spChatModelList.get(position).getMsgType() != null) {
            // Each case label has to be a compile-time constant of the same type that getMsgType
            // returns. Any type with no case of its own falls to the default branch and is drawn
            // as an ordinary chat message.
            switch (spChatModelList.get(position).getMsgType()) {
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO:
                    // Restores the colors the layout gave tv_chat_msg, which the holder saved
                    // before any bind. Most other cases set a fixed color on this same view, and a
                    // recycled holder would otherwise keep it.
                    holder.tv_chat_msg.setTextColor(holder.msgTextColors);
                    // A plain hint line: only tv_chat_msg stays, with the extra texts, the name,
                    // the avatar and the level badge hidden.
                    holder.tv_chat_msg2.setVisibility(View.GONE);
                    holder.tv_chat_msg3.setVisibility(View.GONE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getTextMsg());
                    // The rounded hint background goes on the text view itself here, not on
                    // rl_chat_msg, whose background the reset above has cleared.
                    holder.tv_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                    break;
                // Same as MSG_LOCAL_AUTO, but the text gets its own color.
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO2:
                    holder.tv_chat_msg2.setVisibility(View.GONE);
                    holder.tv_chat_msg3.setVisibility(View.GONE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    // A fixed color, so unlike MSG_LOCAL_AUTO the result does not depend on what
                    // the layout defines for tv_chat_msg.
                    holder.tv_chat_msg.setTextColor(Color.rgb(0, 216, 179));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getTextMsg());
                    holder.tv_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                    break;
                // MSG_LOCAL_AUTO3 to MSG_LOCAL_AUTO10 share one layout. The nickname in tv_chat_msg
                // is followed by the fixed texts in tv_chat_msg2 and tv_chat_msg3, so the three
                // views read as one line. Only those two fixed texts differ between cases.
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO3:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    // The entry's nickname fills the leading view here, not its text message. For
                    // example, nickname "Ann" with this case reads as Ann followed by the two
                    // fixed texts below.
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    // A transparent background replaces any hint drawable or level bubble that an
                    // earlier bind left on this view, so the three texts join into one line.
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被设置成");
                    holder.tv_chat_msg3.setText("超管");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO4:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被取消了");
                    holder.tv_chat_msg3.setText("超管权限");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO5:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被设置成");
                    holder.tv_chat_msg3.setText("管理员");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO6:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被取消了");
                    holder.tv_chat_msg3.setText("管理员权限");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO7:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被");
                    holder.tv_chat_msg3.setText("禁言了");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO8:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被取消");
                    holder.tv_chat_msg3.setText("禁言");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO9:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被");
                    holder.tv_chat_msg3.setText("闭麦了");
                    break;
                case SpeechRoomMessageTypeConstant.MSG_LOCAL_AUTO10:
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    holder.tv_chat_msg2.setText("被取消");
                    holder.tv_chat_msg3.setText("闭麦");
                    break;
                // A gift notice: the sender's avatar and name, a fixed text, the receiver's
                // nickname in tv_chat_msg2, the gift name and count in tv_chat_msg3, and the gift
                // image.
                case SpeechRoomMessageTypeConstant.MSG_GIFT_HINT:
                    // The hint background moves from the text to the rl_chat_msg container, so the
                    // whole line sits on one background. The reset at the top clears rl_chat_msg
                    // again for other types.
                    holder.tv_chat_msg.setBackground(null);
                    holder.rl_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                    holder.iv_gift_info.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg2.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.VISIBLE);
                    holder.iv_avatar.setVisibility(View.VISIBLE);
                    holder.iv_room_level.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(spChatModelList.get(position).getNickName());
                    // GlideUtil loads the sender's avatar asynchronously into the recycled view.
                    // Every case that shows iv_avatar starts a new load, so the image always
                    // matches the entry being bound.
                    GlideUtil.circleCrop(context, spChatModelList.get(position).getHeadUrl(), holder.iv_avatar);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setText("打赏");
                    holder.tv_chat_msg2.setText(spChatModelList.get(position).getReceiver_nickName());
                    // This color change on tv_chat_msg3 is why the reset at the top puts its base
                    // color back for every bind.
                    holder.tv_chat_msg3.setTextColor(Color.rgb(255, 222, 0));
                    // Name and count are joined with a literal "x" and no spaces. For example,
                    // name "Rose" and count 3 give "Rosex3".
                    holder.tv_chat_msg3.setText(spChatModelList.get(position).getGift_name() + "x" + spChatModelList.get(position).getGift_count());
                    GlideUtil.loadGift(context, spChatModelList.get(position).getGift_url(), holder.iv_gift_info);
                    // Only the exact strings "1" to "10" choose a level badge. Any other value,
                    // such as "0", "11" or "01", hides the badge and puts the hint background on
                    // tv_chat_msg. A null level only hides the badge.
                    if (spChatModelList.get(position).getRoom_level() != null) {
                        switch (spChatModelList.get(position).getRoom_level()) {
                            case "1":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_tong);
                                break;
                            case "2":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_yin);
                                break;
                            case "3":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_jin);
                                break;
                            case "4":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_bo);
                                break;
                            case "5":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zi);
                                break;
                            case "6":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zuan);
                                break;
                            case "7":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zun);
                                break;
                            case "8":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_xing);
                                break;
                            case "9":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_huang);
                                break;
                            case "10":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_long);
                                break;
                            default:
                                holder.iv_room_level.setVisibility(View.GONE);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                                break;

                        }
                    } else {
                        holder.iv_room_level.setVisibility(View.GONE);
                    }
                    break;
                case SpeechRoomMessageTypeConstant.MSG_OPEN_BOX_HINT:
                    // The row switches to its second layout: ll_root is hidden and rl_root shown.
                    // The reset at the top reverses this, so in every bind exactly one of the two
                    // is visible.
                    holder.ll_root.setVisibility(View.GONE);
                    holder.rl_root.setVisibility(View.VISIBLE);
                    // The gift image goes into iv_gift_icon inside rl_root, not into iv_gift_info,
                    // which belongs to the hidden ll_root layout.
                    GlideUtil.loadGift(context, spChatModelList.get(position).getGift_url(), holder.iv_gift_icon);
                    GlideUtil.circleCrop(context, spChatModelList.get(position).getHeadUrl(), holder.iv_hint_head);
                    holder.tv_hint_name.setText(spChatModelList.get(position).getNickName());
                    holder.tv_box_name.setText(spChatModelList.get(position).getBox_name());
                    // The count is always the literal "1", so name "Rose" shows as "Rosex1"
                    // whatever the entry's gift count is.
                    holder.tv_gift_name.setText(spChatModelList.get(position).getGift_name() + "x" + "1");

                    // The box id must be non-null here, because equals is called on it. "1" and
                    // "2" choose their own backgrounds, and any other id, such as "3" or "", gets
                    // the third one.
                    if (spChatModelList.get(position).getBox_id().equals("1")) {
                        holder.rl_bg.setBackgroundResource(R.mipmap.open_box_zuan);
                    } else if (spChatModelList.get(position).getBox_id().equals("2")) {
                        holder.rl_bg.setBackgroundResource(R.mipmap.open_box_jin);
                    } else {
                        holder.rl_bg.setBackgroundResource(R.mipmap.open_box_tong);
                    }
                    break;
                // An entry notice: the nickname in tv_chat_msg, a level badge in iv_jc_room_level,
                // and a trailing fixed text in tv_chat_msg3, with tv_chat_msg2 hidden.
                case SpeechRoomMessageTypeConstant.MSG_JC_HINT:
                    holder.iv_jc_room_level.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg2.setVisibility(View.GONE);
                    holder.tv_chat_msg3.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.GONE);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 222, 0));
                    holder.tv_chat_msg.setBackgroundResource(R.color.transparent);
                    // This text and color are the fallback. Levels "1" to "10" below replace the
                    // text, and the null branch keeps it.
                    holder.tv_chat_msg3.setText("进入了房间");
                    holder.tv_chat_msg3.setTextColor(Color.rgb(255, 222, 0));

                    // For "1" to "10", tv_chat_msg gets a prefix before the nickname, the matching
                    // badge is shown and the trailing text changes. For example, level "3" and
                    // nickname "Ann" give "欢迎Ann" with the level_jin badge. Any other value, or
                    // null, shows the bare nickname and no badge.
                    if (spChatModelList.get(position).getRoom_level() != null) {
                        switch (spChatModelList.get(position).getRoom_level()) {
                            case "1":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_tong);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "2":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_yin);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "3":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_jin);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "4":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_bo);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "5":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_zi);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "6":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_zuan);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "7":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_zun);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "8":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_xing);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "9":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_huang);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            case "10":
                                holder.tv_chat_msg.setText("欢迎" + spChatModelList.get(position).getNickName());
                                holder.iv_jc_room_level.setBackgroundResource(R.mipmap.level_long);
                                holder.tv_chat_msg3.setText("驾到");
                                break;
                            default:
                                holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                                holder.tv_chat_msg3.setText("进入了房间");
                                holder.iv_jc_room_level.setVisibility(View.GONE);

                                break;

                        }
                    } else {
                        holder.tv_chat_msg.setText(spChatModelList.get(position).getNickName());
                        holder.iv_jc_room_level.setVisibility(View.GONE);
                    }
                    break;
                // An ordinary chat message: a role icon, the sender's name and avatar, the message
                // in white, and a bubble and badge chosen by room level.
                default:
                    // The role icon is made visible first, and the role switch below hides it
                    // again only when the role is "0".
                    holder.iv_role.setVisibility(View.VISIBLE);
                    holder.tv_chat_msg2.setVisibility(View.GONE);
                    holder.tv_chat_msg3.setVisibility(View.GONE);
                    holder.iv_room_level.setVisibility(View.VISIBLE);
                    holder.tv_name.setVisibility(View.VISIBLE);
                    holder.iv_avatar.setVisibility(View.VISIBLE);
                    holder.tv_name.setText(spChatModelList.get(position).getNickName());
                    GlideUtil.circleCrop(context, spChatModelList.get(position).getHeadUrl(), holder.iv_avatar);
                    holder.tv_chat_msg.setTextColor(Color.rgb(255, 255, 255));
                    holder.tv_chat_msg.setText(spChatModelList.get(position).getTextMsg());
                    // Roles "1" to "4" each choose a role icon, and "0" hides the icon.
                    if(spChatModelList.get(position).getRoom_role()!=null){
                        switch (spChatModelList.get(position).getRoom_role()){
                            case "0":holder.iv_role.setVisibility(View.GONE);break;
                            case "1":holder.iv_role.setBackgroundResource(R.mipmap.icon_role_fz);break;
                            case "2":holder.iv_role.setBackgroundResource(R.mipmap.icon_role_cg);break;
                            case "3":holder.iv_role.setBackgroundResource(R.mipmap.icon_role_gl);break;
                            case "4":holder.iv_role.setBackgroundResource(R.mipmap.icon_role_zc);break;
                        }
                    }
                    // Levels "1" to "10" choose both a badge and a bubble drawable for the message
                    // that go together, for example "6" gives level_zuan with qp_zuan. Any other
                    // value, or null, uses the plain hint background and hides the badge.
                    if (spChatModelList.get(position).getRoom_level() != null) {
                        switch (spChatModelList.get(position).getRoom_level()) {
                            case "1":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_tong);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_tong);
                                break;
                            case "2":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_yin);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_yin);
                                break;
                            case "3":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_jin);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_jin);
                                break;
                            case "4":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_bo);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_bo);
                                break;
                            case "5":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zi);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_zi);
                                break;
                            case "6":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zuan);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_zuan);
                                break;
                            case "7":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_zun);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_zun);
                                break;
                            case "8":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_xing);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_xing);
                                break;
                            case "9":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_huang);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_huang);
                                break;
                            case "10":
                                holder.iv_room_level.setBackgroundResource(R.mipmap.level_long);
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.qp_long);
                                break;
                            default:
                                holder.tv_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                                holder.iv_room_level.setVisibility(View.GONE);

                                break;

                        }
                    } else {
                        holder.tv_chat_msg.setBackgroundResource(R.drawable.round_sp_room_hint);
                        holder.iv_room_level.setVisibility(View.GONE);
                    }

                    break;

            }
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds no rows and onBindViewHolder never
        // reads the list in that state.
        return spChatModelList == null ? 0 : spChatModelList.size();
    }

    /**
     * Caches each child view of item_sp_chat once per inflated row, so binds do not have to search
     * the view tree again.
     */
    public class SpRoomChatViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_msg;//内容
        TextView tv_name;//姓名
        ImageView iv_avatar;//头像
        /**
         * The badge used by the gift and ordinary rows. MSG_JC_HINT uses iv_jc_room_level instead,
         * which the reset at the top hides for every other type.
         */
        ImageView iv_room_level;
        TextView tv_chat_msg2;
        TextView tv_chat_msg3;
        RelativeLayout rl_user;
        RelativeLayout rl_chat_msg;
        /**
         * The container for chat and hint rows. rl_root holds the box-opening layout that only
         * MSG_OPEN_BOX_HINT shows.
         */
        LinearLayout ll_root;
        RelativeLayout rl_root;
        ImageView iv_hint_head;
        TextView tv_hint_name;
        TextView tv_box_name;
        TextView tv_gift_name;
        ImageView iv_gift_icon;
        RelativeLayout rl_bg;
        ImageView iv_gift_info;
        ImageView iv_jc_room_level;
        ImageView iv_role;
        /**
         * The colors the layout gave tv_chat_msg, saved before any bind changes them.
         * MSG_LOCAL_AUTO restores these instead of using a fixed color.
         */
        ColorStateList msgTextColors;

        public SpRoomChatViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in item_sp_chat. A missing one leaves its field null, and the
            // first bind that touches that view would then throw.
            tv_chat_msg = itemView.findViewById(R.id.tv_chat_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            iv_room_level = itemView.findViewById(R.id.iv_room_level);
            tv_chat_msg2 = itemView.findViewById(R.id.tv_chat_msg2);
            tv_chat_msg3 = itemView.findViewById(R.id.tv_chat_msg3);
            rl_chat_msg = itemView.findViewById(R.id.rl_chat_msg);
            ll_root = itemView.findViewById(R.id.ll_root);
            rl_root = itemView.findViewById(R.id.rl_root);
            iv_hint_head = itemView.findViewById(R.id.iv_hint_head);
            tv_hint_name = itemView.findViewById(R.id.tv_hint_name);
            tv_box_name = itemView.findViewById(R.id.tv_box_name);
            tv_gift_name = itemView.findViewById(R.id.tv_gift_name);
            iv_gift_icon = itemView.findViewById(R.id.iv_gift_icon);
            rl_bg = itemView.findViewById(R.id.rl_bg);
            iv_gift_info = itemView.findViewById(R.id.iv_gift_info);
            iv_jc_room_level = itemView.findViewById(R.id.iv_jc_room_level);
            iv_role = itemView.findViewById(R.id.iv_role);
            // Has to be read here in the constructor. Reading it later would capture a color set
            // by an earlier bind, not the layout's own value.
            msgTextColors = tv_chat_msg.getTextColors();

        }
    }

}
