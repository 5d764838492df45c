package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A member of a group chat with the name shown in the group.
 */
public class GroupMemberVo implements Serializable {

    public String uid;

    public String name;

    /**
     * First letters of the name, for the letter index.
     */
    public String pinyin;
}
