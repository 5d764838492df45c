/*
 * Carries one contact or organisation member (ids, name, phones and job data) and passes it
 * between screens as a Parcelable or as a Serializable. The Parcel constructor and writeToParcel
 * must keep the same field order, and CREATOR rebuilds an instance through that constructor. The
 * setFrom methods fill name and mobile from a device contact, a business card or a friend; of
 * these, only the friend one sets the uid. getUid, getSelectId and the Selectable type "user" let
 * selection screens key users by their uid as text.
 */
package com.belrebex.qoffice.biz.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.rolodex.bean.SearchRolodexInfo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.Selectable;

import java.io.Serializable;

/**
 * <pre>
 *     summary: 联系人对象
 * </pre>
 */
public class UserVo implements Parcelable, Serializable, IUserVo, Selectable {

    @Expose
    public long uid;
    @Expose
    public long orgId;
    @Expose
    public long departmentId;
    @Expose
    public String name;
    @Expose
    public String mobile;

    public String email;

    public String title;

    public String departName;

    public String deptName;

    public String postLevel;

    public String orgName;

    public String homePhone;

    public String workPhone;

    public String workPhone2;

    public String shortNum;

    public String shortNum2;

    public String fax;

    public String virtualCode;

    public String virtualCellPhone;

    public String personalCellPhone;

    public String customField;

    public String jobCode;

    public int sex;

    /**
     * Both constructors keep these defaults; reading from a parcel overwrites them.
     */
    public int type = 0;

    public boolean isLogin = true;

    public UserVo() {
    }

    public UserVo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; both must change together.
     */
    protected UserVo(Parcel in) {
        uid = in.readLong();
        orgId = in.readLong();
        departmentId = in.readLong();
        name = in.readString();
        mobile = in.readString();
        email = in.readString();
        title = in.readString();
        departName = in.readString();
        deptName = in.readString();
        postLevel = in.readString();
        orgName = in.readString();
        homePhone = in.readString();
        workPhone = in.readString();
        workPhone2 = in.readString();
        shortNum = in.readString();
        shortNum2 = in.readString();
        fax = in.readString();
        virtualCode = in.readString();
        virtualCellPhone = in.readString();
        personalCellPhone = in.readString();
        customField = in.readString();
        jobCode = in.readString();
        sex = in.readInt();
        type = in.readInt();
        // The boolean travels as one byte written as 1 or 0; any non-zero byte reads back as true.
        isLogin = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three longs, nineteen strings, two ints, then one byte for isLogin, in the same sequence
        // the Parcel constructor reads.
        dest.writeLong(uid);
        dest.writeLong(orgId);
        dest.writeLong(departmentId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(title);
        dest.writeString(departName);
        dest.writeString(deptName);
        dest.writeString(postLevel);
        dest.writeString(orgName);
        dest.writeString(homePhone);
        dest.writeString(workPhone);
        dest.writeString(workPhone2);
        dest.writeString(shortNum);
        dest.writeString(shortNum2);
        dest.writeString(fax);
        dest.writeString(virtualCode);
        dest.writeString(virtualCellPhone);
        dest.writeString(personalCellPhone);
        dest.writeString(customField);
        dest.writeString(jobCode);
        dest.writeInt(sex);
        dest.writeInt(type);
        dest.writeByte((byte) (isLogin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    public static final Creator<UserVo> CREATOR = new Creator<UserVo>() {
        @Override
        public UserVo createFromParcel(Parcel in) {
            return new UserVo(in);
        }

        @Override
        public UserVo[] newArray(int size) {
            return new UserVo[size];
        }
    };

    /**
     * Takes name and phone from a device contact; the uid stays 0, so the user is matched by mobile.
     */
    public void setFromContacts(Contacts contacts) {
        name = contacts.getName();
        mobile = contacts.getPhoneNumber();
    }

    /**
     * Takes name and phone from a business card; the uid stays 0.
     */
    public void setFromRolodex(SearchRolodexInfo searchRolodexInfo) {
        // Leaves name and mobile untouched when the card or its info is missing.
        if (searchRolodexInfo != null && searchRolodexInfo.getRolodexInfo() != null) {
            name = searchRolodexInfo.getRolodexInfo().getName();
            mobile = searchRolodexInfo.getRolodexInfo().getMobile();
        }
    }

    /**
     * Takes uid, name and phone from a friend.
     */
    public void setFromFriend(FriendVo friendVo) {
        // The parse comes first, so a non-numeric friend uid throws NumberFormatException before
        // any field is changed.
        uid = Long.parseLong(friendVo.getUid());
        name = friendVo.getName();
        mobile = friendVo.getMobile();
    }

    public long getUserId() {
        return uid;
    }

    /**
     * The uid as a string, the key selection maps use.
     */
    public String getUid() {
        // A uid never set gives "0".
        return String.valueOf(uid);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }

    @Override
    public String getSelectId() {
        // Same text as getUid, so selections keyed by either method agree.
        return String.valueOf(uid);
    }

    @Override
    public String getSelectType() {
        // The same kind for every user, which lets selection code tell users apart from other
        // Selectable types.
        return "user";
    }
}
