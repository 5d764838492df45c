/*
 * Caches the departments, members, admin records and the user's roles of each organization in four
 * lazily loaded maps keyed by org id. save() writes all four together into shared preferences.
 * syncContacts runs doSync on its own thread, which fetches the organizations with their
 * departments and members and mirrors them into the local database. doSync then replaces the maps
 * and sets the hasNew flag when something differs. Lookups walk the stored lists linearly, and
 * departmentsOf, usersOf and adminsOf create an empty list for an unknown org the first time it is
 * touched. Frequent departments are a separate preference list whose version counter is raised on
 * each change.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.thread.task.ITaskCallback;
import com.belrebex.core.eventbus.EventContactsIndexEnd;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.baasorgcache.BaasOrg;
import com.belrebex.protocol.baasorgcache.BaasOrgCacheClient;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.protocol.orgstruct.OrgDepartment;
import com.belrebex.protocol.orgstruct.OrgMember;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.protocol.orgstruct.OrgAdminClient;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.base.core.db.generator.User;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.protocol.orgstruct.OrgStructClient;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.data.IContactManager;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.model.AdminInfoInterface;
import com.belrebex.router.model.IBranchVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * The organization directory of the user. The organizations come from BaasOrgCacheClient (kept by
 * {@link OrgHelper}), their departments, members and admins from OrgStructClient at each sync; a
 * copy is kept in the user's preferences by org id, and every query runs on that local copy.
 */
public class ContactManager implements IContactManager {

    /**
     * Preference keys: the first four are written together by save(), and the others are read or
     * written one at a time in this class.
     */
    private static final String KEY_DEPARTMENTS = "contact_departments";
    private static final String KEY_USERS = "contact_users";
    private static final String KEY_ROLES = "contact_my_roles";
    private static final String KEY_ADMINS = "contact_admins";
    private static final String KEY_FREQ_DEPART = "contact_freq_departments";
    private static final String KEY_FREQ_VERSION = "contact_freq_version";
    private static final String KEY_HIDE_FIELDS = "contact_hide_fields";
    private static final String KEY_PHOTO_URLS = "contact_photo_urls";
    private static final String KEY_ORG_ADDRESS = "contact_org_address";

    /**
     * Cap checked by isUpToMaxSize over all organizations together.
     */
    private static final int MAX_FREQ_DEPART = 10;
    /**
     * Role numbers kept in AdminInfo roles and in the cached role lists; getAdminStatus tests for
     * ROLE_ADMIN.
     */
    private static final int ROLE_ADMIN = 0;
    private static final int ROLE_FINANCE = 8;

    /**
     * Loaded lazily from preferences by departments(). It is null before first use and again after
     * recycle, so the next access reloads the stored copy.
     */
    private Map<Long, List<BranchVo>> mDepartments;
    private Map<Long, List<UserVo>> mUsers;
    private Map<Long, List<Integer>> mRoles;
    private Map<Long, List<AdminInfo>> mAdmins;
    private List<BranchVo> mFreqDeparts;
    /**
     * Set by doSync when anything changed and cleared by the first hasNew call that reads it.
     */
    private volatile boolean mHasNew;
    /**
     * The running sync thread, or null; endTask interrupts it.
     */
    private volatile Thread mSyncThread;

    /**
     * Timer of the {@link ContactIndexTimerTask} that reports an index build that took too long.
     */
    public Timer timer;

    // ---- sync ----

    @Override
    public void endTask() {
        // Reads the field once, so a concurrent clear cannot turn it null between the check and
        // the interrupt.
        Thread thread = mSyncThread;
        if (thread != null) {
            thread.interrupt();
            mSyncThread = null;
        }
    }

    @Override
    public void syncContacts(final boolean isFisrtLogin, final ITaskCallback iTaskCallback) {
        // Interrupts any earlier sync thread before a new one is started.
        endTask();
        mSyncThread = new Thread(() -> {
            // Any exception from doSync ends the thread quietly and reports false; the callback
            // runs on the sync thread, not the caller's.
            boolean success = true;
            try {
                doSync(isFisrtLogin);
            } catch (Exception e) {
                success = false;
            }
            mSyncThread = null;
            if (iTaskCallback != null) {
                iTaskCallback.onFinish(success);
            }
        }, "contact-sync");
        mSyncThread.start();
    }

