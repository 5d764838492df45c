package com.belrebex.qoffice.biz.openaccount.model;

import java.io.Serializable;

/**
 * A menu entry of a service account: action type 1 opens actionContent as a web page, type 3 sends
 * it to the account as a message.
 */
public class AccountMenu implements Serializable {

    private String name;

    private int actionType;

    private String actionContent;

    public String getName() {
        return name;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionContent() {
        return actionContent;
    }
}
