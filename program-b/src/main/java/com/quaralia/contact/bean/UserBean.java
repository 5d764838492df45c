/*
 * Contact list entry that sorts by order number and then by pinyin initials, with a field-by-field
 * equality check over six identifying and display fields.
 */
package com.quaralia.contact.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBean implements Comparable<UserBean>, Serializable {
    public String userguid;
    public String loginid;
    public String displayname;
    public String ordernumber;
    public String title;
    public String photourl;
    public String ouguid;
    public String ouname;
    public String baseouname;
    public String sequenceid;
    public String pinyininitials;

    /**
     * Compares userguid, loginid, displayname, ordernumber, title and photourl with the
     * null-tolerant TextUtils.equals; the org and pinyin fields are not compared.
     */
    public boolean equals (UserBean userBean){
        if (!TextUtils.equals(userguid,userBean.userguid))
        {
            return false;
        }
        if (!TextUtils.equals(loginid,userBean.loginid))
        {
            return false;
        }
        if (!TextUtils.equals(displayname,userBean.displayname))
        {
            return false;
        }
        if (!TextUtils.equals(ordernumber,userBean.ordernumber))
        {
            return false;
        }
        if (!TextUtils.equals(title,userBean.title))
        {
            return false;
        }
        if (!TextUtils.equals(photourl,userBean.photourl))
        {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(UserBean u2) {
        UserBean u1 = this;
        // Replaces null ordernumber and pinyininitials with empty strings on both beans, so
        // sorting permanently changes the compared objects.
        if (u1.ordernumber==null){
            u1.ordernumber = "";
        }
        if (u2.ordernumber==null){
            u2.ordernumber = "";
        }
        if (u1.pinyininitials==null){
            u1.pinyininitials = "";
        }
        if (u2.pinyininitials==null){
            u2.pinyininitials = "";
        }
        if (TextUtils.equals(u1.ordernumber, u2.ordernumber)) {
            return u1.pinyininitials.compareTo(u2.pinyininitials);
        } else {
            // 按数值比较排序号，失败时按字符串比较
            try {
                long i=Long.parseLong(u1.ordernumber);
                long i2=Long.parseLong(u2.ordernumber);
                // Larger numbers sort first: ordernumber 3 against 10 gives result 7 and returns
                // 1, so 10 precedes 3. Unequal strings with equal values, such as 05 and 5, return
                // 0.
                long result = i2 - i;
                if (result == 0) {
                    return 0;
                } else {
                    return result > 0 ? 1 : -1;
                }
            }catch (Exception e){
                e.printStackTrace();
                // Also descending: with order numbers a and b, b sorts before a.
                return u2.ordernumber.compareTo(u1.ordernumber);
            }
        }
    }
}
