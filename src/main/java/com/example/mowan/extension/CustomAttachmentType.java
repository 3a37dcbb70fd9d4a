package com.example.mowan.extension;

/**
 * Numeric codes written as "type" in outgoing attachment JSON. Each must be distinct.
 */
public interface CustomAttachmentType {
    int Guess = 1;          //石头剪刀布
    int SnapChat = 2;       //阅后即焚
    int Sticker = 3;        //贴图类型
    int RTS = 4;            //会话流转
    int RedPacket = 5;      //红包
    int OpenedRedPacket = 6;//已经被打开的红包

    int MultiRetweet = 15;

    /**
     * Every attachment here that has a type uses this code.
     */
    int list_text = 100; //计费文本
}
