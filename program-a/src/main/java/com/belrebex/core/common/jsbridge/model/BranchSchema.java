/*
 * Department record for a page. The constructor fixes all four String fields, and this class has
 * no setters or getters, so it never changes them afterwards.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * 返回给页面的部门
 */
public class BranchSchema {
    private String orgId;
    private String departmentId;
    private String name;
    private String parentId;

    public BranchSchema(String orgId, String departmentId, String name, String parentId) {
        this.orgId = orgId;
        this.departmentId = departmentId;
        this.name = name;
        this.parentId = parentId;
    }
}
