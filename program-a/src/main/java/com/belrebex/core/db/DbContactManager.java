package com.belrebex.core.db;

import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Department;
import com.belrebex.base.core.db.generator.DepartmentDao;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.UserDao;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.TabItemInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored members (table USER, one row per organization, department and uid) and departments
 * (table DEPARTMENT) of the user's organizations. The organizations themselves are those of
 * {@link OrgHelper}.
 */
public class DbContactManager {

    /** True while a write to the member table runs. */
    private volatile boolean mUpdating;

    /**
     * Whether the last update of the member table has ended (none runs now).
     */
    public boolean hasUpdateEnd() {
        return !mUpdating;
    }

    /** The first stored row of the member in the organization, or null. */
    public UserVo getUserInfo(long orgId, long uid) {
        UserDao dao = userDao();
        if (dao == null) {
            return null;
        }
        List<User> list = dao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid))
                .limit(1).list();
        return list.isEmpty() ? null : toVo(list.get(0));
    }

    /** Same as {@link #getUserInfo(long, long)}. */
    public UserVo queryFirstUser(long orgId, long uid) {
        return getUserInfo(orgId, uid);
    }

    /** A stored row of the member in any organization, or null. */
    public UserVo getUserByUid(long uid) {
        UserDao dao = userDao();
        if (dao == null) {
            return null;
        }
        List<User> list = dao.queryBuilder().where(UserDao.Properties.Uid.eq(uid)).limit(1).list();
        return list.isEmpty() ? null : toVo(list.get(0));
    }

    /** A stored member with this mail address, or null. */
    public UserVo getUserByMail(String mail) {
        UserDao dao = userDao();
        if (dao == null || TextUtils.isEmpty(mail)) {
            return null;
        }
        List<User> list = dao.queryBuilder().where(UserDao.Properties.Email.eq(mail)).limit(1).list();
        return list.isEmpty() ? null : toVo(list.get(0));
    }

    /** Every stored row of the member (one per organization and department). */
    public List<UserVo> queryUsersByUid(long uid) {
        UserDao dao = userDao();
        if (dao == null) {
            return new ArrayList<>();
        }
        return toVos(dao.queryBuilder().where(UserDao.Properties.Uid.eq(uid)).list());
    }

    /** The rows of the member in one organization (one per department). */
    public List<UserVo> queryUsersByOrgIdAndUid(long orgId, long uid) {
        UserDao dao = userDao();
        if (dao == null) {
            return new ArrayList<>();
        }
        return toVos(dao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).list());
    }

    /** The stored members of the organization among these users. */
    public List<UserVo> getUserListByUids(List<Long> uids, long orgId) {
        UserDao dao = userDao();
        if (dao == null || uids == null || uids.isEmpty()) {
            return new ArrayList<>();
        }
        return toVos(dao.queryBuilder()
                .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.in(uids)).list());
    }

    /** The stored members with this mobile number. */
    public List<UserVo> queryUsersByMobile(String mobile) {
        UserDao dao = userDao();
        if (dao == null || TextUtils.isEmpty(mobile)) {
            return new ArrayList<>();
        }
        return toVos(dao.queryBuilder().where(UserDao.Properties.Mobile.eq(mobile)).list());
    }

    /**
     * Name and mail address by uid of those members that have a mail address.
     */
    public Map<Long, Pair<String, String>> queryUsersEmailByUidList(List<Long> uids) {
        Map<Long, Pair<String, String>> map = new HashMap<>();
        UserDao dao = userDao();
        if (dao == null || uids == null || uids.isEmpty()) {
            return map;
        }
        List<User> list = dao.queryBuilder()
                .where(UserDao.Properties.Uid.in(uids), UserDao.Properties.Email.isNotNull(),
                        UserDao.Properties.Email.notEq(""))
                .list();
        for (User user : list) {
            map.put(user.getUid(), new Pair<>(user.getName(), user.getEmail()));
        }
        return map;
    }

    /**
     * Stores the member's new information in the organization: the member moves to department
     * {@code deptId}; a member not stored yet is added.
     */
    public void updateUserInfo(long orgId, long deptId, User user) {
        UserDao dao = userDao();
        if (dao == null || user == null) {
            return;
        }
        mUpdating = true;
        try {
            List<User> old = dao.queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(user.getUid()))
                    .list();
            user.setId(old.isEmpty() ? null : old.get(0).getId());
            if (old.size() > 1) {
                dao.deleteInTx(old.subList(1, old.size()));
            }
            user.setOrgId(orgId);
            user.setDepartmentId(deptId);
            if (TextUtils.isEmpty(user.getDepartName())) {
                BranchVo branchVo = getDepartment(orgId, deptId);
                if (branchVo != null) {
                    user.setDepartName(branchVo.name);
                }
            }
            dao.insertOrReplace(user);
        } finally {
            mUpdating = false;
        }
    }

    /** Sets the current user's mail address on the user's rows of the organization. */
    public void updateOrgEmail(long orgId, String mail) {
        UserDao dao = userDao();
        if (dao == null) {
            return;
        }
        mUpdating = true;
        try {
            long uid = Long.parseLong(AccountManager.getInstance().getUserId());
            List<User> list = dao.queryBuilder()
                    .where(UserDao.Properties.OrgId.eq(orgId), UserDao.Properties.Uid.eq(uid)).list();
            for (User user : list) {
                user.setEmail(mail);
            }
            dao.updateInTx(list);
        } finally {
            mUpdating = false;
        }
    }

    /** The stored department, or null. */
    public BranchVo getDepartment(long orgId, long departmentId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        List<Department> list = session.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.OrgId.eq(orgId),
                        DepartmentDao.Properties.DepartmentId.eq(departmentId))
                .limit(1).list();
        return list.isEmpty() ? null : new BranchVo().setFromDb(list.get(0));
    }

    /** The stored departments of the organization among these ids; empty without a database. */
    public List<BranchVo> getDepartments(long orgId, List<Long> departmentIds) {
        List<BranchVo> result = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null || departmentIds == null || departmentIds.isEmpty()) {
            return result;
        }
        for (Department department : session.getDepartmentDao().queryBuilder()
                .where(DepartmentDao.Properties.OrgId.eq(orgId),
                        DepartmentDao.Properties.DepartmentId.in(departmentIds))
                .list()) {
            result.add(new BranchVo().setFromDb(department));
        }
        return result;
    }

    /** One of the user's organizations, or null. */
    public OrganizationVo getOrgById(long orgId) {
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.id == orgId) {
                return vo;
            }
        }
        return null;
    }

    /**
     * One tab per industry type other than the ordinary enterprise (0) among the user's
     * organizations, named after the first organization of that type.
     */
    public List<TabItemInfo> queryOtherOrgType() {
        Map<Integer, TabItemInfo> map = new LinkedHashMap<>();
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.industryType != 0 && !map.containsKey(vo.industryType)) {
                TabItemInfo info = new TabItemInfo();
                info.industryType = vo.industryType;
                info.name = vo.name;
                map.put(vo.industryType, info);
            }
        }
        return new ArrayList<>(map.values());
    }

    private UserDao userDao() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        return session == null ? null : session.getUserDao();
    }

    private static List<UserVo> toVos(List<User> users) {
        List<UserVo> list = new ArrayList<>();
        for (User user : users) {
            list.add(toVo(user));
        }
        return list;
    }

    private static UserVo toVo(User user) {
        UserVo vo = new UserVo();
        vo.uid = user.getUid();
        vo.orgId = user.getOrgId();
        vo.departmentId = user.getDepartmentId();
        vo.name = user.getName();
        vo.mobile = user.getMobile();
        vo.email = user.getEmail();
        vo.title = user.getTitle();
        vo.departName = user.getDepartName();
        vo.postLevel = user.getPostLevel();
        vo.orgName = user.getOrgName();
        vo.homePhone = user.getHomePhone();
        vo.workPhone = user.getWorkPhone();
        vo.workPhone2 = user.getWorkPhone2();
        vo.shortNum = user.getShortNum();
        vo.shortNum2 = user.getShortNum2();
        vo.fax = user.getFax();
        vo.virtualCode = user.getVirtualCode();
        vo.virtualCellPhone = user.getVirtualCellPhone();
        vo.personalCellPhone = user.getPersonalCellPhone();
        vo.customField = user.getCustomField();
        vo.jobCode = user.getJobCode();
        vo.sex = user.getSex();
        vo.type = user.getType();
        vo.isLogin = user.getIsLogin();
        return vo;
    }
}
