/*
 * Serializable task member holding a long uid and a name.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 任务成员
 */
public class TaskUserVO implements Serializable {
    private long uid;
    private String name;

    /**
     * Returns the long as text, so an unset uid reads "0" and the result is never null.
     */
    public String getUid() {
        return String.valueOf(uid);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
