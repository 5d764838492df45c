package com.belrebex.qoffice.biz.friends.data;

/**
 * 手机联系人在通讯录邀请里的状态
 */
public enum PhoneContactState {
    /** 还没邀请 */
    UnInvited,
    /** 已发出邀请 */
    Sended,
    /** 已是好友 */
    Added
}
