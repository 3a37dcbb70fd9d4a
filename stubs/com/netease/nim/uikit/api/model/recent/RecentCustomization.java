// Stand-in for NIM UIKit's RecentCustomization: how the conversation list words a conversation's last message.
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentCustomization {
    String getDefaultDigest(RecentContact recent);
}
