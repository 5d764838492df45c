package com.belrebex.base.core.db.entity;

/**
 * A request to join a group chat: who joins ({@code name}), the group, and who brought them in
 * ({@code srcName}, empty when they asked themselves).
 */
public class JoinGroupEntity {

    private String srcName;
    private String name;
    private String groupName;

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
