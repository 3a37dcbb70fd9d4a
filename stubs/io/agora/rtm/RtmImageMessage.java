// Stand-in for Agora RTM's RtmImageMessage: an image message (never sent here).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
}
