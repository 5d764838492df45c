/*
 * Holds one greenDAO row per tapped app or shortcut and day, counting the taps in count. The class
 * only stores values and merges nothing, so keeping a single row per app, organization, type,
 * shortcut and day is up to whoever writes the rows.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One day's taps on an app or shortcut of an organization: how often it was opened that day
 * ("yyyy-MM-dd"), used to order the apps by use.
 */
@Entity
public class AppClickEntity {

    /**
     * Boxed so it can be null before insert, which lets greenDAO assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String appId;
    private long orgId;
    private int type;
    private String shortCutId;
    /**
     * Kept as text. In the fixed-width, zero-padded form yyyy-MM-dd, text order equals date order,
     * so string comparisons sort days correctly.
     */
    private String day;
    private int count;

    public AppClickEntity() {
    }

    public AppClickEntity(Long id, String appId, long orgId, int type, String shortCutId, String day, int count) {
        this.id = id;
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.day = day;
        this.count = count;
    }

    /**
     * For new rows: id stays null so the insert assigns one.
     */
    public AppClickEntity(String appId, long orgId, int type, String shortCutId, String day, int count) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.day = day;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(String shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
