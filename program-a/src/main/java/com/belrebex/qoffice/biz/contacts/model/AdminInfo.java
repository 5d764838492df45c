package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.AdminInfoInterface;

import java.io.Serializable;
import java.util.List;

/**
 * An admin of an organization: the roles held (0 and 5 enterprise admin, 1 and 3 department admin)
 * and the departments administered.
 */
public class AdminInfo implements Serializable, AdminInfoInterface {

    private String uid;

    private List<Integer> roles;

    private List<Long> deptIds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles;
    }

    public List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<Long> deptIds) {
        this.deptIds = deptIds;
    }
}
