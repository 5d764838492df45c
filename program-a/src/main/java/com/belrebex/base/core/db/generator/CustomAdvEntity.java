/*
 * Persists one advert per greenDAO row with the fields the advert server sends, copying them as
 * plain values and checking none of them. The boxed fields (id, gmtModified, locId, showTime) can
 * hold null, so a missing value stays distinct from 0; the primitive int and long fields read 0
 * when never set. Whether an advert is currently shown, from source, the time window and isAlways,
 * is decided by the code that reads these rows.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored advert ("customize") of an organization, as the advert server sends it: banners,
 * pop-ups, search words and skins. {@code source} tells the kind (1 banner, 2 pop-up, 3 shown once
 * a day, 4 search words and skin), {@code locId} where it shows; it is shown between
 * {@code startTime} and {@code endTime} (ms; 0 = open) or always when {@code isAlways} is 1.
 * {@code cover} and {@code period} are kept as JSON text.
 */
@Entity
public class CustomAdvEntity {
    /**
     * Local autoincrement key, null before the first insert and separate from the advert's own
     * bidId and uid fields.
     */
    @Id(autoincrement = true)
    private Long id;
    private long orgId;
    private String name;
    private String imgUrl;
    private String descr;
    private String words;
    private String icon;
    private String action;
    private int actionType;
    /**
     * By the rule above, startTime 0 with endTime 5000 means no lower bound and an end at 5000 ms;
     * the check itself is made by readers.
     */
    private long startTime;
    private long endTime;
    private String creator;
    private String uid;
    private long gmtCreate;
    /**
     * Boxed unlike gmtCreate, so a row may have no modification time (null), while gmtCreate
     * always holds a number, 0 if unset.
     */
    private Long gmtModified;
    private int status;
    /**
     * A plain int, so an unset source reads 0, which matches none of the kinds 1 to 4.
     */
    private int source;
    private int target;
    private int flag;
    private int sort;
    /**
     * cover and period are stored as received text; any JSON parsing happens in readers, and a
     * malformed value is not detected on save.
     */
    private String cover;
    private String period;
    private long bidId;
    /**
     * Boxed: null means no location value, distinct from a location with id 0.
     */
    private Long locId;
    /**
     * Nullable Integer; callers unboxing it into an int must check for null first or get a
     * NullPointerException.
     */
    private Integer showTime;
    /**
     * An int flag rather than a boolean; only the value 1 is described above as always shown.
     */
    private int isAlways;

    public CustomAdvEntity() {
    }

    /**
     * Takes every column in declaration order, id first. With 26 arguments, several of the same
     * type side by side, swapping two of them still compiles, so keep the order in step with the
     * fields.
     */
    public CustomAdvEntity(Long id, long orgId, String name, String imgUrl, String descr, String words, String icon, String action, int actionType, long startTime, long endTime, String creator, String uid, long gmtCreate, Long gmtModified, int status, int source, int target, int flag, int sort, String cover, String period, long bidId, Long locId, Integer showTime, int isAlways) {
        this.id = id;
        this.orgId = orgId;
        this.name = name;
        this.imgUrl = imgUrl;
        this.descr = descr;
        this.words = words;
        this.icon = icon;
        this.action = action;
        this.actionType = actionType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.creator = creator;
        this.uid = uid;
        this.gmtCreate = gmtCreate;
        this.gmtModified = gmtModified;
        this.status = status;
        this.source = source;
        this.target = target;
        this.flag = flag;
        this.sort = sort;
        this.cover = cover;
        this.period = period;
        this.bidId = bidId;
        this.locId = locId;
        this.showTime = showTime;
        this.isAlways = isAlways;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public long getBidId() {
        return bidId;
    }

    public void setBidId(long bidId) {
        this.bidId = bidId;
    }

    public Long getLocId() {
        return locId;
    }

    public void setLocId(Long locId) {
        this.locId = locId;
    }

    public Integer getShowTime() {
        return showTime;
    }

    public void setShowTime(Integer showTime) {
        this.showTime = showTime;
    }

    public int getIsAlways() {
        return isAlways;
    }

    public void setIsAlways(int isAlways) {
        this.isAlways = isAlways;
    }
}
