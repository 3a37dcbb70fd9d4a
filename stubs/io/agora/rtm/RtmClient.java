// Stand-in for Agora RTM's RtmClient: login/logout of one user id and channels on the in-process RtmBus.
package io.agora.rtm;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RtmClient {
    private final RtmClientListener listener;
    private final List<RtmChannel> channels = new ArrayList<>();
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || TextUtils.isEmpty(appId) || listener == null) {
            throw new IllegalArgumentException("context, appId and listener are required");
        }
        return new RtmClient(listener);
    }

    /**
     * The token is not checked, and only the connected state is reported; Agora RTM first reports
     * the connecting state and checks the token when the project requires one.
     */
    public void login(String token, final String userId, final ResultCallback<Void> callback) {
        RtmBus.post(() -> {
            if (TextUtils.isEmpty(userId)) {
                RtmBus.fail(callback, 3, "invalid user id");
            } else if (this.userId != null) {
                RtmBus.fail(callback, 8, "already logged in");
            } else {
                this.userId = userId;
                listener.onConnectionStateChanged(3, 2);
                RtmBus.ok(callback);
            }
        });
    }

    public void logout(final ResultCallback<Void> callback) {
        RtmBus.post(() -> {
            if (userId == null) {
                RtmBus.fail(callback, 102, "not logged in");
                return;
            }
            for (RtmChannel channel : channels) {
                channel.leaveNow();
            }
            userId = null;
            listener.onConnectionStateChanged(1, 8);
            RtmBus.ok(callback);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (TextUtils.isEmpty(channelId) || channelListener == null) {
            return null;
        }
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        channels.add(channel);
        return channel;
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }
}
