/*
 * Holds one person's detail record: identity, phone numbers with separate prefix fields, contact
 * and office data, group membership, and a list of work entries. The record and both nested types
 * implement Serializable, so a whole record, including grouplist and workinfos, can pass through
 * Java serialization as long as the List held in workinfos is itself serializable. The class only
 * stores values; it does no parsing, formatting or validation. Several flags, such as isstaruser
 * and sex, are plain strings, so callers compare them as text.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 人员详情模型
 */
public class ContactPeopleDetailBean implements Serializable {
    public String sequenceid; //用户序列ID
    public String displayname; //用户姓名
    /**
     * Stored separately from sequenceid. Nothing in this class links the two.
     */
    public String ccworksequenceid;
    public String photourl;//用户头像URL
    /**
     * A Boolean object, so null means unset and differs from false. Callers unboxing it must
     * handle null.
     */
    public Boolean photoexist; //是否存在头像
    public String pinyininitials;//用户姓名拼音简写
    public String mobile; //用户手机
    /**
     * Each prefix value is kept apart from its number. Nothing here joins them, so any combining
     * is left to the caller.
     */
    public String mobiletip;//用户手机前置
    public String shortmobile;//用户短号
    public String email; //用户邮箱
    public String fax; //用户传真
    public String title; //用户职位
    public String responsibilitiy;//用户岗位职权
    public String telephonehome;//用户家庭电话
    public String telephonehometip;//用户家庭电话前置
    public String telephoneoffice; //用户公司电话
    public String telephoneofficetip;//用户公司电话前置
    public String postalcode;//用户邮编
    public String postaladdress;//用户公司地址
    public String loginid;//用户帐号
    public String sex;//用户性别
    public String src;
    public String backgroundcolor;
    /**
     * Holds group ids and names as one string each. This class does no splitting of those strings.
     */
    public GroupList grouplist;
    /**
     * A string, not a boolean, so a check must compare text values.
     */
    public String isstaruser;
    public String carnum;
    public String userguid;
    /**
     * Several work entries may sit beside the single person-level title and fax fields above; each
     * entry carries its own title, fax and office data.
     */
    public List<WorkInfo> workinfos;

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getCcworksequenceid() {
        return ccworksequenceid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public GroupList getGrouplist() {
        return grouplist;
    }

    public String getIsstaruser() {
        return isstaruser;
    }

    public String getLoginid() {
        return loginid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobiletip() {
        return mobiletip;
    }

    public Boolean getPhotoexist() {
        return photoexist;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getPinyininitials() {
        return pinyininitials;
    }

    public String getPostaladdress() {
        return postaladdress;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getResponsibilitiy() {
        return responsibilitiy;
    }

    public String getSequenceid() {
        return sequenceid;
    }

    public String getSex() {
        return sex;
    }

    public String getShortmobile() {
        return shortmobile;
    }

    public String getSrc() {
        return src;
    }

    public String getTelephonehome() {
        return telephonehome;
    }

    public String getTelephonehometip() {
        return telephonehometip;
    }

    public String getTelephoneoffice() {
        return telephoneoffice;
    }

    public String getTelephoneofficetip() {
        return telephoneofficetip;
    }

    public String getTitle() {
        return title;
    }

    public String getUserguid() {
        return userguid;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record. It is null
     * until set.
     */
    public List<WorkInfo> getWorkinfos() {
        return workinfos;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public void setCcworksequenceid(String ccworksequenceid) {
        this.ccworksequenceid = ccworksequenceid;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * Replaces the whole group object. A null argument clears membership data rather than emptying
     * it.
     */
    public void setGrouplist(GroupList grouplist) {
        this.grouplist = grouplist;
    }

    public void setIsstaruser(String isstaruser) {
        this.isstaruser = isstaruser;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobiletip(String mobiletip) {
        this.mobiletip = mobiletip;
    }

    public void setPhotoexist(Boolean photoexist) {
        this.photoexist = photoexist;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setPinyininitials(String pinyininitials) {
        this.pinyininitials = pinyininitials;
    }

    public void setPostaladdress(String postaladdress) {
        this.postaladdress = postaladdress;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public void setResponsibilitiy(String responsibilitiy) {
        this.responsibilitiy = responsibilitiy;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShortmobile(String shortmobile) {
        this.shortmobile = shortmobile;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTelephonehome(String telephonehome) {
        this.telephonehome = telephonehome;
    }

    public void setTelephonehometip(String telephonehometip) {
        this.telephonehometip = telephonehometip;
    }

    public void setTelephoneoffice(String telephoneoffice) {
        this.telephoneoffice = telephoneoffice;
    }

    public void setTelephoneofficetip(String telephoneofficetip) {
        this.telephoneofficetip = telephoneofficetip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public void setWorkinfos(List<WorkInfo> workinfos) {
        this.workinfos = workinfos;
    }

    /**
     * Group membership as two strings, ids and names. Keeping them in step is left to whoever
     * fills them.
     */
    public static class GroupList implements Serializable {
        public String groupguids;
        public String groupnames;

        public String getGroupguids() {
            return groupguids;
        }

        public String getGroupnames() {
            return groupnames;
        }

        public void setGroupguids(String groupguids) {
            this.groupguids = groupguids;
        }

        public void setGroupnames(String groupnames) {
            this.groupnames = groupnames;
        }
    }

    /**
     * One work entry with its own unit, title, office address, phone and fax. These are separate
     * from the person-level fields of the same names.
     */
    public static class WorkInfo implements Serializable {
        public String baseouname;
        public String fax;
        public String officeaddress;
        public String officetel;
        public String ouguid;
        public String ouname;
        public String title;

        public String getBaseouname() {
            return baseouname;
        }

        public String getFax() {
            return fax;
        }

        public String getOfficeaddress() {
            return officeaddress;
        }

        public String getOfficetel() {
            return officetel;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public String getTitle() {
            return title;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setOfficeaddress(String officeaddress) {
            this.officeaddress = officeaddress;
        }

        public void setOfficetel(String officetel) {
            this.officetel = officetel;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
