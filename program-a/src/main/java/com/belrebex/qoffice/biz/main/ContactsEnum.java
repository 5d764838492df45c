package com.belrebex.qoffice.biz.main;

/**
 * Tab index constants for the contacts screen; 2 is not assigned, so values are not contiguous.
 */
public class ContactsEnum {
    /**
     * Contacts tab
     */
    public static final int CONTACTS_TAB = 0;
    /**
     * Contacts group tab
     */
    public static final int CONTACTS_TAB_GROUP = 1;
    /**
     * Contacts address book tab
     */
    public static final int CONTACTS_TAB_ADDRESS_BOOK = 3;
    /**
     * Contacts Card Tab
     */
    public static final int CONTACTS_TAB_CARD = 4;
    /**
     * Contacts Public Number Tab
     */
    public static final int CONTACTS_TAB_PUBLIC = 5;
    /**
     * Contacts Tag Tab
     */
    public static final int CONTACTS_TAB_TAG = 6;
    /**
     * Contacts Virtual Org Tab
     */
    public static final int CONTACTS_TAB_VIRTUAL_ORG = 7;
}
