/*
 * One attender of a vote, kept by uid and name.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * 投票参与人
 */
public class VoteUser implements Serializable {
    public String uid;
    public String name;
}
