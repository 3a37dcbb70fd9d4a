/*
 * Sets up the app's chat screens on the NetEase NIM UIKit: `init` registers the custom attachment
 * parser, the view holders for each custom attachment type, the session click listener, the
 * forward and revoke filters and the revoke observer, then installs the recent-contact and
 * one-to-one session customizations. Clicking a partner's avatar and tapping either title-bar
 * button of a one-to-one chat both send the same backend lookup, `getcatChat` keyed by `im_accid`,
 * to load the partner's `CatChatInfo`. That info then opens `PlayDetailsActivity` or one of two
 * dialogs. The customizations are built lazily and cached in static fields, so later calls reuse
 * the first instance.
 */
package com.example.mowan;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.mowan.activity.PlayDetailsActivity;
import com.example.mowan.dialogs.ChooseImRewardDialog;
import com.example.mowan.dialogs.ReportShieP2PlDialog;
import com.example.mowan.extension.BrowseAttachment;
import com.example.mowan.extension.CustomAttachParser;
import com.example.mowan.extension.CustomAttachment;
import com.example.mowan.extension.DispatchAttachment;
import com.example.mowan.extension.FocusAttachment;
import com.example.mowan.extension.GMAttachment;
import com.example.mowan.extension.GiftAttachment;
import com.example.mowan.extension.GodServiceAttachment;
import com.example.mowan.extension.GuessAttachment;
import com.example.mowan.extension.OrderAttachment;
import com.example.mowan.extension.OrderNnpaidAttachment;
import com.example.mowan.extension.OrderNoPayAttachment;
import com.example.mowan.extension.OrderNoPayTimeoutAttachment;
import com.example.mowan.extension.OrderWUNnpaidAttachment;
import com.example.mowan.extension.RTSAttachment;
import com.example.mowan.extension.RedPacketAttachment;
import com.example.mowan.extension.SnapChatAttachment;
import com.example.mowan.http.BaseCallback;
import com.example.mowan.http.HttpRequestUtil;
import com.example.mowan.model.CatChatInfo;
import com.example.mowan.util.MyLogger;
import com.example.mowan.util.ToastUtil;
import com.example.mowan.viewholder.MsgViewHolderBrowse;
import com.example.mowan.viewholder.MsgViewHolderDefCustom;
import com.example.mowan.viewholder.MsgViewHolderDispatch;
import com.example.mowan.viewholder.MsgViewHolderFocus;
import com.example.mowan.viewholder.MsgViewHolderGM;
import com.example.mowan.viewholder.MsgViewHolderGift;
import com.example.mowan.viewholder.MsgViewHolderGodService;
import com.example.mowan.viewholder.MsgViewHolderGuess;
import com.example.mowan.viewholder.MsgViewHolderOrder;
import com.example.mowan.viewholder.MsgViewHolderOrderNnpaid;
import com.example.mowan.viewholder.MsgViewHolderOrderNoPay;
import com.example.mowan.viewholder.MsgViewHolderOrderNoPayTimeout;
import com.example.mowan.viewholder.MsgViewHolderOrderWUNnpaid;
import com.example.mowan.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; the customization objects it builds stay in static fields for the
 * life of the process.
 */
public class SessionHelper {

    // 联系人自定义的消息处理
    private static SessionCustomization myP2pCustomization;

    // 对方的自定义消息处理
    private static SessionCustomization p2pCustomization;

    private static List<PopupMenuItem> menuItemList;

    // 高级群自定义的消息处理
    private static SessionCustomization advancedTeamCustomization;

    // 普通群自定义的消息处理
    private static SessionCustomization normalTeamCustomization;

    // 机器人自定义的消息处理
    private static SessionCustomization robotCustomization;


    public static final boolean USE_LOCAL_ANTISPAM = true;   //是否启用本地反垃圾功能

    // 最近联系人列表自定义
    private static RecentCustomization recentCustomization;

    private static final int ACTION_HISTORY_QUERY_PERSIST_CLEAR = 0;

    private static final int ACTION_HISTORY_QUERY_NOT_PERSIST_CLEAR = 1;

    private static final int ACTION_SEARCH_MESSAGE = 2;

    //清空消息记录备份措施
    private static final int ACTION_CLEAR_MESSAGE_RECORD = 3;
    //清空消息不备份措施
    private static final int ACTION_CLEAR_MESSAGE_NOT_RECORD = 4;

