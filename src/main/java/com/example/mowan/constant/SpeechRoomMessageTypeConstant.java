/*
 * Holds the string codes that label voice-room chat messages, so senders and receivers compare
 * against the same values, as in the switch in MessageModelBuilder. Event codes fall between
 * "msg1002" and "msg1031". MSG_COMMON is "msg1998", and the MSG_LOCAL_AUTO family runs from
 * "msg1999" to "msg2008". MAGIC_YELLOW_DUCK is a plain word instead of a msg number. Every value
 * is static final, so it can serve as a String case label. Each value must stay distinct, because
 * two equal case labels in one switch fail to compile.
 */
package com.example.mowan.constant;

public class SpeechRoomMessageTypeConstant {
    //消息类型

    public static final String MSG_COMMON = "msg1998";
    /**
     * The MSG_LOCAL_AUTO codes are consecutive numbers starting one above MSG_COMMON.
     * MessageModelBuilder assigns AUTO3 to AUTO6 to admin-change notices, for example
     * MSG_CANCEL_SUPER_ADMIN becomes "msg2002".
     */
    public static final String MSG_LOCAL_AUTO = "msg1999";
    public static final String MSG_LOCAL_AUTO2 = "msg2000";
    public static final String MSG_LOCAL_AUTO3 = "msg2001";
    public static final String MSG_LOCAL_AUTO4 = "msg2002";
    public static final String MSG_LOCAL_AUTO5 = "msg2003";
    public static final String MSG_LOCAL_AUTO6 = "msg2004";
    public static final String MSG_LOCAL_AUTO7 = "msg2005";
    public static final String MSG_LOCAL_AUTO8 = "msg2006";
    public static final String MSG_LOCAL_AUTO9 = "msg2007";
    public static final String MSG_LOCAL_AUTO10 = "msg2008";

    /***************************上麦罗列******************************************************/
    // 邀请上麦信息
    public static final String MSG_INVITATION = "msg1003";
    // 请求加入麦列
    public static final String MSG_JOIN_LIN_UP = "msg1002";
    // 同意上麦、淡然上麦、默认插麦上位
    public static final String MSG_ON_THE_MIC = "msg1011";
    // 取消上麦
    public static final String MSG_CANCEL_THE_MIC = "msg1012";
    // 拒绝邀请上麦信息
    public static final String MSG_DECLINE_INVITATION = "msg1004";
    // 上麦信息
    public static final String MSG_ON_THE_PODIUM = "msg1009";
    // 下麦信息
    public static final String MSG_CANCEL_THE_PODIUM = "msg1010";
    /***************************权限******************************************************/
    // 成为管理员
    public static final String MSG_BECOME_AN_ADMINISTRATOR = "msg1006";
    // 取消管理员身份
    public static final String MSG_CANCEL_AN_ADMINISTRATOR = "msg1007";
    // 发送礼物
    public static final String MSG_SEND_GIF = "msg1005";
    // 禁言
    public static final String MSG_NO_SPEAK = "msg1018";
    // 解除禁言
    public static final String MSG_CAN_SPEAK = "msg1019";
    // 禁麦
    public static final String MSG_NO_MIC = "msg1020";
    // 解除禁麦
    public static final String MSG_CAN_MIC = "msg1021";
    // 踢房（踢人出房间）
    public static final String MSG_KICK_OFF = "msg1013";
    // 设置超级管理员
    public static final String MSG_SET_SUPER_ADMIN = "msg1014";
    // 取消超级管理员
    public static final String MSG_CANCEL_SUPER_ADMIN = "msg1015";
    // 设置管理员
    public static final String MSG_SET_ADMIN = "msg1016";
    // 取消管理员
    public static final String MSG_CANCEL_ADMIN = "msg1017";
    // 进入排行榜
    public static final String MSG_ENTER_RANK_LIST = "msg1022";
    // 交换麦位
    public static final String MSG_EXCHANGE_MIC_POS = "msg1023";
    // 发送礼物灰色提示消息
    public static final String MSG_GIFT_HINT = "msg1024";
    // 发送开宝箱灰色提示消息
    public static final String MSG_OPEN_BOX_HINT = "msg1025";
    // 进房间或者上麦下麦灰色提示消息
    public static final String MSG_LINE_UP_HINT = "msg1026";
    // 通告
    public static final String MSG_JC_HINT = "msg1027";
    // 打开reload页
    public static final String MSG_RE_LOAD = "msg1028";
    //魔法表情
    public static final String MSG_MAGIC_FACE = "msg1029";
    //猜拳
    public static final String MSG_MAGIC_FINGER = "msg1030";
    //魔法骰子
    public static final String MSG_MAGIC_DICE = "msg1031";
    //魔法小黄鸭
    public static final String MAGIC_YELLOW_DUCK = "magic_yellow_duck";
}
