/*
 * Read-only holder for a matched contact's name, mobile and uid. It has no setters, so the values
 * come only from whatever fills the fields directly.
 */
package com.belrebex.qoffice.biz.friends.model;

import java.io.Serializable;

/**
 * A phone contact that matched a registered user.
 */
public class ContactsMatchedVo implements Serializable {

    private String name;

    private String mobile;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    private String uid;

    public String getUid() {
        return uid;
    }
}
