/*
 * Event carrying the child departments and users under one department id; every field starts as
 * null or 0 until filled.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.List;

/**
 * Departments and users of one department.
 */
public class EventQueryOrgItems {
    public long departmentId;
    public List<BranchVo> branchVoList;
    public List<UserVo> userVoList;
}
