// Stand-in for Agora RTM's SendMessageOptions: per-message sending options (the defaults are all that is used).
package io.agora.rtm;

public class SendMessageOptions {
}
