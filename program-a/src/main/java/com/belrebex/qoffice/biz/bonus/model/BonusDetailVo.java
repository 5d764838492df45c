package com.belrebex.qoffice.biz.bonus.model;

import java.io.Serializable;

/**
 * A traffic bonus received: who sent it, from which organization, the note, the amount in MB and
 * the date it was given.
 */
public class BonusDetailVo implements Serializable {

    public String uid;

    public String userName;

    public long orgId;

    public String content;

    /**
     * Amount of traffic in MB.
     */
    public long count;

    public long date;
}
