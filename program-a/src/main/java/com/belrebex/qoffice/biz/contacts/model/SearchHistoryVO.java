/*
 * Search-history entry that can be built from a contact, a user, a group, an app or a small app.
 * Each constructor fills uid, name and saveType and stamps saveTime with the current time.
 * saveType records which source was used, and so which of appInfo and smallAppInfo is set, if
 * either. Equality depends on uid alone, so two entries with the same uid count as the same
 * history item.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import com.belrebex.core.widget.tagview.IconTagViewData;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.router.model.MemberAble;

public class SearchHistoryVO implements MemberAble, IconTagViewData {

    /**
     * Its meaning depends on the source: a contact id, a user uid, a group cid, or an app id
     * followed directly by the app name.
     */
    private String uid;
    private String icon;
    private String name;
    private int type;
    private long orgId;
    private long saveTime;
    private String phone;
    private int saveType;
    /**
     * Values for saveType, one for each constructor source. Both contact and user entries use
     * SAVE_TYPE_USER.
     */
    public static final int SAVE_TYPE_USER = 0;
    public static final int SAVE_TYPE_GROUP = 1;
    public static final int SAVE_TYPE_APP = 2;
    public static final int SAVE_TYPE_SMALL_APP = 3;
    private FunctionDetail appInfo;
    private SmallAppInfo smallAppInfo;

    /**
     * Only contact entries record a phone number. type and orgId stay 0.
     */
    public SearchHistoryVO(Contacts contacts) {
        uid = String.valueOf(contacts.getContactId());
        name = contacts.getName();
        phone = contacts.getPhoneNumber();
        saveType = SAVE_TYPE_USER;
        saveTime = System.currentTimeMillis();

    }

    public SearchHistoryVO(UserVo userVo) {
        this.uid = String.valueOf(userVo.uid);
        this.name = userVo.name;
        this.type = userVo.type;
        this.orgId = userVo.orgId;
        saveType = SAVE_TYPE_USER;
        saveTime = System.currentTimeMillis();

    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public FunctionDetail getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(FunctionDetail appInfo) {
        this.appInfo = appInfo;
    }

    public SearchHistoryVO(FunctionDetail appInfo) {
        this.appInfo = appInfo;
        // Concatenates with no separator, so an app id "12" and the name "Mail" give "12Mail".
        this.uid = appInfo.getAppId() + appInfo.getAppName();
        this.name = appInfo.getAppName();
        this.icon = appInfo.getIconUrl();
        saveType = SAVE_TYPE_APP;

        saveTime = System.currentTimeMillis();
    }

    public SearchHistoryVO(SmallAppInfo smallAppInfo) {
        this.smallAppInfo = smallAppInfo;
        this.uid = smallAppInfo.getAppId() + smallAppInfo.getAppName();
        this.name = smallAppInfo.getAppName();
        this.icon = smallAppInfo.getIconUrl();
        if (TextUtils.isEmpty(icon)) {
            this.icon = "res://com.galsania.yiyang/2131231363";
        }
        saveType = SAVE_TYPE_SMALL_APP;

        saveTime = System.currentTimeMillis();
    }

    public SmallAppInfo getSmallAppInfo() {
        return smallAppInfo;
    }

    public void setSmallAppInfo(SmallAppInfo smallAppInfo) {
        this.smallAppInfo = smallAppInfo;
    }


    /**
     * Group entries carry no icon and no phone.
     */
    public SearchHistoryVO(GroupVo groupVo) {
        this.uid = String.valueOf(groupVo.cid);
        this.name = groupVo.name;
        saveType = SAVE_TYPE_GROUP;

        saveTime = System.currentTimeMillis();
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistoryVO that = (SearchHistoryVO) o;

        // Throws NullPointerException if this entry's uid is null.
        return uid.equals(that.uid);

    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if uid or name is null.
        int result = uid.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }
}
