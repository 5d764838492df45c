/*
 * Read-only entry of a portal element's content. It has getters and no setters, so it is filled
 * only by JSON parsing. Fields missing from the JSON keep Java defaults: null for the strings and
 * cols, and 0 for the numbers, so a time of 0 can mean the value was absent. The unit of the time
 * fields is not fixed by this class.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.List;

/**
 * 门户组件内容条目
 */
public class ItemDTOVo {
    private String name;
    private String desc;
    private String url;
    private String action;
    private String user;
    private int type;
    private int status;
    private int count;
    private long category;
    private long time;
    private long createTime;
    private long startTime;
    private long endTime;
    private List<String> cols;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getAction() {
        return action;
    }

    public String getUser() {
        return user;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public long getCategory() {
        return category;
    }

    public long getTime() {
        return time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<String> getCols() {
        return cols;
    }
}
