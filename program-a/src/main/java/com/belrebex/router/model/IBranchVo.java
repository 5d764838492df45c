package com.belrebex.router.model;

/**
 * A department as the selection screens and the router see it.
 */
public interface IBranchVo {

    long getDepartmentId();

    void setDepartmentId(long departmentId);

    long getOrgId();

    void setOrgId(long orgId);

    String getName();

    void setName(String name);

    /**
     * Key of the department in a selection set.
     */
    String getTag();
}
