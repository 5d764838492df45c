/*
 * Holds the full record of one person as plain public fields with getters and setters, plus a
 * secondoulist of extra entries, each a SecondOuList bean. It carries every field of
 * OrganizationBean.UserlistBean under the same names, and adds string fields such as
 * telephoneoffice, mobile, email, postaladdress, sex and pinyininitials. Nothing is computed or
 * checked: every getter returns its field as stored, every setter overwrites it, and any field
 * never set stays null.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class UsualFixBean {

    public String sequenceid;
    public String userguid;
    public String loginid;
    public String displayname;
    /**
     * Boxed, so it is null when unset. Compare it with Boolean.TRUE rather than unboxing it
     * directly, which would throw NullPointerException.
     */
    public Boolean photoexist;
    public String src;
    public String state;
    public String title;
    public String ordernumber;
    /**
     * telephoneoffice, fax, mobile, shortmobile and telephonehome are all Strings. Whatever text
     * was set is kept as is, leading zeros included, and no format is checked.
     */
    public String telephoneoffice;
    public String fax;
    public String mobile;
    public String shortmobile;
    public String email;
    public String postaladdress;
    public String postalcode;
    public String ouguid;
    public String baseouname;
    public String backgroundcolor;
    /**
     * A stored String like the rest. Nothing here derives it from displayname, so it is only as
     * current as whatever last set it.
     */
    public String pinyininitials;
    /**
     * Stored as free text. No set of allowed values is enforced here.
     */
    public String sex;
    public String telephonehome;
    public String ccworksequenceid;
    /**
     * Kept apart from src and photoexist. Setting any one of the three leaves the other two
     * unchanged.
     */
    public String photourl;

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    /**
     * Null until set. getSecondoulist returns this same list object, so callers that add or remove
     * entries change the bean's own list.
     */
    public List<SecondOuList> secondoulist;

    public String getSequenceid() {
        return sequenceid;
    }

    public void setSequenceid(String sequenceid) {
        this.sequenceid = sequenceid;
    }

    public String getUserguid() {
        return userguid;
    }

    public void setUserguid(String userguid) {
        this.userguid = userguid;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public Boolean getPhotoexist() {
        return photoexist;
    }

    public void setPhotoexist(Boolean photoexist) {
        this.photoexist = photoexist;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getTelephoneoffice() {
        return telephoneoffice;
    }

    public void setTelephoneoffice(String telephoneoffice) {
        this.telephoneoffice = telephoneoffice;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShortmobile() {
        return shortmobile;
    }

    public void setShortmobile(String shortmobile) {
        this.shortmobile = shortmobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostaladdress() {
        return postaladdress;
    }

    public void setPostaladdress(String postaladdress) {
        this.postaladdress = postaladdress;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getOuguid() {
        return ouguid;
    }

    public void setOuguid(String ouguid) {
        this.ouguid = ouguid;
    }

    public String getBaseouname() {
        return baseouname;
    }

    public void setBaseouname(String baseouname) {
        this.baseouname = baseouname;
    }

    public String getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(String backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public String getPinyininitials() {
        return pinyininitials;
    }

    public void setPinyininitials(String pinyininitials) {
        this.pinyininitials = pinyininitials;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTelephonehome() {
        return telephonehome;
    }

    public void setTelephonehome(String telephonehome) {
        this.telephonehome = telephonehome;
    }

    public String getCcworksequenceid() {
        return ccworksequenceid;
    }

    public void setCcworksequenceid(String ccworksequenceid) {
        this.ccworksequenceid = ccworksequenceid;
    }

    public List<SecondOuList> getSecondoulist() {
        return secondoulist;
    }

    public void setSecondoulist(List<SecondOuList> secondoulist) {
        this.secondoulist = secondoulist;
    }

    /**
     * One extra entry of secondoulist. Its guid, name, title, tel and ordernumber are all Strings
     * and all null until set. As a static nested class it holds no reference back to the enclosing
     * UsualFixBean.
     */
    public static class SecondOuList {
        public String secondouguid;
        public String secondouname;
        /**
         * Separate from the outer title. An entry can carry a different value, and changing one
         * leaves the other as it was.
         */
        public String title;
        public String tel;
        public String ordernumber;

        public String getSecondouguid() {
            return secondouguid;
        }

        public void setSecondouguid(String secondouguid) {
            this.secondouguid = secondouguid;
        }

        public String getSecondouname() {
            return secondouname;
        }

        public void setSecondouname(String secondouname) {
            this.secondouname = secondouname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }
    }
}
