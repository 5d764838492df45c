/*
 * Serializable task summary passed between task screens in intent extras. AddTaskActivity fills
 * the id, the title and a filter code of 100 or 101, and TaskDetailActivity sends the id and title
 * as a sub-task's parent.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskVO implements Serializable {
    private long id;
    private String title;
    /**
     * 100 我分配的，101 我负责的，102 我参与的，104 抄送我的
     */
    private int filterType;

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

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
