package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskVO implements Serializable {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
