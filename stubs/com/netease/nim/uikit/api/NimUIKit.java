// Stand-in for NIM UIKit's NimUIKit: keeps the app's chat-row holders, filters and listeners.
// startP2PSession opens no screen yet: it only logs the request.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.util.Log;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> holders = new HashMap<>();
    private static Class<? extends MsgViewHolderBase> tipHolder;
    // the session screen (not written yet) reads these
    private static RecentCustomization recentCustomization;
    private static SessionEventListener sessionListener;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;

    public static void init(Context context) {
        holders.clear();
        tipHolder = null;
        recentCustomization = null;
        sessionListener = null;
        msgForwardFilter = null;
        msgRevokeFilter = null;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static void startP2PSession(Context context, String account) {
        Log.i("NimUIKit", "P2P session requested with " + account);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> holder) {
        tipHolder = holder;
    }

    /** The holder registered for the message's attachment class or its nearest superclass; null for none. */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipHolder;
        }
        for (Class<?> c = message.getAttachment() == null ? null : message.getAttachment().getClass(); c != null; c = c.getSuperclass()) {
            if (holders.containsKey(c)) {
                return holders.get(c);
            }
        }
        return null;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }
}
