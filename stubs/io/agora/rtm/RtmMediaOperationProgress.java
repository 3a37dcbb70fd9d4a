// Stand-in for Agora RTM's RtmMediaOperationProgress: upload/download progress of a media message (none here).
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
