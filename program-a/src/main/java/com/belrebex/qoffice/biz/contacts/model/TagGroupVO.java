/*
 * Pairs a tag name with the list of users who carry it, through plain getters and setters; the
 * list is stored and returned as the same reference it was given.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user tag and the users carrying it.
 */
public class TagGroupVO implements Serializable {

    private String tagName;

    private List<UserVo> tagUsers;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<UserVo> getTagUsers() {
        return tagUsers;
    }

    public void setTagUsers(List<UserVo> tagUsers) {
        this.tagUsers = tagUsers;
    }
}
