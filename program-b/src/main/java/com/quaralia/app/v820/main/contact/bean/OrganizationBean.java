/*
 * Holds one response shape made of two lists, oulist and userlist, whose elements are plain nested
 * beans with public fields and matching getters and setters. There is no logic here. Every getter
 * returns its field as stored and every setter replaces it, so a list handed out by getOulist or
 * getUserlist is the same object the bean keeps, and changes to it show through. Fields left unset
 * stay null, except ismyou, which is an int and reads 0.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

public class OrganizationBean {
    /**
     * Null until set. The public field and setOulist write the same reference, so either path
     * works and no copy is made.
     */
    public List<OulistBean> oulist;

    public List<OulistBean> getOulist() {
        return oulist;
    }

    public List<UserlistBean> userlist;

    public List<UserlistBean> getUserlist() {
        return userlist;
    }

    public void setOulist(List<OulistBean> oulist) {
        this.oulist = oulist;
    }

    public void setUserlist(List<UserlistBean> userlist) {
        this.userlist = userlist;
    }

    /**
     * One entry of oulist. Apart from ismyou, every field is a String, including oucount,
     * usercount, haschildou and haschilduser, so any numeric or yes/no reading of them is left to
     * the caller.
     */
    public static class OulistBean {
        public String fullouname;
        public String haschildou;
        /**
         * The only primitive field in this class. It cannot hold null and is 0 whenever no value
         * was set.
         */
        public int ismyou;
        public String oucount;
        public String usercount;
        public String haschilduser;
        public String ouname;
        /**
         * Spelled ordernum here, while UserlistBean and UsualFixBean spell theirs ordernumber, so
         * code that maps fields by name must use each spelling as it stands.
         */
        public String ordernum;
        public String ouguid;
        public String parentouguid;


        public String getFullouname() {
            return fullouname;
        }

        public String getHaschildou() {
            return haschildou;
        }

        public int getIsmyou() {
            return ismyou;
        }

        public String getOucount() {
            return oucount;
        }

        public String getUsercount() {
            return usercount;
        }

        public String getHaschilduser() {
            return haschilduser;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getOuguid() {
            return ouguid;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public String getParentouguid() {
            return parentouguid;
        }

        public void setParentouguid(String parentouguid) {
            this.parentouguid = parentouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setHaschildou(String haschildou) {
            this.haschildou = haschildou;
        }

        public void setIsmyou(int ismyou) {
            this.ismyou = ismyou;
        }

        public void setOucount(String oucount) {
            this.oucount = oucount;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }

        public void setHaschilduser(String haschilduser) {
            this.haschilduser = haschilduser;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }
    }

    /**
     * One entry of userlist. Every field here also appears in UsualFixBean under the same name,
     * while that class adds more, such as telephoneoffice, mobile, email and secondoulist.
     */
    public static class UserlistBean {
        public String sequenceid;
        public String loginid;
        public String displayname;
        /**
         * Boxed Boolean, so it stays null when unset. Unboxing a null value in an if or with !
         * throws NullPointerException, so test it for null or compare it with Boolean.TRUE.
         */
        public Boolean photoexist;
        public String src;
        public String state;
        public String userguid;
        public String title;
        public String ccworksequenceid;
        public String ordernumber;
        public String baseouname;
        public String backgroundcolor;
        public String photourl;

        public String getSequenceid() {
            return sequenceid;
        }

        public String getLoginid() {
            return loginid;
        }


        public String getOrdernumber() {
            return ordernumber;
        }

        public String getDisplayname() {
            return displayname;
        }

        public Boolean getPhotoexist() {
            return photoexist;
        }

        public String getSrc() {
            return src;
        }

        public String getState() {
            return state;
        }

        public String getUserguid() {
            return userguid;
        }

        public String getTitle() {
            return title;
        }

        public String getCcworksequenceid() {
            return ccworksequenceid;
        }


        public String getBaseouname() {
            return baseouname;
        }

        public String getBackgroundcolor() {
            return backgroundcolor;
        }

        public String getPhotourl() {
            return photourl;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setSequenceid(String sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setLoginid(String loginid) {
            this.loginid = loginid;
        }

        public void setDisplayname(String displayname) {
            this.displayname = displayname;
        }

        public void setPhotoexist(Boolean photoexist) {
            this.photoexist = photoexist;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserguid(String userguid) {
            this.userguid = userguid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCcworksequenceid(String ccworksequenceid) {
            this.ccworksequenceid = ccworksequenceid;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }


        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public void setBackgroundcolor(String backgroundcolor) {
            this.backgroundcolor = backgroundcolor;
        }
    }


}
