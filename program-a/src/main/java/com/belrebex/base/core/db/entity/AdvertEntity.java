/*
 * greenDAO entity for one advert row: an image, an action string and display settings for each
 * organization and position, with a getter and setter for each column.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An organization's advert for a position (0 = splash screen); over 0 lets the user skip it.
 */
@Entity
public class AdvertEntity {

    /**
     * Boxed so it can be null; with autoincrement, greenDAO assigns the key when a row with a null
     * id is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    private long orgId;
    private int position;
    private String imgUrl;
    /**
     * Kept as an opaque string; this class does not parse it.
     */
    private String action;
    private int over;
    private int splashScreenTime;

    /**
     * Empty constructor for building a row with the setters.
     */
    public AdvertEntity() {
    }

    /**
     * Sets every column at once, including id; pass null for id to let insert assign one.
     */
    public AdvertEntity(Long id, long orgId, int position, String imgUrl, String action, int over, int splashScreenTime) {
        this.id = id;
        this.orgId = orgId;
        this.position = position;
        this.imgUrl = imgUrl;
        this.action = action;
        this.over = over;
        this.splashScreenTime = splashScreenTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getSplashScreenTime() {
        return splashScreenTime;
    }

    public void setSplashScreenTime(int splashScreenTime) {
        this.splashScreenTime = splashScreenTime;
    }

}
