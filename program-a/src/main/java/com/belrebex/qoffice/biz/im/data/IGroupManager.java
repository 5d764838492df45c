package com.belrebex.qoffice.biz.im.data;

import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * The group chats the user belongs to.
 */
public interface IGroupManager {

    /**
     * The group with this id, or null when the user is not in it.
     */
    GroupVo getGroup(long groupId);

    /**
     * The department group of the department (departmentId 0: the all-members group of the
     * organization), or null when it has none.
     */
    GroupVo isExists(long orgId, long departmentId);
}
