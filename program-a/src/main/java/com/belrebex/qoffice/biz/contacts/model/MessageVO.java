package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * Chat messages of one conversation that match a search: the i-th message has mids[i], messages[i]
 * and times[i]; count is how many there are.
 */
public class MessageVO implements Serializable {

    public String cid;

    public String name;

    /**
     * The group members of a group conversation as the search index keeps them.
     */
    public String members;

    public int count;

    public long sendTime;

    public List<Long> mids;

    public List<String> messages;

    public List<Long> times;
}
