/*
 * The current organization's id and name as Strings, set only by setters; unlike in CompanyVo, the
 * id is text rather than a long.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 当前组织
 */
public class OrgInfo {
    private String orgId;
    private String orgName;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
