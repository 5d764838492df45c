/*
 * Names one user or one department in a posting restriction; type chooses which of deptId or uid
 * identifies it, and name is the label to show.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A department (type 2) or user (type 1) allowed to post.
 */
public class RestrictVO implements Serializable {

    private int type;

    /**
     * Each id field keeps its default (0 or null) unless set, so read the one that type points to.
     */
    private long deptId;

    private String uid;

    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
