package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A user named in a card message.
 */
public class ImUserVo implements Serializable {

    private String userId;

    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
