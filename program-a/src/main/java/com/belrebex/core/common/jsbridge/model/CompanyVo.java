/*
 * Organization with a numeric id and a name; only the name can be read back.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 组织
 */
public class CompanyVo {
    private long orgId;
    private String orgName;

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
