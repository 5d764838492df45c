package com.belrebex.qoffice.biz.contacts.model;

/**
 * Contacts settings of an organization.
 */
public class ContactsSettingVO {

    /**
     * 1 sorts members by name.
     */
    private int sort;

    /**
     * 0 hides the advanced view.
     */
    private int displayAdvance;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDisplayAdvance() {
        return displayAdvance;
    }

    public void setDisplayAdvance(int displayAdvance) {
        this.displayAdvance = displayAdvance;
    }
}
