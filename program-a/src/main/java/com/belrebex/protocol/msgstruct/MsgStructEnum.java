/*
 * Defines the int codes used across the messaging protocol, grouped by comments into message
 * content kinds, message types, chat and conversation kinds, reserved sender ids, and status or
 * operation codes for file transfer, message state and conversation settings. The groups reuse the
 * same small numbers, so a value only has a meaning together with the field it was read from. Some
 * groups continue across separate blocks, as MSG_FDS_ does.
 */
package com.belrebex.protocol.msgstruct;

/**
 * These are plain int constants, not a Java enum, so the compiler will not stop a code of one
 * group from being passed where another group is expected. Each is a compile-time constant whose
 * value is copied into the classes that use it, so changing a number here reaches them only after
 * they are recompiled.
 */
public class MsgStructEnum {
    //消息内容类型
    public static final int MST_NORMAL_TEXT = 1; //文本消息
    public static final int MST_AUDIO = 3;    //语音消息

    public static final int MST_ASSISTANT = 8; //通讯录
    public static final int MST_APP = 18; //应用通知
    public static final int MST_SERVER = 19; //服务通知

    public static final int MST_COLOR_BORDER = 25; //彩色边框

    public static final int MST_WEB_LOGIN_REQ = 100; //Web登录确认

    public static final int MST_GET_REDPACKET = 101; //收到别人给你发了红包。建议格式：xx收到了你的红包
    public static final int MST_DIDI_STATUS = 102; //乘客APP客户端下发滴滴订单被打开的消息
    public static final int MST_SERVICE_PAGE_NUM = 103; //生活圈未读信号（移动端悄悄消息）
    public static final int MST_YSXHD_MEMBER_STATUS = 104; //亿山纤会代投消息（移动端悄悄消息）
    /**
     * The MST_ values are not listed in numeric order: these two, 90 and 91, sit below the 100–104
     * codes above them, so scan the whole group before picking a new number.
     */
    public static final int MST_NEW_FRIEND_REQ = 90; //在会话中展示的好友添加消息，移动端悄悄消息
    public static final int MST_ADD_NEW_FRIEND = 91; //单聊时展示，点击发送好友添加邀请


    //消息类型
    public static final int MT_NORMAL = 1;
    public static final int MT_FEEDBACK = 2;
    public static final int MT_GROUPMSG = 3;
    public static final int MT_ROLODEX = 8;
    public static final int MT_VOTE = 9;    //公投
    public static final int MT_HONGBAO = 10; //红包
    public static final int MT_EMAIL = 11; //邮件

    /**
     * MT_ values are also out of order from here on; no MT_ constant in this class uses 13, 19, 30
     * or 32.
     */
    public static final int MT_SELF = 20;        //自己，即发送给自己的消息
    public static final int MT_JUMP = 17;
    public static final int MT_APPROVAL = 14;   //审批
    public static final int MT_SIGN_IN = 15;   //签到
    public static final int MT_PUBLIC_SERVICE = 18;  //公共服务
    public static final int MT_SERVICE = 16;
    public static final int MT_SECURITY = 7;
    /**
     * Same value as MT_NORMAL, so both cannot be case labels in one switch, and a received 1
     * cannot tell them apart.
     */
    public static final int MT_NORMAL_TEXT = 1;


    public static final int MT_REVOKE = 6;
    public static final int MT_YOUBAN = 4;
    public static final int MT_YOUCUN = 5;

    public static final int MT_LOGIN_KICK = 31;

    public static final int MT_NOTIFY_OPT = 29;     //通过类型协议和动作进行操作的统一接口 notify optional

    //不同版本需要加密的消息类型
    public static final int MT_ENCRYPT = 21;
    public static final int MT_CLEAR = 22;

    //阅后即焚
    public static final int MT_BOMB_SCREEN = 23;

    //只有关联客户端才处理的消息
    public static final int MT_NOTIFY_ONLY_CLIENT = 25;

    public static final int MT_VOICE_CALL = 12; //语音呼叫

    public static final int MT_SELF_OPT = 24;       //自己给自己操作的消息

    public static final int MT_SECRET = 26;        //用户需要操作的消息（密级）

    public static final int MT_SELF_DEL = 27;     //自己的删除，不会影响到群组和其他人，点到点级删除

    public static final int MT_EMOJI = 28;  //表情
    public static final int MT_ONLY_RELAY = 33;  //只中转不存


