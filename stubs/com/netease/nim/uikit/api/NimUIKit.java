// Stand-in for NIM UIKit's NimUIKit: the signed-in account. startP2PSession opens no screen (it only logs the
// request), so the chat-row holders, filters and listeners the app registers are not kept.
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

public class NimUIKit {

    public static void init(Context context) {
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static void startP2PSession(Context context, String account) {
        Log.i("NimUIKit", "P2P session requested with " + account);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> holder) {
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> holder) {
    }

    public static void setRecentCustomization(RecentCustomization customization) {
    }

    public static void setSessionListener(SessionEventListener listener) {
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }
}
