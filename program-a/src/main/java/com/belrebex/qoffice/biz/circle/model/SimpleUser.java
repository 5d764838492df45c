package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A user named by a feed: an @-mentioned, liking or allowed user.
 */
public class SimpleUser implements Serializable {

    private String userId;

    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
