// In-memory RTM state behind the Agora RTM stand-in: which channel objects of this process have joined which
// channel. Channel messages and member changes go to the other members; callbacks run on the main thread.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RtmBus {
    private static final Map<String, List<RtmChannel>> joined = new HashMap<>();

    /**
     * Callbacks are posted to the main thread here, whereas Agora RTM runs its callbacks on a
     * thread of its own.
     */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(code, description));
        }
    }

    private static List<RtmChannel> members(String channelId) {
        List<RtmChannel> list = joined.get(channelId);
        if (list == null) {
            list = new ArrayList<>();
            joined.put(channelId, list);
        }
        return list;
    }

    static void join(RtmChannel channel) {
        for (RtmChannel other : new ArrayList<>(members(channel.id))) {
            // Members arrive as empty objects, without the user id that Agora RTM gives.
            other.listener.onMemberJoined(new RtmChannelMember());
        }
        members(channel.id).add(channel);
    }

    static void leave(RtmChannel channel) {
        members(channel.id).remove(channel);
        for (RtmChannel other : new ArrayList<>(members(channel.id))) {
            other.listener.onMemberLeft(new RtmChannelMember());
        }
    }

    static void publish(RtmChannel from, String text) {
        for (RtmChannel other : new ArrayList<>(members(from.id))) {
            if (other != from) {
                RtmMessage copy = new RtmMessage();
                copy.setText(text);
                other.listener.onMessageReceived(copy, new RtmChannelMember());
            }
        }
    }
}
