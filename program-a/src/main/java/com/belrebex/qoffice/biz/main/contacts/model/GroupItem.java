package com.belrebex.qoffice.biz.main.contacts.model;

import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * A row of the contacts tab's group list: the "new group" header, a title with its count, or a
 * group.
 */
public class GroupItem {

    public int type;

    public int size;

    public GroupVo groupVo;

    public GroupItem(int type) {
        this.type = type;
    }
}
