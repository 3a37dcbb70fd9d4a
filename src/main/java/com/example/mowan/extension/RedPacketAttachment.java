package com.example.mowan.extension;

/**
 * 红包: the message's data is kept as received and sent back unchanged.
 */
public class RedPacketAttachment extends DefaultCustomAttachment {

    public RedPacketAttachment() {
        type = CustomAttachmentType.RedPacket;
    }
}
