// Stand-in for Agora RTM's RtmChannelMember: a user in a channel.
package io.agora.rtm;

public class RtmChannelMember {
}
