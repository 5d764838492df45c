package com.belrebex.qoffice.biz.im.model;

/**
 * A message marked as pending (待办) and kept in the local database.
 */
public class DealMessageVo extends MessageVo {

    public long mid;

    public String groupName;

}
