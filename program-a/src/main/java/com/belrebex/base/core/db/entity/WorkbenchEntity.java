/*
 * Stores workbench items as greenDAO rows for local calendar lookups. The class holds only values:
 * three long time fields whose meaning and unit come from the code that fills and queries them,
 * and joiners kept as one String rather than a list.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A workbench item (schedule, meeting, holiday, ...) cached for the local calendar queries.
 */
@Entity
public class WorkbenchEntity {

    /**
     * Null until inserted; greenDAO then assigns the autoincrement key.
     */
    @Id(autoincrement = true)
    private Long id;
    private int workbenchType;
    private String title;
    private String fromUser;
    /**
     * All joiners sit in a single text column; splitting it, if needed, is done by readers.
     */
    private String teamJoiners;
    /**
     * beginTime, startTime and endTime are independent columns; nothing here keeps them in order.
     */
    private long beginTime;
    private long startTime;
    private long endTime;

    public WorkbenchEntity() {
    }

    /**
     * The only constructor with values also takes id, so callers creating a new row pass null to
     * let the insert assign one.
     */
    public WorkbenchEntity(Long id, int workbenchType, String title, String fromUser, String teamJoiners, long beginTime, long startTime, long endTime) {
        this.id = id;
        this.workbenchType = workbenchType;
        this.title = title;
        this.fromUser = fromUser;
        this.teamJoiners = teamJoiners;
        this.beginTime = beginTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWorkbenchType() {
        return workbenchType;
    }

    public void setWorkbenchType(int workbenchType) {
        this.workbenchType = workbenchType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getTeamJoiners() {
        return teamJoiners;
    }

    public void setTeamJoiners(String teamJoiners) {
        this.teamJoiners = teamJoiners;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
