// Stand-in for NIM UIKit's DefaultRecentCustomization: the kit's own wording of a last message.
package com.netease.nim.uikit.impl.customization;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class DefaultRecentCustomization implements RecentCustomization {
    @Override
    public String getDefaultDigest(RecentContact recent) {
        switch (recent.getMsgType()) {
            case text:
            case tip:
                return recent.getContent();
            case avchat:
                return "[音视频通话]";
            // Unlike the kit, image and audio digests fall here too.
            default:
                return "[自定义消息]";
        }
    }
}
