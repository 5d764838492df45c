/*
 * Describes one address book dimension: an id, a title, and a list of organization units. Each
 * ouList unit stores its name, full name, parent id, order, flags and counts as strings, so
 * callers compare or parse them as text. DimensionAdapter shows ouname for each unit and marks the
 * unit whose ismyou equals "1".
 */
package com.quaralia.app.v820.main.contact.bean;

import java.util.List;

/**
 * 通讯录维度列表模型
 */
public class DimensionBean {

    public String dimensiongguid;
    /**
     * Null until set. DimensionAdapter replaces a null list with an empty one when given one.
     */
    public List<ouList> oulists;
    public String title;

    public String getDimensiongguid() {
        return dimensiongguid;
    }

    public List<ouList> getOulists() {
        return oulists;
    }

    public String getTitle() {
        return title;
    }

    public void setDimensiongguid(String dimensiongguid) {
        this.dimensiongguid = dimensiongguid;
    }

    public void setOulists(List<ouList> oulists) {
        this.oulists = oulists;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One organization unit. Even counts and order numbers are strings: usercount "12" must be
     * parsed to be used as a number, and ordering by ordernum as text puts "10" before "9".
     */
    public static class ouList {
        public String fullouname;
        /**
         * These has-child flags are strings, so a caller decides which text value means yes.
         * Nothing here limits their values.
         */
        public String haschildou;

        public String getHaschilduser() {
            return haschilduser;
        }

        public String haschilduser;
        /**
         * DimensionAdapter treats only "1" as the user's own unit. Its TextUtils.equals check lets
         * a null value simply not match.
         */
        public String ismyou;
        public String ordernum;
        public String ouguid;
        public String ouname;
        /**
         * Links the unit to its parent by id. Nothing here checks that the parent exists in the
         * same list.
         */
        public String parentouguid;
        public String usercount;

        public String getFullouname() {
            return fullouname;
        }

        public String getHaschildou() {
            return haschildou;
        }

        public String getIsmyou() {
            return ismyou;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getOuguid() {
            return ouguid;
        }

        public String getOuname() {
            return ouname;
        }

        public String getParentouguid() {
            return parentouguid;
        }

        public String getUsercount() {
            return usercount;
        }

        public void setFullouname(String fullouname) {
            this.fullouname = fullouname;
        }

        public void setHaschildou(String haschildou) {
            this.haschildou = haschildou;
        }

        public void setHaschilduser(String haschilduser) {
            this.haschilduser = haschilduser;
        }
        public void setIsmyou(String ismyou) {
            this.ismyou = ismyou;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public void setOuguid(String ouguid) {
            this.ouguid = ouguid;
        }

        public void setOuname(String ouname) {
            this.ouname = ouname;
        }

        public void setParentouguid(String parentouguid) {
            this.parentouguid = parentouguid;
        }

        public void setUsercount(String usercount) {
            this.usercount = usercount;
        }
    }

}
