// Stand-in for Agora RTM's RtmFileMessage: a file message (never sent here).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
