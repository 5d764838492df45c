/*
 * Full contact record that can be compared field by field against another record and turned into a
 * ContentValues row with fixed column names. Both equality and the row cover the twenty scalar
 * fields; the secondoulist list takes part in neither.
 */
package com.quaralia.contact.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.List;

public class UserDetailBean {
    public String userguid;
    public String loginid;
    public String displayname;
    public String ordernumber;
    public String title;
    public String ouguid;
    public String ouname;
    /**
     * Defaults to empty, so an unset value is compared and stored as an empty string, not null.
     */
    public String baseouname = "";
    public String telephonehome;
    public String telephoneoffice;
    public String mobile;
    public String email;
    public String sex;
    public String fax;
    public String postaladdress;
    public String postalcode;
    public String sequenceid;
    public String shortmobile;
    public String photourl;
    public String pinyininitials;
    public List<SecondOUBean> secondoulist;

    /**
     * A null argument yields false. Otherwise the first field that differs under the null-tolerant
     * TextUtils.equals returns false, so two records that differ only in secondoulist are equal.
     */
    public boolean equals (UserDetailBean userDetailBean){
        if (userDetailBean==null){
            return false;
        }
        if (!TextUtils.equals(userguid,userDetailBean.userguid))
        {
            return false;
        }
        if (!TextUtils.equals(loginid,userDetailBean.loginid))
        {
            return false;
        }
        if (!TextUtils.equals(displayname,userDetailBean.displayname))
        {
            return false;
        }
        if (!TextUtils.equals(ouguid,userDetailBean.ouguid))
        {
            return false;
        }
        if (!TextUtils.equals(ouname,userDetailBean.ouname))
        {
            return false;
        }
        if (!TextUtils.equals(baseouname,userDetailBean.baseouname))
        {
            return false;
        }
        if (!TextUtils.equals(ordernumber,userDetailBean.ordernumber))
        {
            return false;
        }
        if (!TextUtils.equals(title,userDetailBean.title))
        {
            return false;
        }
        if (!TextUtils.equals(telephoneoffice,userDetailBean.telephoneoffice))
        {
            return false;
        }
        if (!TextUtils.equals(telephonehome,userDetailBean.telephonehome))
        {
            return false;
        }
        if (!TextUtils.equals(mobile,userDetailBean.mobile))
        {
            return false;
        }
        if (!TextUtils.equals(email,userDetailBean.email))
        {
            return false;
        }
        if (!TextUtils.equals(sex,userDetailBean.sex))
        {
            return false;
        }
        if (!TextUtils.equals(fax,userDetailBean.fax))
        {
            return false;
        }if (!TextUtils.equals(postaladdress,userDetailBean.postaladdress))
        {
            return false;
        }
        if (!TextUtils.equals(postalcode,userDetailBean.postalcode))
        {
            return false;
        }
        if (!TextUtils.equals(sequenceid,userDetailBean.sequenceid))
        {
            return false;
        }
        if (!TextUtils.equals(shortmobile,userDetailBean.shortmobile))
        {
            return false;
        }
        if (!TextUtils.equals(photourl,userDetailBean.photourl))
        {
            return false;
        }
        if (!TextUtils.equals(pinyininitials,userDetailBean.pinyininitials))
        {
            return false;
        }

        return true;
    }

    /**
     * Builds a new ContentValues on each call with one entry per scalar field. Null fields are put
     * as explicit nulls rather than left out, so an update using these values sets those columns
     * to NULL.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // Column keys differ in spelling and case from the field names; for example, userguid goes
        // to UserGuid and telephoneoffice to Telephoneoffice.
        cv.put("UserGuid", userguid);
        cv.put("LoginId", loginid);
        cv.put("DisplayName", displayname);
        cv.put("OuGuid", ouguid);
        cv.put("OuName", ouname);
        cv.put("OrderNumber", ordernumber);
        cv.put("Title", title);
        cv.put("Telephoneoffice", telephoneoffice);
        cv.put("Telephonehome", telephonehome);
        cv.put("Mobile", mobile);
        cv.put("Email", email);
        cv.put("Sex", sex);
        cv.put("Fax", fax);
        cv.put("PostalAddress", postaladdress);
        cv.put("PostalCode", postalcode);
        // The backquotes are part of the key, so the column name reaches SQL as a quoted
        // identifier.
        cv.put("`SequenceId`", sequenceid);
        cv.put("ShortMobile", shortmobile);
        cv.put("PhotoUrl",photourl);
        cv.put("PinYinInitials",pinyininitials);
        // Because baseouname starts as an empty string, this column receives an empty string
        // rather than null unless the field was set to null.
        cv.put("BaseOuName",baseouname);
        return cv;
    }
}
