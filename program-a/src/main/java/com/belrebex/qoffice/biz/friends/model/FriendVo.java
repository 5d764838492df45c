package com.belrebex.qoffice.biz.friends.model;

import java.io.Serializable;

/**
 * A friend of the user (someone outside the user's organisations).
 */
public class FriendVo implements Serializable {

    private String uid;

    private String name;

    private String mobile;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
