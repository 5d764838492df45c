package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * An application notice: the app, the user it is for, the text and the action it opens.
 */
public class AppMsgVo implements Serializable {

    private String appId;

    private String userId;

    private String title;

    private String descript;

    private String action;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getAction() {
        return action;
    }
}
