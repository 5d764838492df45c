package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * A birthday card: the users, the date line, and the button text and action.
 */
public class BirthCardVo implements Serializable {

    private List<ImUserVo> users;

    private String time;

    private String btnText;

    private String action;

    public List<ImUserVo> getUsers() {
        return users;
    }

    public String getTime() {
        return time;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getAction() {
        return action;
    }
}
