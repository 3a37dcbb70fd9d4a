package com.example.mowan.extension;

/**
 * 会话流转: the message's data is kept as received and sent back unchanged.
 */
public class RTSAttachment extends DefaultCustomAttachment {

    public RTSAttachment() {
        type = CustomAttachmentType.RTS;
    }
}
