// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.ContactsService.Member;
import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Store.Account;
import com.galsania.stubs.aace.Store.Department;
import com.galsania.stubs.aace.Store.Org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrgAdmin of program A's server: the admin console's changes to an organisation (its members and
 * departments, as ContactsService's OrgStruct serves them, its name, logo and settings) and the
 * invitation SMS to a member who has not logged in yet. Changes need an organisation admin (member
 * role 1), otherwise 403; reading a setting and inviting need a member. 404 names an unknown member
 * or department, 409 a mobile already in the organisation, a department name taken beside it, or a
 * department that still holds members or departments; 400 an empty name or a wrong mobile.
 * <pre>
 *   addMember(long orgId, string departmentIds "2001,2003", string name, string mobile, string title,
 *             string virtualCode) -&gt; (long uid)
 *   updateMember(long orgId, long uid, string departmentIds, string name, string mobile, string title,
 *                string virtualCode)
 *   removeMember(long orgId, long uid)
 *   addDepartment(long orgId, long parentId, string name) -&gt; (long id)
 *   updateDepartment(long orgId, long id, string name)      removeDepartment(long orgId, long id)
 *   setOrgName(long orgId, string name)   setOrgLogo(long orgId, bytes png)   getOrgLogo(long orgId) -&gt; (bytes)
 *   setOrgSetting(long orgId, string key, string value)     getOrgSetting(long orgId, string key) -&gt; (string)
 *   sendInstallSms(long orgId, string mobile)
 *   recommendAdmin(long orgId, long departmentId (0: the organisation), string contacts, string reason)
 * </pre>
 */
final class AdminHandlers {
    static final int BAD_REQUEST = 400;

    private final Store store;
    private final ContactsService contacts;
    private final Map<Long, byte[]> logos = new HashMap<>();
    /** orgId + "/" + key to the value. */
    private final Map<String, String> settings = new HashMap<>();
    /** Recommendations of admins: "orgId/departmentId/uid of the recommender" to the contacts named. */
    final Map<String, String> recommendations = new HashMap<>();

    private AdminHandlers(Store store, ContactsService contacts) {
        this.store = store;
        this.contacts = contacts;
    }

    static void register(AaceServer server, ContactsService contacts) {
        new AdminHandlers(server.store, contacts).registerAll(server);
    }

    private static byte[] ok() {
        return Pack.reply(0, new Struct());
    }

    private static byte[] fail(int code) {
        return Pack.reply(code, new Struct());
    }

    private Department department(Org org, long id) {
        for (Department d : org.departments) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    private boolean nameTaken(Org org, long parentId, String name, long except) {
        for (Department d : org.departments) {
            if (d.parentId == parentId && d.id != except && d.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The departments named by "2001,2003", or null when one is not in the organisation (0 is the top). */
    private List<Long> departments(Org org, String ids) {
        List<Long> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            long d = Long.parseLong(id.trim());
            if (d != 0 && department(org, d) == null) {
                return null;
            }
            list.add(d);
        }
        return list;
    }

    /** The checks shared by adding and changing a member; 0 when the member may be written. */
    private int checkMember(long orgId, long uid, String name, String mobile) {
        if (name.trim().isEmpty() || !Store.isPhone(mobile)) {
            return BAD_REQUEST;
        }
        for (Member m : contacts.members(orgId)) {
            Account a = store.byUid(String.valueOf(m.uid));
            String phone = m.mobile != null ? m.mobile : a == null ? "" : a.phone;
            if (m.uid != uid && mobile.equals(phone)) {
                return ContactsService.CONFLICT;
            }
        }
        return 0;
    }

    /** Writes the member's rows, one per department, in place of the ones it had. */
    private void writeMember(long orgId, long uid, int role, List<Long> departmentIds, Pack.Fields a, int from) {
        contacts.data.members.removeAll(contacts.rows(orgId, String.valueOf(uid)));
        for (Long departmentId : departmentIds) {
            Member m = new Member();
            m.orgId = orgId;
            m.uid = uid;
            m.role = role;
            m.departmentId = departmentId;
            m.name = a.str(from);
            m.mobile = a.str(from + 1);
            m.title = a.str(from + 2);
            m.virtualCode = a.str(from + 3);
            Account account = store.byUid(String.valueOf(uid));
            m.isLogin = account != null && account.phone.equals(m.mobile);
            contacts.data.members.add(m);
        }
    }

    private long newUid() {
        long max = Long.parseLong(store.newUid());
        for (Member m : contacts.data.members) {
            max = Math.max(max, m.uid + 1);
        }
        return max;
    }

    private void registerAll(AaceServer server) {
        server.handle("OrgAdmin", "addMember", (c, a) -> {
            long orgId = a.num(0);
            Org org = store.org(orgId);
            if (org == null || !contacts.isOrgAdmin(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            List<Long> depts = departments(org, a.str(1));
            if (depts == null || depts.isEmpty()) {
                return fail(ContactsService.NOT_FOUND);
            }
            int check = checkMember(orgId, -1, a.str(2), a.str(3));
            if (check != 0) {
                return fail(check);
            }
            Account account = store.byPhone(a.str(3));
            long uid = account != null ? Long.parseLong(account.uid) : newUid();
            if (account != null && !account.orgs.contains(orgId)) {
                account.orgs.add(orgId);
            }
            writeMember(orgId, uid, 0, depts, a, 2);
            return Pack.reply(0, new Struct().num(uid));
        });
        server.handle("OrgAdmin", "updateMember", (c, a) -> {
            long orgId = a.num(0);
            long uid = a.num(1);
            Org org = store.org(orgId);
            if (org == null || !contacts.isOrgAdmin(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            List<Member> rows = contacts.rows(orgId, String.valueOf(uid));
            List<Long> depts = departments(org, a.str(2));
            if (rows.isEmpty() || depts == null || depts.isEmpty()) {
                return fail(ContactsService.NOT_FOUND);
            }
            int check = checkMember(orgId, uid, a.str(3), a.str(4));
            if (check != 0) {
                return fail(check);
            }
            writeMember(orgId, uid, rows.get(0).role, depts, a, 3);
            return ok();
        });
        server.handle("OrgAdmin", "removeMember", (c, a) -> {
            long orgId = a.num(0);
            String uid = String.valueOf(a.num(1));
            if (!contacts.isOrgAdmin(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            List<Member> rows = contacts.rows(orgId, uid);
            if (rows.isEmpty()) {
                return fail(ContactsService.NOT_FOUND);
            }
            contacts.data.members.removeAll(rows);
            Account account = store.byUid(uid);
            if (account != null) {
                account.orgs.remove(orgId);
            }
            return ok();
        });
        server.handle("OrgAdmin", "addDepartment", (c, a) -> {
            Org org = store.org(a.num(0));
            long parentId = a.num(1);
            String name = a.str(2).trim();
            if (org == null || !contacts.isOrgAdmin(org.orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            if (parentId != 0 && department(org, parentId) == null) {
                return fail(ContactsService.NOT_FOUND);
            }
            if (name.isEmpty()) {
                return fail(BAD_REQUEST);
            }
            if (nameTaken(org, parentId, name, -1)) {
                return fail(ContactsService.CONFLICT);
            }
            Department d = new Department();
            d.id = org.orgId * 10;
            for (Org o : store.orgs) {
                for (Department x : o.departments) {
                    d.id = Math.max(d.id, x.id + 1);
                }
            }
            d.name = name;
            d.parentId = parentId;
            org.departments.add(d);
            return Pack.reply(0, new Struct().num(d.id));
        });
        server.handle("OrgAdmin", "updateDepartment", (c, a) -> {
            Org org = store.org(a.num(0));
            String name = a.str(2).trim();
            if (org == null || !contacts.isOrgAdmin(org.orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            Department d = department(org, a.num(1));
            if (d == null) {
                return fail(ContactsService.NOT_FOUND);
            }
            if (name.isEmpty()) {
                return fail(BAD_REQUEST);
            }
            if (nameTaken(org, d.parentId, name, d.id)) {
                return fail(ContactsService.CONFLICT);
            }
            d.name = name;
            return ok();
        });
        server.handle("OrgAdmin", "removeDepartment", (c, a) -> {
            Org org = store.org(a.num(0));
            if (org == null || !contacts.isOrgAdmin(org.orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            Department d = department(org, a.num(1));
            if (d == null) {
                return fail(ContactsService.NOT_FOUND);
            }
            for (Member m : contacts.members(org.orgId)) {
                if (m.departmentId == d.id) {
                    return fail(ContactsService.CONFLICT);
                }
            }
            for (Department x : org.departments) {
                if (x.parentId == d.id) {
                    return fail(ContactsService.CONFLICT);
                }
            }
            org.departments.remove(d);
            return ok();
        });
        server.handle("OrgAdmin", "setOrgName", (c, a) -> {
            Org org = store.org(a.num(0));
            if (org == null || !contacts.isOrgAdmin(org.orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            if (a.str(1).trim().isEmpty()) {
                return fail(BAD_REQUEST);
            }
            org.orgName = a.str(1).trim();
            return ok();
        });
        server.handle("OrgAdmin", "setOrgLogo", (c, a) -> {
            long orgId = a.num(0);
            if (!contacts.isOrgAdmin(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            if (a.bytes(1).length == 0) {
                return fail(BAD_REQUEST);
            }
            logos.put(orgId, a.bytes(1));
            return ok();
        });
        server.handle("OrgAdmin", "getOrgLogo", (c, a) -> {
            long orgId = a.num(0);
            if (!contacts.isMember(orgId, c.uid)) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct().bytes(new byte[0]));
            }
            return Pack.reply(0, new Struct().bytes(logos.getOrDefault(orgId, new byte[0])));
        });
        server.handle("OrgAdmin", "setOrgSetting", (c, a) -> {
            long orgId = a.num(0);
            if (!contacts.isOrgAdmin(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            settings.put(orgId + "/" + a.str(1), a.str(2));
            return ok();
        });
        server.handle("OrgAdmin", "getOrgSetting", (c, a) -> {
            long orgId = a.num(0);
            if (!contacts.isMember(orgId, c.uid)) {
                return Pack.reply(ContactsService.FORBIDDEN, new Struct().str(""));
            }
            return Pack.reply(0, new Struct().str(settings.getOrDefault(orgId + "/" + a.str(1), "")));
        });
        server.handle("OrgAdmin", "sendInstallSms", (c, a) -> {
            Org org = store.org(a.num(0));
            String mobile = a.str(1);
            if (org == null || !contacts.isMember(org.orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            for (Member m : contacts.members(org.orgId)) {
                Account account = store.byUid(String.valueOf(m.uid));
                if (mobile.equals(m.mobile != null ? m.mobile : account == null ? "" : account.phone)) {
                    SmsGateway.deliver(mobile, contacts.name(org.orgId, c.uid) + "邀请你加入" + org.orgName + "，下载并用本机号码登录即可");
                    return ok();
                }
            }
            return fail(ContactsService.NOT_FOUND);
        });
        server.handle("OrgAdmin", "recommendAdmin", (c, a) -> {
            long orgId = a.num(0);
            if (!contacts.isMember(orgId, c.uid)) {
                return fail(ContactsService.FORBIDDEN);
            }
            if (a.str(2).trim().isEmpty()) {
                return fail(BAD_REQUEST);
            }
            recommendations.put(orgId + "/" + a.num(1) + "/" + c.uid, a.str(2));
            return ok();
        });
    }
}
