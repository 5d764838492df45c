package com.quaralia.contact.bean;

import android.content.ContentValues;

/**
 * A further department a person belongs to (UserDetailBean.secondoulist); stored in the offline
 * directory's Frame_SecondOU table with the person's UserGuid added by ContactDao.
 */
public class SecondOUBean {
    public String secondouguid;
    public String title;
    public String ordernumber;

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("OuGuid", secondouguid);
        cv.put("Title", title);
        cv.put("OrderNumber", ordernumber);
        return cv;
    }
}
