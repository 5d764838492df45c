/*
 * Holds a list of contact entries, each a ListBean of string values plus a photo flag. The class
 * only stores and returns values; it does no parsing or checking.
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * 如果员工联系方式中有userlist
 */

public class ContactData {
    /**
     * The field is named userlist, while the accessors getList and setList refer to it as list.
     * Mapping by field name sees userlist, and mapping by accessor name sees list. The list is
     * stored and returned by reference, not copied.
     */
    public List<ListBean> userlist;

    public List<ListBean> getList() {
        return userlist;
    }

    public void setList(List<ListBean> list) {
        this.userlist = list;
    }

    /**
     * One contact entry. Every value is a String, even ordernumber, so sorting by it compares text
     * unless a caller parses it: "10" sorts before "9".
     */
    public static class ListBean {
        public String baseouname;
        public String groupguid;
        public String letter;
        public String objectguid;
        public String objectname;
        public String ordernumber;
        public String ouguid;
        public String ouname;
        /**
         * A Boolean object rather than a primitive, so it can be null when unset as well as true
         * or false. Unboxing a null value would throw.
         */
        public Boolean photoexist;
        public String photourl;
        public String sequenceid;
        public String title;

        public String getBaseouname() {
            return baseouname;
        }

        public String getGroupguid() {
            return groupguid;
        }

        public String getLetter() {
            return letter;
        }

        public String getObjectguid() {
            return objectguid;
        }

        public String getObjectname() {
            return objectname;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public Boolean getPhotoexist() {
            return photoexist;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getSequenceid() {
            return sequenceid;
        }

        public String getTitle() {
            return title;
        }

        public void setBaseouname(String baseouname) {
            this.baseouname = baseouname;
        }

        public void setGroupguid(String groupguid) {
            this.groupguid = groupguid;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public void setObjectguid(String objectguid) {
            this.objectguid = objectguid;
        }

        public void setObjectname(String objectname) {
            this.objectname = objectname;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setPhotoexist(Boolean photoexist) {
            this.photoexist = photoexist;
        }

        public void setPhotourl(String photourl) {
            this.photourl = photourl;
        }

        public void setSequenceid(String sequenceid) {
            this.sequenceid = sequenceid;
        }

        public void setTitle(String title) {
            this.title = title;
        }


    }
}
