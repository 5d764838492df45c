/*
 * Serializable value object with a group id, an org id and a name, plain getters and setters and
 * no checks; unset ids read as 0 and the name as null.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model;

import java.io.Serializable;

/**
 * A special task-force (专班) organization.
 */
public class ZBOrgVo implements Serializable {

    private long groupId;

    private long orgId;

    private String name;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