    private static final int ACTION_CLEAR_P2P_MESSAGE = 5;

    private static NIMPopupMenu popupMenu;



    /**
     * ****************************************** 初始化 *******************************************
     */

    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        // 会话窗口的定制初始化
        setSessionListener();
        // 注册消息转发过滤器
        registerMsgForwardFilter();
        // 注册消息撤回过滤器
        registerMsgRevokeFilter();
        // 注册消息撤回监听器
        registerMsgRevokeObserver();

        // 设置最近联系人列表的定制项
        NimUIKit.setRecentCustomization(getRecentCustomization());
        // 单聊界面的定制项（送礼物、冠名）
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());

    }

    /**定义自定义消息ViewHolder
    */
    private static void registerViewHolders() {
        // Each pair tells UIKit which view holder draws a message whose attachment is of that
        // class, so a new attachment type produced by `CustomAttachParser` also needs its own line
        // here to get a dedicated layout.
        NimUIKit.registerMsgItemViewHolder(OrderAttachment.class, MsgViewHolderOrder.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(GMAttachment.class, MsgViewHolderGM.class);
        NimUIKit.registerMsgItemViewHolder(OrderNnpaidAttachment.class, MsgViewHolderOrderNnpaid.class);
        NimUIKit.registerMsgItemViewHolder(OrderWUNnpaidAttachment.class, MsgViewHolderOrderWUNnpaid.class);
        NimUIKit.registerMsgItemViewHolder(GodServiceAttachment.class, MsgViewHolderGodService.class);
        NimUIKit.registerMsgItemViewHolder(DispatchAttachment.class, MsgViewHolderDispatch.class);
        NimUIKit.registerMsgItemViewHolder(OrderNoPayAttachment.class, MsgViewHolderOrderNoPay.class);
        NimUIKit.registerMsgItemViewHolder(OrderNoPayTimeoutAttachment.class, MsgViewHolderOrderNoPayTimeout.class);
        NimUIKit.registerMsgItemViewHolder(FocusAttachment.class, MsgViewHolderFocus.class);
        NimUIKit.registerMsgItemViewHolder(GuessAttachment.class, MsgViewHolderGuess.class);
        // The base `CustomAttachment` class is mapped to the generic `MsgViewHolderDefCustom`.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(BrowseAttachment.class, MsgViewHolderBrowse.class);

        // 通知消息
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }


    /**
     * Decides whether a message may be sent, and may rewrite it first, from the operator the SDK's
     * local check returns. For example, operator 1 replaces the content with the filtered text and
     * allows sending, 2 blocks sending, and 3 sends but flags the message as client-side
     * anti-spam. Any other value leaves the message untouched and allows it.
     */
    private static boolean checkLocalAntiSpam(IMMessage message) {
        String pidName = "**";        //请联系云信客服开通本地反垃圾服务并在控制台获取对应的pid
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), pidName);
        // A null result counts as operator 0, so the default branch lets the message through
        // unchanged instead of failing on `result.getOperator()`.
        int operator = result == null ? 0 : result.getOperator();
        switch (operator) {
            case 1: // 替换后发送
                String content = result.getContent();
                message.setContent(content);
                return true;
            case 2: // 不发送
                return false;
            case 3: // 发送且通知
                message.setClientAntiSpam(true);
                return true;
            default: // 不处理
                return true;
        }
    }


    /**
     * Builds one `DefaultRecentCustomization` subclass on first use and returns that same object
     * afterwards. It only overrides the digest text shown for the last message of each recent
     * contact.
     */
    private static RecentCustomization getRecentCustomization() {
        if (recentCustomization == null) {
            recentCustomization = new DefaultRecentCustomization() {
                @Override
                public String getDefaultDigest(RecentContact recent){
                    // Only audio and video call records get custom text here; each branch inside
                    // this case returns, so every other message type reaches the superclass digest
                    // below.
                    switch (recent.getMsgType()) {
                        case avchat: // 音视频消息
                            AVChatAttachment chatAttachment = (AVChatAttachment) recent.getAttachment();
                            // A missed call is labelled missed only when the other party placed
                            // it. For example, a missed incoming video call gives "[未接视频电话]",
                            // while a missed call this user placed falls through to the plain
                            // label further down.
                            if (chatAttachment.getState() == AVChatRecordState.Missed && !recent.getFromAccount().equals(NimUIKit.getAccount())) {
                                StringBuilder missStr = new StringBuilder("[未接");
                                if (chatAttachment.getType() == AVChatType.VIDEO) {
                                    missStr.append("视频电话]");
                                } else {
                                    missStr.append("音频电话]");
                                }
                                return missStr.toString();
                            }

                            // A completed call shows its type followed by the duration that
                            // `TimeUtil.secToTime` formats from `getDuration()`.
                            if (chatAttachment.getState() == AVChatRecordState.Success) {
                                StringBuilder chatRecord = new StringBuilder();
                                if (chatAttachment.getType() == AVChatType.VIDEO) {
                                    chatRecord.append("[视频电话]: ");
                                } else {
                                    chatRecord.append("[音频电话]: ");
                                }
                                chatRecord.append(TimeUtil.secToTime(chatAttachment.getDuration()));
                                return chatRecord.toString();
                            }

                            // Any other call state, including missed calls the user placed, shows
                            // just the call type with no duration.
                            if (chatAttachment.getType() == AVChatType.VIDEO) {
                                return "[视频电话]";
                            } else {
                                return "[音频电话]";
                            }
                    }
                    // Reached only for message types other than `avchat`.
                    return super.getDefaultDigest(recent);
                }
            };
        }
        return recentCustomization;
    }


    /**
     *  与右上角的小人像进入过来 判断是商家还是大神
     */
    private static void setSessionListener() {

        // Replaces UIKit's session listener; of the three callbacks, only the avatar click does
        // anything.
        NimUIKit.setSessionListener(new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                //点击头像 根据imaid 进行获取是大神还是商家、

                if (message.getMsgType() == MsgTypeEnum.robot
                        && message.getDirect() == MsgDirectionEnum.In
                        && ((RobotAttachment) message.getAttachment()).isRobotSend()) {
                    // 机器人发来的消息，不处理
                    return;
                }
                // Compares the sender with the IM account stored under `IM_ACC_ID` in the
                // `SP_NAME_IM` preferences, so tapping one's own avatar triggers no lookup.
                // Robot-sent messages have already returned above.
                if (!message.getFromAccount().equals(SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID"))) {
                    queryPlayDetailsData(message.getFromAccount());
                }
                // These logs run for every non-robot avatar click, including clicks on one's own
                // avatar.
                Log.e("点击我11", message.getFromAccount());
                Log.e("点击我", message.getSessionId());
                Log.e("点击我", SPUtils.getInstance("SP_NAME_IM").getString("IM_ACC_ID"));

            }

            // Long-pressing an avatar does nothing.
            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            // Tapping a read-receipt indicator does nothing.
            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        });
    }


    // 单聊界面右上角的按钮：查到对方后，礼物按钮打开送礼物/冠名弹窗，更多按钮打开拉黑/举报弹窗
    private static SessionCustomization getP2pCustomization() {
        // Built on first call with two buttons added in order, the reward/naming icon and then the
        // more icon. Both share the partner lookup in `PartnerButton`.
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization();
            p2pCustomization.buttons = new ArrayList<>();
            p2pCustomization.buttons.add(new PartnerButton(R.mipmap.icon_gm_god) {
                @Override
                void onPartner(Context context, CatChatInfo info) {
                    // The chat context must be a `FragmentActivity` to supply the fragment manager
                    // the dialog needs; any other context fails at this cast.
                    new ChooseImRewardDialog(context, info).show(((FragmentActivity) context).getSupportFragmentManager(), "reward");
                }
            });
            // The second button opens the block/report dialog for the same looked-up partner.
            p2pCustomization.buttons.add(new PartnerButton(R.mipmap.im_main_more) {
                @Override
                void onPartner(Context context, CatChatInfo info) {
                    new ReportShieP2PlDialog(context, info).show();
                }
            });
        }
        return p2pCustomization;
    }

    /** A title-bar button of the P2P chat: looks the partner up by IM account (user/catChat), then hands them to onPartner. */
    private abstract static class PartnerButton extends SessionCustomization.OptionsButton {
        /**
         * The icon is fixed by each subclass through this constructor; the click behaviour comes
         * from its `onPartner`.
         */
        PartnerButton(int iconId) {
            this.iconId = iconId;
        }

        /**
         * Called only after the lookup succeeds, with the partner info the server returned.
         */
        abstract void onPartner(Context context, CatChatInfo info);

        @Override
        public void onClick(Context context, View view, String sessionId) {
            // In a one-to-one session the session id is the partner's IM account, which is why it
            // serves directly as `im_accid`.
            Map<String, Object> params = new HashMap<>();
            params.put("im_accid", sessionId);
            // Each tap sends a fresh request and nothing is cached, so repeated taps send repeated
            // lookups.
            HttpRequestUtil.getHttpRequest(true, params).getcatChat(params).enqueue(new BaseCallback<CatChatInfo>() {
                @Override
                public void onSuccess(CatChatInfo info) {
                    onPartner(context, info);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    // On failure the server's message is shown as a toast and `onPartner` is not
                    // called.
                    ToastUtil.showToast(context, errorMsg);
                }
            }.setContext(context));
        }
    }

    //获取大神详情的接口
    private static void queryPlayDetailsData(String imAccid) {

        // Looks up the clicked sender with the same `getcatChat` request the title-bar buttons
        // use, then opens their detail page from whichever activity is on top.
        Map<String, Object> params = new HashMap<>();
        params.put("im_accid", imAccid);
        HttpRequestUtil.getHttpRequest(true, params)
                .getcatChat(params)
                .enqueue(new BaseCallback<CatChatInfo>() {
                    @Override
                    public void onSuccess(CatChatInfo info) {
                        // A null response is ignored silently, so nothing opens and no toast
                        // appears.
                        if (info != null) {
                            MyLogger.d("订单大神详情", GsonUtils.toJson(info));
                            // `junpType` is "0" when `god_id` is anything other than "0", and "1"
                            // when it is exactly "0". For example, `god_id` "15" gives "0" and
                            // `god_id` "0" gives "1". A null `god_id` also gives "0", since
                            // `"0".equals(null)` is false. Both branches pass `pretty_uid` as
                            // `uid`.
                            if (!"0".equals(info.getUser().getGod_id())) {
                                ActivityUtils.getTopActivity().startActivity(new Intent(BaseApp.getContext(), PlayDetailsActivity.class)
                                        .putExtra("uid", info.getUser().getPretty_uid()).putExtra("junpType", "0"));
                            } else {
                                ActivityUtils.getTopActivity().startActivity(new Intent(BaseApp.getContext(), PlayDetailsActivity.class)
                                        .putExtra("uid", info.getUser().getPretty_uid()).putExtra("junpType", "1"));
                            }

                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // The application context is used here because this lookup is not tied to
                        // any chat screen.
                        ToastUtil.showToast(BaseApp.getContext(), errorMsg);
                    }
                }.setContext(BaseApp.getContext()));
    }


    /**
     * ****************************** 转发过滤器  ***************************************
     */

    private static void registerMsgForwardFilter() {
        // Returning true from `shouldIgnore` makes UIKit treat the message as not forwardable.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Custom messages carrying a snap-chat, whiteboard (RTS) or red-packet attachment
                // are excluded; the null check comes before the `instanceof` tests.
                if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && (
                        message.getAttachment() instanceof SnapChatAttachment
                                || message.getAttachment() instanceof RTSAttachment
                                || message.getAttachment() instanceof RedPacketAttachment)) {
                    // 白板、阅后即焚和红包消息不支持转发
                    return true;
                }

                // The attachment is null-checked before the cast to `RobotAttachment`, so robot
                // messages without one are still forwardable.
                if (message.getMsgType() == MsgTypeEnum.robot && message.getAttachment() != null && ((RobotAttachment) message.getAttachment()).isRobotSend()) {
                    // 机器人的提示消息不支持转发
                    return true;
                }

                // Every other message, including the other custom attachment types, may be
                // forwarded.
                return false;
            }
        });
    }

    /**
     * ********************************** 撤回过滤器  ***************************************
     */

    private static void registerMsgRevokeFilter() {
        // 带附件的消息不允许撤回
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {

            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Any attachment at all blocks revoking, so only messages without an attachment
                // can be withdrawn.
                if (message.getAttachment() != null) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * ********************************** 撤回回调  ***************************************
     */

    private static void registerMsgRevokeObserver() {
        // 注册
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

}
