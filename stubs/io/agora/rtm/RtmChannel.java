// Stand-in for Agora RTM's RtmChannel: join, leave and send to a channel of the in-process RtmBus.
package io.agora.rtm;

public class RtmChannel {
    final RtmClient client;
    final String id;
    final RtmChannelListener listener;
    private boolean joined;
    private boolean released;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public void join(final ResultCallback<Void> callback) {
        RtmBus.post(() -> {
            if (released || client.userId == null) {
                RtmBus.fail(callback, 102, "not logged in");
            } else if (!joined) {
                joined = true;
                RtmBus.join(this);
                RtmBus.ok(callback);
            } else {
                RtmBus.ok(callback);
            }
        });
    }

    public void leave(final ResultCallback<Void> callback) {
        RtmBus.post(() -> {
            if (!joined) {
                RtmBus.fail(callback, 5, "not in channel");
            } else {
                leaveNow();
                RtmBus.ok(callback);
            }
        });
    }

    public void release() {
        leaveNow();
        released = true;
    }

    void leaveNow() {
        if (joined) {
            joined = false;
            RtmBus.leave(this);
        }
    }

    /**
     * Only channel objects of this process receive the text, whereas Agora RTM sends it to every
     * member over the network.
     */
    public void sendMessage(final RtmMessage message, SendMessageOptions options, final ResultCallback<Void> callback) {
        RtmBus.post(() -> {
            if (!joined) {
                RtmBus.fail(callback, 5, "not in channel");
            } else {
                RtmBus.publish(this, message.getText());
                RtmBus.ok(callback);
            }
        });
    }
}
