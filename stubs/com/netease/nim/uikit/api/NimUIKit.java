// Stand-in for NIM UIKit's NimUIKit: the signed-in account, and what the app registers for the session screen
// (chat-row holders per attachment class, the tip holder, the session listener, forward and revoke filters,
// the one-to-one session customization); startP2PSession opens the stand-in session screen P2PMessageActivity.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.LinkedHashMap;
import java.util.Map;

public class NimUIKit {
    public static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders = new LinkedHashMap<>();
    public static Class<? extends MsgViewHolderBase> tipHolder;
    public static SessionEventListener sessionListener;
    public static MsgForwardFilter forwardFilter;
    public static MsgRevokeFilter revokeFilter;
    public static SessionCustomization p2pCustomization;

    public static void init(Context context) {
        holders.clear();
        tipHolder = null;
        sessionListener = null;
        forwardFilter = null;
        revokeFilter = null;
        p2pCustomization = null;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
        holders.put(attach, holder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> holder) {
        tipHolder = holder;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        forwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        revokeFilter = filter;
    }
}
