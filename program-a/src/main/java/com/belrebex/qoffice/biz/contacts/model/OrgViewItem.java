package com.belrebex.qoffice.biz.contacts.model;

/**
 * A row of the organization list: type 0 a department, 1 a member, 2 a title line.
 */
public class OrgViewItem {

    public int type;

    public String title;

    public BranchVo branchVo;

    public UserVo userVo;

    /**
     * Member count shown on a department row.
     */
    public int size;
}
