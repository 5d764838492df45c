/*
 * One option of a vote: its position, its text and its vote count.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VoteOption implements Serializable {
    public int index;
    public String content;
    public int count;
}
