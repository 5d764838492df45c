package com.belrebex.protocol.orgstruct;

import com.belrebex.base.core.exception.AceException;

/**
 * Client of the remote "OrgAdmin" service: an organisation admin's changes to its members,
 * departments, name, logo and settings, and the invitation SMS to a member not active yet. Each call
 * throws the service's code: 403 not an admin (not a member, for reading), 404 no such member or
 * department, 409 a mobile or department name taken or a department not empty, 400 a wrong value.
 */
public class OrgAdminClient extends PlainCaller {
    private static final OrgAdminClient INSTANCE = new OrgAdminClient();

    public static OrgAdminClient get() {
        return INSTANCE;
    }

    /** departmentIds: "2001,2003". Returns the member's uid. */
    public long addMember(long orgId, String departmentIds, String name, String mobile, String title, String virtualCode) throws AceException {
        return num(call("OrgAdmin", "addMember", orgId, departmentIds, name, mobile, title, virtualCode));
    }

    public void updateMember(long orgId, long uid, String departmentIds, String name, String mobile, String title, String virtualCode) throws AceException {
        call("OrgAdmin", "updateMember", orgId, uid, departmentIds, name, mobile, title, virtualCode);
    }

    public void removeMember(long orgId, long uid) throws AceException {
        call("OrgAdmin", "removeMember", orgId, uid);
    }

    public long addDepartment(long orgId, long parentId, String name) throws AceException {
        return num(call("OrgAdmin", "addDepartment", orgId, parentId, name));
    }

    public void updateDepartment(long orgId, long deptId, String name) throws AceException {
        call("OrgAdmin", "updateDepartment", orgId, deptId, name);
    }

    public void removeDepartment(long orgId, long deptId) throws AceException {
        call("OrgAdmin", "removeDepartment", orgId, deptId);
    }

    public void setOrgName(long orgId, String name) throws AceException {
        call("OrgAdmin", "setOrgName", orgId, name);
    }

    public void setOrgLogo(long orgId, byte[] png) throws AceException {
        call("OrgAdmin", "setOrgLogo", orgId, png);
    }

    /** Empty when the organisation has no logo. */
    public byte[] getOrgLogo(long orgId) throws AceException {
        return bytes(call("OrgAdmin", "getOrgLogo", orgId));
    }

    public void setOrgSetting(long orgId, String key, String value) throws AceException {
        call("OrgAdmin", "setOrgSetting", orgId, key, value);
    }

    /** Empty when never set. */
    public String getOrgSetting(long orgId, String key) throws AceException {
        return str(call("OrgAdmin", "getOrgSetting", orgId, key));
    }

    public void sendInstallSms(long orgId, String mobile) throws AceException {
        call("OrgAdmin", "sendInstallSms", orgId, mobile);
    }

    /** Recommends someone (contacts: a name and a mobile) as an admin of the organisation (deptId 0) or a department. */
    public void recommendAdmin(long orgId, long deptId, String contacts, String reason) throws AceException {
        call("OrgAdmin", "recommendAdmin", orgId, deptId, contacts, reason);
    }
}