    @Override
    public void doSync(boolean isFirstLogin) throws Exception {
        // a sync still running after a minute ends the index and reports the failure (ContactIndexTimerTask)
        Timer indexTimer = timer = new Timer("contact-index", true);
        indexTimer.schedule(new ContactIndexTimerTask(this), 60 * 1000L);
        TreeMap<Long, BaasOrg> map = new TreeMap<>();
        // Fills map with the user's organizations keyed by org id; a non-zero code aborts the
        // sync.
        int code = BaasOrgCacheClient.get().GetOrgMapByUid(myUid(), map);
        if (code != 0) {
            throw new AceException(code);
        }
        // Existing OrganizationVo objects are reused by id, so fields not set here, such as
        // industryType or isShare, survive a sync.
        Map<Long, OrganizationVo> old = new HashMap<>();
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            old.put(vo.id, vo);
        }
        List<OrganizationVo> list = new ArrayList<>();
        // Marks a change on first login or when the number of organizations differs; a new id or a
        // renamed organization also sets it below.
        boolean changed = isFirstLogin || old.size() != map.size();
        for (Map.Entry<Long, BaasOrg> entry : map.entrySet()) {
            OrganizationVo vo = old.get(entry.getKey());
            if (vo == null) {
                vo = new OrganizationVo();
                vo.id = entry.getKey();
                changed = true;
            }
            if (!TextUtils.equals(vo.name, entry.getValue().getOrgName())) {
                vo.name = entry.getValue().getOrgName();
                changed = true;
            }
            list.add(vo);
        }
        // The departments, members and admins of each organisation, as the server has them now.
        Map<Long, List<BranchVo>> departments = new HashMap<>();
        Map<Long, List<UserVo>> users = new HashMap<>();
        Map<Long, List<AdminInfo>> admins = new HashMap<>();
        // Each organization gets one departments call and one members call. Any failing call
        // aborts the whole sync before anything is stored.
        for (OrganizationVo vo : list) {
            ArrayList<OrgDepartment> depts = new ArrayList<>();
            code = OrgStructClient.get().getDepartments(vo.id, depts);
            if (code != 0) {
                throw new AceException(code);
            }
            ArrayList<OrgMember> members = new ArrayList<>();
            code = OrgStructClient.get().getMembers(vo.id, members);
            if (code != 0) {
                throw new AceException(code);
            }
            departments.put(vo.id, toBranches(vo, depts));
            users.put(vo.id, toUsers(vo, members));
            admins.put(vo.id, toAdmins(members));
            // the user may change the organisation's departments and members where he is one of its admins
            vo.modifyInfo = false;
            // Example: with admin records for uids 3 and 9 and the user being 9, the flag ends
            // true; organization and department admins both count.
            for (AdminInfo admin : admins.get(vo.id)) {
                vo.modifyInfo |= String.valueOf(myUid()).equals(admin.getUid());
            }
        }
        // From here the new data is written: the organization list, the database mirror, the
        // frequent contacts, then the maps.
        OrgHelper.getInstance().updateOrgList(list);
        storeInDatabase(departments, users);
        new FrequentContactsManager().syncFromServer();
        synchronized (this) {
            Set<Long> ids = OrgHelper.getInstance().getOrgIds();
            // A change in the department lists (by BranchVo equality) or in the set of orgs that
            // have members also counts as new. Changed member details alone do not.
            if (!departments().equals(departments) || !users().keySet().equals(users.keySet())) {
                changed = true;
            }
            departments().clear();
            departments().putAll(departments);
            users().clear();
            users().putAll(users);
            admins().clear();
            admins().putAll(admins);
            // Cached roles are dropped, so getMyOrgRole derives them again from the new admin
            // records.
            roles().clear();
            // Trims the department and member maps to the organizations OrgHelper now reports.
            departments().keySet().retainAll(ids);
            users().keySet().retainAll(ids);
            save();
        }
        if (changed) {
            mHasNew = true;
        }
        // Cancels the one-minute timer task once everything has been stored.
        indexTimer.cancel();
        // the search screens wait for this flag and event before they search the contacts
        SharePrefsManager.getInstance().putBoolean("indextFinishFlag", true);
        EventBus.getDefault().post(new EventContactsIndexEnd());
    }

    @Override
    public boolean hasNew() {
        // Read and clear: only the first caller after a sync that found changes sees true.
        boolean hasNew = mHasNew;
        mHasNew = false;
        return hasNew;
    }

    @Override
    public synchronized void recycle() {
        // Nulls the maps so the next access reloads them from preferences; nothing stored is
        // erased.
        endTask();
        mDepartments = null;
        mUsers = null;
        mRoles = null;
        mAdmins = null;
        mFreqDeparts = null;
    }

    // ---- organizations ----

    @Override
    public List<OrganizationVo> getMyOrg() {
        // Returned straight from OrgHelper, without taking this object's lock.
        return OrgHelper.getInstance().getOrganizations();
    }

    @Override
    public synchronized List<OrgAndBranchVO> getOrgStruct() {
        List<OrgAndBranchVO> list = new ArrayList<>();
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            OrgAndBranchVO item = new OrgAndBranchVO();
            item.organizationVo = vo;
            item.branchVos = new ArrayList<>(queryMyDepartments(vo.id, myUid()));
            item.orgType = String.valueOf(vo.industryType);
            list.add(item);
        }
        return list;
    }

    @Override
    public int getEnterpriseType(long orgId) {
        OrganizationVo vo = org(orgId);
        // 0 when the organization is not known.
        return vo == null ? 0 : vo.industryType;
    }

    @Override
    public void updataOrgName(long orgId, String orgName) {
        // Renames in OrgHelper's list and stores it back; the stored BranchVo and UserVo records
        // keep their old orgName until the next sync.
        List<OrganizationVo> list = OrgHelper.getInstance().getOrganizations();
        for (OrganizationVo vo : list) {
            if (vo.id == orgId) {
                vo.name = orgName;
            }
        }
        OrgHelper.getInstance().updateOrgList(list);
    }

    @Override
    public Observable<String> getOrgAddress(long orgId) {
        return Observable.fromCallable(() -> {
            // Addresses are stored as a map from the org id string to text; a missing map or entry
            // gives "".
            Map<String, String> map = SharePrefsManager.getInstance().getBean(KEY_ORG_ADDRESS, new TypeToken<Map<String, String>>() {
            }.getType());
            String address = map == null ? null : map.get(String.valueOf(orgId));
            return address == null ? "" : address;
        });
    }

    @Override
    public Observable<OrgConfVo> getOrgConf(long orgId) {
        return Observable.error(new AceException(-1, "org conf service missing"));
    }

    @Override
    public Observable<RelationUser> getOrgRelationInfo(long orgId, String bizOrgId) {
        return Observable.error(new AceException(-1, "org relation service missing"));
    }

    @Override
    public Observable<ArrayList<RelationUser>> getOrgUserRelation(long orgId, String bizOrgId) {
        return Observable.error(new AceException(-1, "org relation service missing"));
    }

    @Override
    public Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfo() {
        return Observable.error(new AceException(-1, "customer info service missing"));
    }

    // ---- users ----

    @Override
    public Completable checkPhone(ArrayList<Long> orgIds, final String account, String companyName, final String idenCode) {
        // Completes when some member of one of orgIds has a uid string equal to account and a
        // mobile equal to companyName. Otherwise it fails with "phone not found"; the check runs
        // on subscribe.
        return Completable.fromAction(() -> {
            for (Long orgId : orgIds) {
                for (UserVo vo : usersOf(orgId)) {
                    if (String.valueOf(vo.uid).equals(account) && TextUtils.equals(vo.mobile, companyName)) {
                        return;
                    }
                }
            }
            throw new AceException(-1, "phone not found");
        });
    }

    @Override
    public Observable<List<UserOrgRoleInfo>> getUserOrgRoleInfos(ArrayList<Long> orgIds) {
        return Observable.error(new AceException(-1, "role info service missing"));
    }

    @Override
    public Observable<UserVo> getUserInfoForCard(String orgId) {
        // Parses orgId as soon as this is called, so a non-numeric string throws here and not
        // through the Observable.
        return getMyInfo(Long.parseLong(orgId));
    }

    @Override
    public Observable<List<UserVo>> getUsersInfoForCard(String uids) {
        // Flattens the per-organization records, so a uid in two organizations appears twice.
        return Observable.fromCallable(() -> {
            List<UserVo> list = new ArrayList<>();
            for (List<UserVo> users : getPersonDetail(uids).values()) {
                list.addAll(users);
            }
            return list;
        });
    }

    @Override
    public Observable<Long> queryUserCount(long orgId, boolean onlyValid) {
        return Observable.fromCallable(() -> {
            // Counts distinct uids: one person in three departments of the org counts once;
            // onlyValid keeps only records that are logged in.
            Set<Long> uids = new HashSet<>();
            for (UserVo vo : usersOf(orgId)) {
                if (!onlyValid || vo.isLogin) {
                    uids.add(vo.uid);
                }
            }
            return (long) uids.size();
        });
    }

    @Override
    public synchronized void querySingleBranchUser(Map<BranchVo, List<UserVo>> map, List<UserVo> myDeptUser, long orgId, BranchVo branchVo) {
        List<UserVo> list = new ArrayList<>();
        for (UserVo vo : usersOf(orgId)) {
            if (vo.departmentId == branchVo.departmentId) {
                list.add(vo);
                if (vo.uid == myUid()) {
                    myDeptUser.add(vo);
                }
            }
        }
        map.put(branchVo, list);
    }

    @Override
    public synchronized void queryAllBranchUser(Map<Long, List<UserVo>> map, boolean phoneFont, long orgId, List<Long> branchIds) {
        for (Long branchId : branchIds) {
            List<UserVo> list = new ArrayList<>();
            for (UserVo vo : usersOf(orgId)) {
                // phoneFont keeps only members with a mobile; every requested branch gets an
                // entry, empty when nothing matches.
                if (vo.departmentId == branchId && (!phoneFont || !TextUtils.isEmpty(vo.mobile))) {
                    list.add(vo);
                }
            }
            map.put(branchId, list);
        }
    }

    @Override
    public void getUnActiveUser(long orgId, long[] uids, ApiCallback<List<UserVo>> apiCallback) {
        List<UserVo> list = new ArrayList<>();
        synchronized (this) {
            for (long uid : uids) {
                // Uids not stored for the org are skipped; only records not logged in are
                // returned.
                UserVo vo = user(orgId, uid);
                if (vo != null && !vo.isLogin) {
                    list.add(vo);
                }
            }
        }
        apiCallback.onDataReceived(list);
    }

    @Override
    public void getUnactivatedUser(List<UserVo> userVo, ApiCallback<List<UserVo>> apiCallback) {
        List<UserVo> list = new ArrayList<>();
        synchronized (this) {
            for (UserVo vo : userVo) {
                // Each given user is looked up by its own orgId, so the result holds the stored
                // records, not the passed objects.
                UserVo stored = user(vo.orgId, vo.uid);
                if (stored != null && !stored.isLogin) {
                    list.add(stored);
                }
            }
        }
        apiCallback.onDataReceived(list);
    }

    @Override
    public void sendInstallSms(long orgId, String phone, ApiCallback<Void> apiCallback) {
        // Runs the request on the schedulers of completablesSchedule; errors reach onException
        // through ErrorCodeUtil.handleCommon.
        Completable.fromAction(() -> OrgAdminClient.get().sendInstallSms(orgId, phone))
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> apiCallback.onDataReceived(null),
                        e -> ErrorCodeUtil.handleCommon(e, apiCallback::onException));
    }

    @Override
    public void getInstallSms(String installCode, ApiCallback<String> apiCallback) {
        apiCallback.onException(-1, "install sms service missing");
    }

    @Override
    public void hasLongin(long orgId, ApiCallback<Boolean> apiCallback) {
        UserVo vo;
        synchronized (this) {
            vo = user(orgId, myUid());
        }
        // False both for a user who is not a member and for one not logged in.
        apiCallback.onDataReceived(vo != null && vo.isLogin);
    }

    @Override
    public Observable<UserVo> getMyInfo(long orgId) {
        return Observable.create(e -> {
            UserVo vo;
            synchronized (ContactManager.this) {
                // user() returns the first record of the uid, so a member of several departments
                // yields one; no record at all errors with "not a member".
                vo = user(orgId, myUid());
            }
            if (vo == null) {
                e.onError(new AceException(-1, "not a member"));
            } else {
                e.onNext(vo);
                e.onComplete();
            }
        });
    }

    @Override
    public synchronized LinkedHashMap<Long, List<UserVo>> getPersonDetail(long orgId) {
        // Only the user's own records in that org; with none, the map is empty and holds no empty
        // list.
        LinkedHashMap<Long, List<UserVo>> map = new LinkedHashMap<>();
        List<UserVo> list = new ArrayList<>();
        for (UserVo vo : usersOf(orgId)) {
            if (vo.uid == myUid()) {
                list.add(vo);
            }
        }
        if (!list.isEmpty()) {
            map.put(orgId, list);
        }
        return map;
    }

    @Override
    public synchronized LinkedHashMap<Long, List<UserVo>> getPersonDetail(List<UserVo> users) {
        StringBuilder uids = new StringBuilder();
        for (UserVo vo : users) {
            // Every uid is followed by a comma, e.g. "12,34,"; String.split drops the trailing
            // empty piece.
            uids.append(vo.uid).append(',');
        }
        return getPersonDetail(uids.toString());
    }

    @Override
    public synchronized LinkedHashMap<Long, List<UserVo>> getPersonDetail(String uids) {
        Set<Long> wanted = new HashSet<>();
        // Blank entries as in "12,,34" are skipped; a non-numeric entry throws
        // NumberFormatException.
        for (String uid : uids.split(",")) {
            if (!TextUtils.isEmpty(uid.trim())) {
                wanted.add(Long.parseLong(uid.trim()));
            }
        }
        LinkedHashMap<Long, List<UserVo>> map = new LinkedHashMap<>();
        // Walks every org OrgHelper lists; an org appears in the result only when it holds at
        // least one wanted uid.
        for (Long orgId : OrgHelper.getInstance().getAllOrgIds()) {
            for (UserVo vo : usersOf(orgId)) {
                if (wanted.contains(vo.uid)) {
                    List<UserVo> list = map.get(orgId);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(orgId, list);
                    }
                    list.add(vo);
                }
            }
        }
        return map;
    }

    /**
     * Fills users with the records of the user with this uid; true when they are all in shared
     * organizations (or there are none).
     */
    @Override
    public synchronized boolean getPersonDetail(List<UserVo> users, long uid) {
        boolean onlyShare = true;
        // Reenters getPersonDetail(String) under the same lock, which Java monitors allow.
        for (List<UserVo> list : getPersonDetail(String.valueOf(uid)).values()) {
            for (UserVo vo : list) {
                users.add(vo);
                OrganizationVo org = org(vo.orgId);
                // An org missing from OrgHelper counts as not shared.
                if (org == null || !org.isShare) {
                    onlyShare = false;
                }
            }
        }
        return onlyShare;
    }

    @Override
    public Observable<List<UserVo>> getPersonDetail(String uids, String phone) {
        return Observable.fromCallable(() -> {
            List<UserVo> list = new ArrayList<>();
            if (!TextUtils.isEmpty(uids)) {
                for (List<UserVo> users : getPersonDetail(uids).values()) {
                    list.addAll(users);
                }
            }
            // The mobile lookup is a fallback, used only when the uid lookup found nothing.
            if (list.isEmpty() && !TextUtils.isEmpty(phone)) {
                getPersonDetail(list, phone);
            }
            return list;
        });
    }

    /**
     * Fills users with the records that have this mobile; true when there are any.
     */
    @Override
    public synchronized boolean getPersonDetail(List<UserVo> users, String mobile) {
        boolean found = false;
        for (Long orgId : OrgHelper.getInstance().getAllOrgIds()) {
            for (UserVo vo : usersOf(orgId)) {
                // A null or empty mobile matches nothing, so the result is false.
                if (!TextUtils.isEmpty(mobile) && mobile.equals(vo.mobile)) {
                    users.add(vo);
                    found = true;
                }
            }
        }
        return found;
    }

    @Override
    public Observable<Pair<String, String>> getEmployeePhotoUrl(long orgId, String accountId) {
        return Observable.fromCallable(() -> {
            Map<String, List<String>> map = SharePrefsManager.getInstance().getBean(KEY_PHOTO_URLS, new TypeToken<Map<String, List<String>>>() {
            }.getType());
            // Keyed by org id and account id joined with "_", e.g. "7_abc"; fewer than two stored
            // URLs give two empty strings.
            List<String> urls = map == null ? null : map.get(orgId + "_" + accountId);
            if (urls == null || urls.size() < 2) {
                return new Pair<>("", "");
            }
            return new Pair<>(urls.get(0), urls.get(1));
        });
    }

    @Override
    public Observable<ArrayList<String>> getUserHideFields(String uid) {
        return Observable.fromCallable(() -> {
            Map<String, ArrayList<String>> map = SharePrefsManager.getInstance().getBean(KEY_HIDE_FIELDS, new TypeToken<Map<String, ArrayList<String>>>() {
            }.getType());
            ArrayList<String> fields = map == null ? null : map.get(uid);
            // A uid with nothing stored gets an empty list.
            return fields == null ? new ArrayList<String>() : fields;
        });
    }

    @Override
    public synchronized List<UserVo> queryMailUsersByUids(List<String> uids) {
        List<UserVo> list = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (List<UserVo> users : getPersonDetail(TextUtils.join(",", uids)).values()) {
            for (UserVo vo : users) {
                // Keeps the first record with an email for each uid; a record without email does
                // not block a later one of the same uid.
                if (!TextUtils.isEmpty(vo.email) && seen.add(vo.uid)) {
                    list.add(vo);
                }
            }
        }
        return list;
    }

    @Override
    public synchronized ArrayList<UserVo> getContactsAndFriend(List<Long> uids) {
        ArrayList<UserVo> list = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (List<UserVo> users : getPersonDetail(TextUtils.join(",", uids)).values()) {
            for (UserVo vo : users) {
                // One record per uid: the first found while walking the organizations in
                // OrgHelper's order.
                if (seen.add(vo.uid)) {
                    list.add(vo);
                }
            }
        }
        return list;
    }

    @Override
    public Observable<Boolean> modifyEmail(long orgId, String email) {
        return Observable.fromCallable(() -> {
            modifyUserEmail(orgId, email);
            return true;
        });
    }

    @Override
    public void modifyUserEmail(long orgId, String email) throws Exception {
        // The server is asked first; a non-zero code throws before the local copy changes.
        int code = ContactsClient.get().modifyUserEmail(orgId, email);
        if (code != 0) {
            throw new AceException(code);
        }
        synchronized (this) {
            // Every record of the user in that org gets the new email, then all four maps are
            // stored.
            for (UserVo vo : usersOf(orgId)) {
                if (vo.uid == myUid()) {
                    vo.email = email;
                }
            }
            save();
        }
    }

    @Override
    public boolean sameVirtualCode(Set<String> virtualCodes) {
        // Returns at the first shared code; an empty set gives false.
        for (String code : virtualCodes) {
            if (sameVirtualCode(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when more than one person of the user's organizations has this code.
     */
    @Override
    public synchronized boolean sameVirtualCode(String virtualCode) {
        if (TextUtils.isEmpty(virtualCode)) {
            return false;
        }
        // Counts distinct uids, so one person holding the code in two organizations still gives
        // false.
        Set<Long> uids = new HashSet<>();
        for (Long orgId : OrgHelper.getInstance().getAllOrgIds()) {
            for (UserVo vo : usersOf(orgId)) {
                if (virtualCode.equals(vo.virtualCode)) {
                    uids.add(vo.uid);
                }
            }
        }
        return uids.size() > 1;
    }

    @Override
    public Observable<List<Contacts>> getPhoneContacts(ContactsLoader.LoaderType loaderType) {
        // Reads the contacts provider on subscribe, using the application context.
        return Observable.fromCallable(() -> ContactsLoader.load(ApplicationContext.getInstance(), loaderType));
    }

    // ---- departments ----

    @Override
    public Observable<List<Long>> getMyDepart(long orgId) {
        return Observable.fromCallable(() -> {
            List<Long> list = new ArrayList<>();
            // Only the department ids, in the order of the user's records.
            for (BranchVo vo : queryMyDepartments(orgId, myUid())) {
                list.add(vo.departmentId);
            }
            return list;
        });
    }

    @Override
    public void addMyDepartment(List<BranchVo> list) {
        synchronized (this) {
            for (BranchVo vo : list) {
                List<BranchVo> branches = departmentsOf(vo.orgId);
                // Removing first replaces an equal stored department with the given one and moves
                // it to the end.
                branches.remove(vo);
                branches.add(vo);
            }
            save();
        }
    }

    @Override
    public void queryBranchByIds(long orgId, ArrayList<Long> bids, ApiCallback<List<BranchVo>> apiCallback) {
        List<BranchVo> list = new ArrayList<>();
        synchronized (this) {
            for (BranchVo vo : departmentsOf(orgId)) {
                // The long id is boxed to Long, so contains compares by value against bids.
                if (bids.contains(vo.departmentId)) {
                    list.add(vo);
                }
            }
        }
        apiCallback.onDataReceived(list);
    }

    @Override
    public void queryBranchByParentId(long orgId, long branchId, ApiCallback<List<BranchVo>> apiCallbackp) {
        List<BranchVo> list;
        synchronized (this) {
            // children builds a new sorted list, so the callback receives it outside the lock.
            list = children(orgId, branchId);
        }
        apiCallbackp.onDataReceived(list);
    }

    /**
     * The departments of orgId that uid belongs to.
     */
    @Override
    public synchronized List<BranchVo> queryMyDepartments(long orgId, long uid) {
        List<BranchVo> list = new ArrayList<>();
        // A member with records in several departments yields one BranchVo per department; a
        // department not stored is rebuilt from the member's own departName.
        for (UserVo vo : usersOf(orgId)) {
            if (vo.uid == uid) {
                BranchVo branchVo = department(orgId, vo.departmentId);
                if (branchVo == null) {
                    branchVo = new BranchVo(orgId, vo.departmentId, vo.departName);
                }
                // BranchVo equality decides what counts as a repeat.
                if (!list.contains(branchVo)) {
                    list.add(branchVo);
                }
            }
        }
        return list;
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId) {
        return Observable.fromCallable(() -> {
            EventQueryOrgItems items = new EventQueryOrgItems();
            items.departmentId = branchId;
            synchronized (ContactManager.this) {
                items.branchVoList = children(orgId, branchId);
                items.userVoList = new ArrayList<>();
                // Only members placed directly in branchId, not those of its sub-departments.
                for (UserVo vo : usersOf(orgId)) {
                    if (vo.departmentId == branchId) {
                        items.userVoList.add(vo);
                    }
                }
            }
            return items;
        });
    }

    @Override
    public Observable<EventQueryOrgItems> queryOrgItems(long orgId, List<Long> branchIds) {
        return Observable.fromCallable(() -> {
            EventQueryOrgItems items = new EventQueryOrgItems();
            items.branchVoList = new ArrayList<>();
            items.userVoList = new ArrayList<>();
            synchronized (ContactManager.this) {
                for (Long branchId : branchIds) {
                    // Only departments found in the store are returned; userVoList stays empty
                    // here.
                    BranchVo vo = department(orgId, branchId);
                    if (vo != null) {
                        items.branchVoList.add(vo);
                    }
                }
            }
            return items;
        });
    }

    @Override
    public Observable<Boolean> checkIsMyDepartment(long orgId, long uid, String account) {
        // Called as (orgId, departmentId, uid of the user).
        return Observable.fromCallable(() -> isMyDepartment(orgId, uid, TextUtils.isEmpty(account) ? myUid() : Long.parseLong(account)));
    }

    @Override
    public synchronized boolean isMyDepartment(long orgId, long branchId, long uid) {
        // True when any of uid's records sits directly in branchId; a sub-department does not
        // count.
        for (BranchVo vo : queryMyDepartments(orgId, uid)) {
            if (vo.departmentId == branchId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean atDeptAdminScope(Long orgId, Long departIds, List<Long> departList) {
        if (orgId == null || departIds == null || departList == null) {
            return false;
        }
        // A department is in scope when it is in departList itself or when any id in its
        // getParentIdList is.
        if (departList.contains(departIds)) {
            return true;
        }
        // An unknown department is out of scope unless it was listed itself.
        BranchVo vo = department(orgId, departIds);
        if (vo == null) {
            return false;
        }
        for (Long parent : vo.getParentIdList()) {
            if (departList.contains(parent)) {
                return true;
            }
        }
        return false;
    }

    // ---- frequent departments ----

    @Override
    public void async_checkUserFrequentOrgDepartment(ApiCallback<Long> apiCallback) {
        // Reports the stored version counter, 0 when none was stored.
        apiCallback.onDataReceived(SharePrefsManager.getInstance().getLong(KEY_FREQ_VERSION, 0));
    }

    @Override
    public void async_setUserFrequentOrgDepartment(UserOrgDepartment dept, ApiCallback<Long> apiCallback) {
        // Raises the version counter and reports the new value.
        apiCallback.onDataReceived(nextFreqVersion());
    }

    @Override
    public synchronized boolean isFreDepart(long companyId, long branchId) {
        // Matches on org id and department id together, not on BranchVo equality.
        for (BranchVo vo : freqDeparts()) {
            if (vo.orgId == companyId && vo.departmentId == branchId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized List getFreqDepartList() {
        // A copy, so callers can iterate or change it without touching the cached list.
        return new ArrayList<>(freqDeparts());
    }

    @Override
    public void addFreDepart(BranchVo branchVo, ApiCallback<Long> apiCallback) {
        synchronized (this) {
            // An existing entry is left unchanged, yet the version is still raised below.
            if (!isFreDepart(branchVo.orgId, branchVo.departmentId)) {
                branchVo.isFrequent = true;
                freqDeparts().add(branchVo);
                saveFreqDeparts();
            }
        }
        apiCallback.onDataReceived(nextFreqVersion());
    }

    @Override
    public void removeFreDepart(BranchVo branchVo, boolean isRemoveAll, ApiCallback<Long> apiCallback) {
        synchronized (this) {
            Iterator<BranchVo> iterator = freqDeparts().iterator();
            while (iterator.hasNext()) {
                BranchVo vo = iterator.next();
                // Without isRemoveAll only the first matching entry is removed; the list is saved
                // even when nothing matched.
                if (vo.orgId == branchVo.orgId && vo.departmentId == branchVo.departmentId) {
                    iterator.remove();
                    if (!isRemoveAll) {
                        break;
                    }
                }
            }
            saveFreqDeparts();
        }
        apiCallback.onDataReceived(nextFreqVersion());
    }

    /**
     * Renames the stored frequent departments after the organizations' current departments.
     */
    @Override
    public synchronized void updateFreDepart(List<OrgAndBranchVO> orgAndBranchVOList) {
        for (BranchVo vo : freqDeparts()) {
            // Entries whose department is no longer stored keep their old name.
            BranchVo current = department(vo.orgId, vo.departmentId);
            if (current != null) {
                vo.name = current.name;
            }
        }
        saveFreqDeparts();
    }

    @Override
    public synchronized void queryFreqOrgItems(List<UserOrgDepartment> freDeptList) {
        // Only makes sure the list is loaded from preferences.
        freqDeparts();
    }

    @Override
    public synchronized boolean isUpToMaxSize(long orgId, long branchId) {
        // Counts the entries of all organizations together; e.g. 10 stored entries already report
        // true.
        return freqDeparts().size() >= MAX_FREQ_DEPART;
    }

    // ---- roles and admins ----

    @Override
    public Observable<List<Integer>> getMyOrgRole(long orgId) {
        return Observable.fromCallable(() -> {
            synchronized (ContactManager.this) {
                // A cached role list is used as is; without one, the roles are gathered from the
                // user's admin records. The returned copy keeps callers from changing the cache.
                List<Integer> roles = roles().get(orgId);
                if (roles == null) {
                    roles = new ArrayList<>();
                    for (AdminInfo info : adminsOf(orgId)) {
                        // The uid is compared as text against the stored admin uid.
                        if (String.valueOf(myUid()).equals(info.getUid()) && info.getRoles() != null) {
                            roles.addAll(info.getRoles());
                        }
                    }
                }
                return new ArrayList<>(roles);
            }
        });
    }

    /**
     * 2 when the user administers the organization (invite members), 1 otherwise (ask the
     * assistant).
     */
    @Override
    public Observable<Integer> getAdminStatus(long orgId) {
        // Example: roles [1, 0] give 2; [8] gives 1.
        return getMyOrgRole(orgId).map(roles -> roles.contains(ROLE_ADMIN) ? 2 : 1);
    }

    @Override
    public Completable addOrgAdmin(long orgId, String phone, String name, String contactUid, int finanial, boolean needSms) {
        return Completable.fromAction(() -> {
            AdminInfo info = new AdminInfo();
            info.setUid(contactUid);
            List<Integer> roles = new ArrayList<>();
            // finanial 1 records ROLE_FINANCE and any other value ROLE_ADMIN; the change goes only
            // into the local store through putAdmin.
            roles.add(finanial == 1 ? ROLE_FINANCE : ROLE_ADMIN);
            info.setRoles(roles);
            putAdmin(orgId, info);
        });
    }

    @Override
    public Observable<AdminInfo> addAdmins(long orgId, List<AdminInfo> admins, boolean needSms) {
        return Observable.create(e -> {
            for (AdminInfo info : admins) {
                putAdmin(orgId, info);
                // Each admin is emitted after it has been merged and saved.
                e.onNext(info);
            }
            e.onComplete();
        });
    }

    @Override
    public Completable delAdmin(long orgId, ArrayList<String> uids, int isFinanical) {
        return Completable.fromAction(() -> {
            synchronized (ContactManager.this) {
                // Declared Integer so List.remove(Object) removes the role value; an int would
                // choose the remove-by-index overload.
                Integer role = isFinanical == 1 ? ROLE_FINANCE : ROLE_ADMIN;
                for (AdminInfo info : adminsOf(orgId)) {
                    if (uids.contains(info.getUid()) && info.getRoles() != null) {
                        info.getRoles().remove(role);
                    }
                }
                save();
            }
        });
    }

    @Override
    public Observable<List<UserVo>> getAllOrgAdminsByOrgId(long orgId, int isFinanical) {
        // Same result as getOrgAdminsByOrgId.
        return getOrgAdminsByOrgId(orgId, isFinanical);
    }

    @Override
    public Observable<List<UserVo>> getOrgAdminsByOrgId(long orgId, int isFinanical) {
        // Every record of each holder of the chosen role.
        return getAdminByRole(orgId, isFinanical == 1 ? ROLE_FINANCE : ROLE_ADMIN, true, 0);
    }

    @Override
    public Observable<List<AdminInfoInterface>> getAllAdminInfoByRouter(long orgId) {
        // Copies the admins into a list typed by AdminInfoInterface.
        return getAllAdminInfosByOrgId(orgId).map(list -> new ArrayList<AdminInfoInterface>(list));
    }

    @Override
    public Observable<List<AdminInfo>> getAllAdminInfosByOrgId(long orgId) {
        return Observable.fromCallable(() -> {
            synchronized (ContactManager.this) {
                // A copy, so callers can iterate outside the lock.
                return new ArrayList<>(adminsOf(orgId));
            }
        });
    }

    /**
     * The members of orgId that have the role; full: every record of each, otherwise one.
     */
    @Override
    public Observable<List<UserVo>> getAdminByRole(long orgId, int role, boolean full, int page) {
        return Observable.fromCallable(() -> {
            List<UserVo> list = new ArrayList<>();
            synchronized (ContactManager.this) {
                for (AdminInfo info : adminsOf(orgId)) {
                    if (info.getRoles() != null && info.getRoles().contains(role)) {
                        // Admin uid strings must be numeric or parseLong throws; full adds every
                        // record of the admin, otherwise only the first.
                        addRecords(list, orgId, Long.parseLong(info.getUid()), full);
                    }
                }
            }
            return list;
        });
    }

    @Override
    public Observable<List<UserVo>> getDeptAdminsByDeptId(long orgId, long branchId, int isFinanical) {
        List<Long> ids = new ArrayList<>();
        ids.add(branchId);
        // Single-department form of getDeptAdminsByDeptIds.
        return getDeptAdminsByDeptIds(orgId, ids, isFinanical);
    }

    @Override
    public Observable<List<UserVo>> getDeptAdminsByDeptIds(long orgId, List<Long> branchIds, int isFinanical) {
        return Observable.fromCallable(() -> {
            List<UserVo> list = new ArrayList<>();
            synchronized (ContactManager.this) {
                for (AdminInfo info : adminsOf(orgId)) {
                    if (info.getDeptIds() == null) {
                        continue;
                    }
                    for (Long branchId : branchIds) {
                        // An admin counts once, as soon as one of the branches lies within the
                        // departments he administers, and adds one record.
                        if (atDeptAdminScope(orgId, branchId, info.getDeptIds())) {
                            addRecords(list, orgId, Long.parseLong(info.getUid()), false);
                            break;
                        }
                    }
                }
            }
            return list;
        });
    }

    @Override
    public void storeMyRoleInfosFromNet() {
        synchronized (this) {
            // Empties the cached roles, so getMyOrgRole derives them from the admin records again.
            roles().clear();
            save();
        }
    }

    @Override
    public void storeOrgAdminInfoFormNet() {
        synchronized (this) {
            roles().clear();
            save();
        }
    }

    @Override
    public Completable applyDeptAdmin(long orgId, long branchId, String reason) {
        return Completable.fromAction(() -> {
            // A null reason is sent as ""; a non-zero code fails the Completable.
            int code = OrgStructClient.get().applyAdmin(orgId, branchId, reason == null ? "" : reason);
            if (code != 0) {
                throw new AceException(code);
            }
        });
    }

    @Override
    public Completable recommendAdmin(String reason, long orgId, String contacts) {
        // Passes 0 as the department, where recommendDeptAdmin passes branchId.
        return Completable.fromAction(() -> OrgAdminClient.get().recommendAdmin(orgId, 0, contacts, reason == null ? "" : reason));
    }

    @Override
    public Completable recommendPeople(long orgId, long branchId, String name, String phone, String depart, String shool, String reason) {
        return Completable.error(new AceException(-1, "recommend service missing"));
    }

    @Override
    public Completable recommendDeptAdmin(String contacts, long orgId, long branchId, String reason) {
        return Completable.fromAction(() -> OrgAdminClient.get().recommendAdmin(orgId, branchId, contacts, reason == null ? "" : reason));
    }

    /** Server role of an organisation admin and of a department admin (OrgMember.role). */
    private static final int SERVER_ROLE_ORG_ADMIN = 1;
    private static final int SERVER_ROLE_DEPT_ADMIN = 2;
    /** The role a department admin holds in AdminInfo (with the departments in deptIds). */
    private static final int ROLE_DEPT_ADMIN = 1;

    /**
     * Copies server departments into BranchVo, attaching the organization's id and name.
     */
    private static List<BranchVo> toBranches(OrganizationVo org, List<OrgDepartment> depts) {
        List<BranchVo> list = new ArrayList<>();
        for (OrgDepartment d : depts) {
            BranchVo vo = new BranchVo(org.id, d.getId(), d.getName());
            vo.parentId = d.getParentId();
            vo.sequence = d.getSequence();
            vo.userCounts = d.getUserCounts();
            vo.orgName = org.name;
            list.add(vo);
        }
        return list;
    }

    /**
     * One UserVo per OrgMember, carrying the organization's id and name.
     */
    private static List<UserVo> toUsers(OrganizationVo org, List<OrgMember> members) {
        List<UserVo> list = new ArrayList<>();
        for (OrgMember m : members) {
            UserVo vo = new UserVo();
            vo.uid = m.getUid();
            vo.orgId = org.id;
            vo.orgName = org.name;
            vo.departmentId = m.getDepartmentId();
            vo.departName = m.getDepartName();
            vo.name = m.getName();
            vo.mobile = m.getMobile();
            vo.title = m.getTitle();
            vo.email = m.getEmail();
            vo.isLogin = m.getIsLogin();
            vo.virtualCode = m.getVirtualCode();
            vo.personalCellPhone = m.getPersonalCellPhone();
            list.add(vo);
        }
        return list;
    }

    /**
     * Merges member records by uid into one AdminInfo each; only server roles 1 and 2 are kept.
     */
    private static List<AdminInfo> toAdmins(List<OrgMember> members) {
        Map<Long, AdminInfo> map = new LinkedHashMap<>();
        for (OrgMember m : members) {
            if (m.getRole() != SERVER_ROLE_ORG_ADMIN && m.getRole() != SERVER_ROLE_DEPT_ADMIN) {
                continue;
            }
            AdminInfo info = map.get(m.getUid());
            if (info == null) {
                info = new AdminInfo();
                info.setUid(String.valueOf(m.getUid()));
                info.setRoles(new ArrayList<>());
                info.setDeptIds(new ArrayList<>());
                map.put(m.getUid(), info);
            }
            // Example: records of uid 5 as role 1 in dept 10 and as role 2 in depts 20 and 30 give
            // roles [0, 1] and deptIds [20, 30].
            int role = m.getRole() == SERVER_ROLE_ORG_ADMIN ? ROLE_ADMIN : ROLE_DEPT_ADMIN;
            if (!info.getRoles().contains(role)) {
                info.getRoles().add(role);
            }
            if (role == ROLE_DEPT_ADMIN) {
                info.getDeptIds().add(m.getDepartmentId());
            }
        }
        return new ArrayList<>(map.values());
    }

    /** The copy of the departments and members in the local database, which screens read through DatabaseManager. */
    private static void storeInDatabase(Map<Long, List<BranchVo>> departments, Map<Long, List<UserVo>> users) {
        // Without a session the database is left unchanged.
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        // Clears and refills both tables inside one transaction, so a failure part way rolls the
        // whole change back.
        session.runInTx(() -> {
            session.getDepartmentDao().deleteAll();
            for (List<BranchVo> list : departments.values()) {
                for (BranchVo vo : list) {
                    session.getDepartmentDao().insert(vo.getFromDb());
                }
            }
            session.getUserDao().deleteAll();
            for (List<UserVo> list : users.values()) {
                for (UserVo vo : list) {
                    session.getUserDao().insert(new User(null, vo.uid, vo.orgId, vo.departmentId, vo.name, vo.mobile, vo.email,
                            vo.title, vo.departName, vo.postLevel, vo.orgName, vo.homePhone, vo.workPhone, vo.workPhone2,
                            vo.shortNum, vo.shortNum2, vo.fax, vo.virtualCode, vo.virtualCellPhone, vo.personalCellPhone,
                            vo.customField, vo.jobCode, vo.sex, vo.type, vo.isLogin));
                }
            }
        });
    }

    // ---- local store ----

    private static long myUid() {
        // 0 when the account has no user id; a non-numeric id throws.
        String uid = AccountManager.getInstance().getUserId();
        return TextUtils.isEmpty(uid) ? 0 : Long.parseLong(uid);
    }

    /**
     * Linear search of OrgHelper's list; null when absent.
     */
    private OrganizationVo org(long orgId) {
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.id == orgId) {
                return vo;
            }
        }
        return null;
    }

    /**
     * Tells the screens that loading the organisations failed.
     */
    public void notifyOrgLoadedFail() {
        // Posts an EventOrgLoaded whose isSuccess is false.
        EventOrgLoaded event = new EventOrgLoaded();
        event.isSuccess = false;
        EventBus.getDefault().post(event);
    }

    /**
     * A copy of the stored members of the organisation (the search screens read it).
     */
    public synchronized List<UserVo> getUsers(long orgId) {
        // Copies, so the search screens can iterate without holding the lock.
        return new ArrayList<>(usersOf(orgId));
    }

    /**
     * A copy of the stored departments of the organisation (the search screens read it).
     */
    public synchronized List<BranchVo> getDepartments(long orgId) {
        return new ArrayList<>(departmentsOf(orgId));
    }

    private BranchVo department(long orgId, long departmentId) {
        for (BranchVo vo : departmentsOf(orgId)) {
            if (vo.departmentId == departmentId) {
                return vo;
            }
        }
        return null;
    }

    private UserVo user(long orgId, long uid) {
        for (UserVo vo : usersOf(orgId)) {
            if (vo.uid == uid) {
                return vo;
            }
        }
        return null;
    }

    private List<BranchVo> children(long orgId, long parentId) {
        List<BranchVo> list = new ArrayList<>();
        for (BranchVo vo : departmentsOf(orgId)) {
            // Skips a department listed as its own parent; the result is ordered by sequence.
            if (vo.parentId == parentId && vo.departmentId != parentId) {
                list.add(vo);
            }
        }
        list.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        return list;
    }

    /**
     * With full false, only the first record of the uid is added.
     */
    private void addRecords(List<UserVo> list, long orgId, long uid, boolean full) {
        for (UserVo vo : usersOf(orgId)) {
            if (vo.uid == uid) {
                list.add(vo);
                if (!full) {
                    return;
                }
            }
        }
    }

    /**
     * An admin already stored for the uid gets the new roles merged in without repeats; otherwise
     * the given object is added as is. Both paths save all four maps.
     */
    private void putAdmin(long orgId, AdminInfo info) {
        synchronized (this) {
            List<AdminInfo> admins = adminsOf(orgId);
            for (AdminInfo stored : admins) {
                if (TextUtils.equals(stored.getUid(), info.getUid())) {
                    List<Integer> roles = stored.getRoles() == null ? new ArrayList<>() : stored.getRoles();
                    if (info.getRoles() != null) {
                        for (Integer role : info.getRoles()) {
                            if (!roles.contains(role)) {
                                roles.add(role);
                            }
                        }
                    }
                    stored.setRoles(roles);
                    save();
                    return;
                }
            }
            admins.add(info);
            save();
        }
    }

    private long nextFreqVersion() {
        // Example: a stored 4 becomes 5, is written back and returned.
        long version = SharePrefsManager.getInstance().getLong(KEY_FREQ_VERSION, 0) + 1;
        SharePrefsManager.getInstance().putLong(KEY_FREQ_VERSION, version);
        return version;
    }

    /**
     * Creates and keeps an empty list for an unknown org, so even a read adds a map entry that the
     * next save writes.
     */
    private List<BranchVo> departmentsOf(long orgId) {
        List<BranchVo> list = departments().get(orgId);
        if (list == null) {
            list = new ArrayList<>();
            departments().put(orgId, list);
        }
        return list;
    }

    private List<UserVo> usersOf(long orgId) {
        List<UserVo> list = users().get(orgId);
        if (list == null) {
            list = new ArrayList<>();
            users().put(orgId, list);
        }
        return list;
    }

    private List<AdminInfo> adminsOf(long orgId) {
        List<AdminInfo> list = admins().get(orgId);
        if (list == null) {
            list = new ArrayList<>();
            admins().put(orgId, list);
        }
        return list;
    }

    /**
     * Loaded once from preferences; load supplies an empty map when nothing is stored.
     */
    private Map<Long, List<BranchVo>> departments() {
        if (mDepartments == null) {
            mDepartments = load(KEY_DEPARTMENTS, new TypeToken<Map<Long, List<BranchVo>>>() {
            });
        }
        return mDepartments;
    }

    private Map<Long, List<UserVo>> users() {
        if (mUsers == null) {
            mUsers = load(KEY_USERS, new TypeToken<Map<Long, List<UserVo>>>() {
            });
        }
        return mUsers;
    }

    private Map<Long, List<Integer>> roles() {
        if (mRoles == null) {
            mRoles = load(KEY_ROLES, new TypeToken<Map<Long, List<Integer>>>() {
            });
        }
        return mRoles;
    }

    private Map<Long, List<AdminInfo>> admins() {
        if (mAdmins == null) {
            mAdmins = load(KEY_ADMINS, new TypeToken<Map<Long, List<AdminInfo>>>() {
            });
        }
        return mAdmins;
    }

    /**
     * Same lazy load for the frequent list, which save() does not write; only saveFreqDeparts
     * does.
     */
    private List<BranchVo> freqDeparts() {
        if (mFreqDeparts == null) {
            List<BranchVo> list = SharePrefsManager.getInstance().getBean(KEY_FREQ_DEPART, new TypeToken<List<BranchVo>>() {
            }.getType());
            mFreqDeparts = list == null ? new ArrayList<>() : list;
        }
        return mFreqDeparts;
    }

    private void saveFreqDeparts() {
        // Writes the field directly, so callers must already have loaded it through freqDeparts().
        SharePrefsManager.getInstance().setBean(KEY_FREQ_DEPART, mFreqDeparts);
    }

    private static <K, V> Map<K, V> load(String key, TypeToken<Map<K, V>> typeToken) {
        // The anonymous TypeToken subclasses at the call sites keep the generic map type for
        // deserializing.
        Map<K, V> map = SharePrefsManager.getInstance().getBean(key, typeToken.getType());
        return map == null ? new HashMap<>() : map;
    }

    private void save() {
        // All four maps are written at once, loading any that are not yet in memory.
        SharePrefsManager.getInstance().setBean(KEY_DEPARTMENTS, departments());
        SharePrefsManager.getInstance().setBean(KEY_USERS, users());
        SharePrefsManager.getInstance().setBean(KEY_ROLES, roles());
        SharePrefsManager.getInstance().setBean(KEY_ADMINS, admins());
    }
}
