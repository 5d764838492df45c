package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * <pre>
 *     summary: 群组
 * </pre>
 */
public class GroupVo implements Serializable {

    /**
     * The group id, also the cid of its conversation.
     */
    public long cid;

    public String name;

    /**
     * 2 a department group (departmentId 0: the whole organization), 4 a class group, other values
     * an ordinary group.
     */
    public int type;

    public long orgId;

    public long departmentId;

    public int memberCount;

    public String createId;

    public String groupToken;

    /**
     * Whether new messages of the group are notified.
     */
    public boolean isNotification = true;

    /**
     * Whether the group is a secret (security) group.
     */
    public boolean security;

    public boolean isDepartmentGroup() {
        return type == 2;
    }

    public boolean isSecurit() {
        return security;
    }
}
