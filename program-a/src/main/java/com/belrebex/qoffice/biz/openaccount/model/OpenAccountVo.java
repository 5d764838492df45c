package com.belrebex.qoffice.biz.openaccount.model;

import java.io.Serializable;

/**
 * A service (public) account that sends messages to the user.
 */
public class OpenAccountVo implements Serializable {

    public String id;

    public String name;

    public String logo;

    /**
     * Feature bits; 0x20 keeps its conversation on top.
     */
    public int function;

    /**
     * True when the user muted the account: its messages open no conversation.
     */
    public boolean isMute;
}
