/*
 * One entry from the phone's address book, as plain getters and setters; it is Serializable, and
 * UserVo.setFromContacts copies its name and phone number into a user.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * A contact read from the phone's address book.
 */
public class Contacts implements Serializable {

    private long contactId;

    private String name;

    private String phoneNumber;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
