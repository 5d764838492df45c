/*
 * Holds one app group as a tree node: its own apps plus child groups of the same class, built by
 * the mapper from the app center response.
 */
package com.belrebex.qoffice.biz.function.model;

import java.util.ArrayList;

/**
 * 工作台应用分组
 */
public class FunctionGroup {
    private long groupId;
    private String groupName;
    /**
     * 1 可编辑的分组
     */
    private int type;
    /**
     * Either list may be null when the response has none, and FunctionAdapter and FunctionManager
     * check for null before walking them.
     */
    private ArrayList<FunctionDetail> appList;
    private ArrayList<FunctionGroup> groupList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<FunctionDetail> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<FunctionDetail> appList) {
        this.appList = appList;
    }

    public ArrayList<FunctionGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<FunctionGroup> groupList) {
        this.groupList = groupList;
    }
}
