/*
 * An activity type's id and name, shown in the type picker of the create screen.
 */
package com.belrebex.qoffice.biz.activity.model;

/**
 * An activity type of the organization.
 */
public class ActivityTypeVO {
    private long id;
    private String name;

    public ActivityTypeVO(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the id boxed as a Long.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
