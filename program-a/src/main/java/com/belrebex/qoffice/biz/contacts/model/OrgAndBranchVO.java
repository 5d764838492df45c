package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * An organization with the departments listed under it.
 */
public class OrgAndBranchVO implements Serializable {

    public OrganizationVo organizationVo;

    public List<BranchVo> branchVos;

    public String orgType;
}