    //一级类型............
    public static final int CHATST_NULL = 0;
    public static final int CHATST_CHAT = 1; //个人
    public static final int CHATST_GROUP = 2;//圈子
    public static final int CHATST_CONTACTS = 3; //公司
    public static final int CHATST_FRIEND = 4;  //好友


    //会话类型
    public static final int MSG_CST_NULL = 0;//未知
    public static final int MSG_CST_SYSTEM = 1;//系统
    public static final int MSG_CST_ASSIST = 2;//通讯录帮助类
    public static final int MSG_CST_SERVICE = 3;//服务类
    public static final int MSG_CST_NOTIFYT = 4;//通知类消息(例如俺邀请你人脉会话内容)
    public static final int MSG_CST_NOTIFY_CLIENT = 5;//通知类消息(通知客户端刷新会话)

    /**
     * A separate code from MSG_CST_NULL (0), though both are described as unknown; a check against
     * one does not match the other.
     */
    public static final int MSG_CST_UNKNOW = 99;//未知会话

    /**
     * MSI_ codes are fixed ids spread over several ranges rather than a sequence.
     */
    public static final int MSI_USER_FEEDBACK = 10000;
    public static final int MSI_ASSISTANT = 10001; //小管家
    public static final int MSI_FILE_ASSISTANT = 19999; //文件传输助手
    public static final int MSI_SYSTEM = 12000;        //系统通知
    public static final int MSI_SYSTEM2 = 20000;       //系统消息.非系统用户,不能发消息 尽量不要走这个通道
    public static final int MSI_CLIENT_NOTIFY = 11100; //老版本通知公司改名等问题
    public static final int MSI_PULL_UP_LICENSES_APP = 30003;//尾拉起资质APP资质识别
    public static final int MSI_SCAN_CODE_AUTH = 30004;//个人资质审核
    public static final int MSI_IF_ALLOW_AUTH = 30005;//判断是否可授权


    /*****************文件传输状态返回 0为初始状态*********************/
    public static final int MSG_FDS_NULL = 0;
    /**
     * MSG_FDS_READ_SEND (2) and MSG_FDS_READ (3) at the end of the class continue this MSG_FDS_
     * numbering.
     */
    public static final int MSG_FDS_SEND = 1;

    /******************************************************************/

    public static final int MSG_ET_FEEDBACK = 1;
    public static final int MSG_ET_BIDA = 2;

    /*****************文件传输状态返回*********************/
    public static final int FT_RECEIVED = 1;
    /**
     * FT_ codes start at 1, so 0 matches no FT_ constant.
     */
    public static final int FT_READ = 2;
    public static final int FT_SEND = 3;

    /******************************************************************/
    //消息类型
    public static final int MSGCT_SINGLE = 1;
    /**
     * Uses the same numbers as CHATST_CHAT (1) and CHATST_GROUP (2) but is a separate group.
     */
    public static final int MSGCT_GROUP = 2;

    public static final int MSGID_NULL = 0;//未初始化的
    public static final int MSGID_CLIENT_NORMAL = 1;//普通的用户－用户消息
    public static final int MSGID_CLIENT_SRV = 2;//用户－服务消息
    public static final int MSGID_CLIENT_APP = 3;//用户－业务消息（第三方系数开发的）


    /**
     * MSGID_ skips 4; no constant here uses it.
     */
    public static final int MSGID_ACK = 5;//ACK

    public static final int MSGID_SERVER_NORMAL = 6;//服务端通知保留给需要“点赞”，“取消点赞”等功能用到的普通消息
    public static final int MSGID_SERVER_ORG = 7;//服务端通知一些关于点到圈的一些类型2002
    public static final int MSGID_SERVER_SRV = 8;//服务端通知一些关于点到服务2003
    public static final int MSGID_SERVER_APP = 9;//服务端通知一些关于点到APP2004
    public static final int MSGID_NOM = 10;//普通消息

    /* 消息状态 */
    public static final int MSGCS_NULL = 0;
    public static final int MSGCS_REMOVE = 1;
    public static final int MSGCS_HIDE = 2;
    public static final int MSGCS_DEL = 3;

    //会话属性修改
    public static final int MSG_SOT_NULL = 0;//无作用
    public static final int MSG_SOT_CHAT_HIDE = 1;//隐藏会话
    public static final int MSG_SOT_CHAT_TOP = 2;//置顶会话
    public static final int MSG_SOT_CHAT_MUTE = 3;//会话屏蔽
    public static final int MSG_SOT_CHAT_MASK = 4; //打开，屏蔽，关闭

    //消息发送状态
    public static final int MSG_FDS_READ_SEND = 2;
    public static final int MSG_FDS_READ = 3;

}
