package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A vote shared in a chat.
 */
public class ImVoteVo implements Serializable {

    private String voteId;

    public String getVoteId() {
        return voteId;
    }
}
