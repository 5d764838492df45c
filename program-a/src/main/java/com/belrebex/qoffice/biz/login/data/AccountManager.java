package com.belrebex.qoffice.biz.login.data;

import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import android.os.Build;
import android.text.TextUtils;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Jsons;
import com.belrebex.protocol.baaslogin.BAASLoginClient;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.Constants;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The logged-in account: identity, tokens and the current organization. Everything is kept in
 * {@link SharePrefsManager#getInstance()} so that a restart finds the session again; a logout
 * clears it.
 */
public class AccountManager {

    private static final String KEY_ACCOUNT = "account_account";
    private static final String KEY_UID = "account_uid";
    private static final String KEY_PHONE = "account_phone";
    private static final String KEY_TOKEN = "account_login_token";
    private static final String KEY_BUSINESS_TOKEN = "account_business_token";
    private static final String KEY_USER_NAME = "account_user_name";
    private static final String KEY_JWT = "account_jwt";
    private static final String KEY_MAIN_ACCOUNT = "account_main_account";
    private static final String KEY_ORG_ID = "account_current_org_id";

    // Kept by AdminManager (watermark) and ContactManager (admins, hidden fields) under these keys.
    private static final String KEY_WATERMARK = "admin_watermark_";
    private static final String KEY_ADMINS = "contact_admins";
    private static final String KEY_HIDE_FIELDS = "contact_hide_fields";
    private static final String KEY_ID_PHOTO = "org_id_photo_";

    private static final int ROLE_ADMIN = 0;
    private static final int ROLE_BOSS = 2;
    private static final int ROLE_SUPER_ADMIN = 5;
    private static final int ROLE_ROOM_ADMIN = 9;

    private static volatile AccountManager sInstance;

    private final TreeMap<Long, String> mLogoMap = new TreeMap<>();
    private final TreeMap<String, CustomerInfoVO> mOrgCustomerInfoMap = new TreeMap<>();

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    private SharePrefsManager prefs() {
        return SharePrefsManager.getInstance();
    }

    /**
     * Stores the identity and tokens of a login that the server accepted. Runs before
     * {@link #handleLogin(LoginStruct)}.
     */
    public void firstHandleLogin(String account, String uid, String phone, String loginToken, String businessToken) {
        prefs().putString(KEY_ACCOUNT, account);
        prefs().putString(KEY_UID, uid);
        prefs().putString(KEY_PHONE, phone);
        prefs().putString(KEY_TOKEN, loginToken);
        prefs().putString(KEY_BUSINESS_TOKEN, businessToken);
    }

    /**
     * Takes what the IM login returned; the user name is the default until a nickname is set. The
     * user's organizations and contacts are synced into the local store here, on the login's
     * thread, so that the login screen finds the organization list there (LoginBaseActivity's
     * queryOrgFail) before the main screen opens.
     */
    public void handleLogin(LoginStruct loginStruct) {
        if (TextUtils.isEmpty(getName())) {
            setUserName(loginStruct.getUserName());
        }
        try {
            ServiceManager.getInstance().getContactManager().doSync(loginStruct.getIsFirstLogin());
        } catch (Exception e) {
            LogUtil.login("AccountManager.handleLogin", "contacts sync failed: " + e);
        }
    }

    /**
     * Logs in again with the stored uid and login token (after the long connection dropped).
     */
    public void quickLogin() {
        if (!isLogin()) {
            return;
        }
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                LoginStruct loginStruct = new LoginStruct();
                if (loginAgain(loginStruct) == 0) {
                    handleLogin(loginStruct);
                }
            }
        });
    }

    /**
     * Logs in with the stored uid and login token on the current connection; 0 when the server
     * took it (nothing is sent, -1, when no account is stored).
     */
    public int loginAgain(LoginStruct loginStruct) {
        if (!isLogin()) {
            return -1;
        }
        GuardDevice device = new GuardDevice();
        device.setImei(CommonUtils.getImei(ApplicationContext.getInstance()));
        device.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
        return IMLoginClient.get().uidTokenLogin(getUserId(), getToken(), "1.2.1", Constants.APP_TYPE, -1,
                device, loginStruct, 10000, false);
    }

    /**
     * Ends the session on the server; the callback is told when the server answered.
     */
    public void logout(final ApiCallback<Object> callback) {
        final String jwt = getJwt();
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                MutableString message = new MutableString();
                int code = BAASLoginClient.get().logOut(jwt, message);
                if (code == 0) {
                    callback.onDataReceived(null);
                } else {
                    callback.onException(code, message.get());
                }
            }
        });
    }

    /**
     * Clears the local session; with shutdown the long connection is closed as well.
     */
    public void logout(boolean shutdown) {
        prefs().remove(KEY_ACCOUNT);
        prefs().remove(KEY_UID);
        prefs().remove(KEY_PHONE);
        prefs().remove(KEY_TOKEN);
        prefs().remove(KEY_BUSINESS_TOKEN);
        prefs().remove(KEY_USER_NAME);
        prefs().remove(KEY_JWT);
        prefs().remove(KEY_MAIN_ACCOUNT);
        prefs().remove("portal_tree_vo_list");
        SharePrefsManager.getCommonInstance().remove("select_area_groupId");
        SharePrefsManager.getCommonInstance().remove("select_area_name");
        SharePrefsManager.getCommonInstance().remove("select_area_code");
        if (shutdown && ConnectHolder.get().isConnected()) {
            AsyncTask.start(new Runnable() {
                @Override
                public void run() {
                    ConnectHolder.get().shutdownConnect();
                }
            });
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getUserId());
    }

    /**
     * A device login stores no account, so only an account login counts as a real one.
     */
    public boolean isRealLogin() {
        return isLogin() && !TextUtils.isEmpty(prefs().getString(KEY_ACCOUNT, ""));
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public String getUserId() {
        return prefs().getString(KEY_UID, "");
    }

    public String getPhone() {
        return prefs().getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        prefs().putString(KEY_PHONE, phone);
    }

    public String getName() {
        return prefs().getString(KEY_USER_NAME, "");
    }

    public String getUserName() {
        return getName();
    }

    public void setUserName(String userName) {
        prefs().putString(KEY_USER_NAME, userName);
    }

    public String getJwt() {
        return prefs().getString(KEY_JWT, "");
    }

    public void setJwt(String jwt) {
        prefs().putString(KEY_JWT, jwt);
    }

    public String getMainAccount() {
        return prefs().getString(KEY_MAIN_ACCOUNT, "");
    }

    public void setMainAccount(String mainAccount) {
        prefs().putString(KEY_MAIN_ACCOUNT, mainAccount);
    }

    /**
     * The organization the user chose (kept for each user across logouts, as the server keeps it);
     * until one is chosen, the first the server listed (the one a login with a single organization
     * tells the server through firstSelectOrg).
     */
    public long getCurrentOrgId() {
        long orgId = prefs().getLong(KEY_ORG_ID + getUserId(), 0);
        if (orgId == 0) {
            List<Long> orgIds = OrgHelper.getInstance().getAllOrgIds();
            return orgIds.isEmpty() ? 0 : orgIds.get(0);
        }
        return orgId;
    }

    public void setCurrentOrgId(long orgId) {
        prefs().putLong(KEY_ORG_ID + getUserId(), orgId);
    }

    public long getCurrentOrgIdForEDU() {
        return getCurrentOrgId();
    }

    /**
     * Ids of the user's organizations as the server last listed them.
     */
    public List<Long> getOrgIds() {
        return OrgHelper.getInstance().getAllOrgIds();
    }

    /**
     * The user's organizations as the server last listed them.
     */
    public List<OrganizationVo> mergeOrg() {
        return OrgHelper.getInstance().getOrganizations();
    }

    /**
     * The name of the current organization; empty when it is not among the user's organizations.
     */
    public String getCurrentOrgName() {
        long orgId = getCurrentOrgId();
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.id == orgId) {
                return vo.name;
            }
        }
        return "";
    }

    /**
     * The user's organizations as the server last listed them.
     */
    public List<OrganizationVo> getMyOrg() {
        return new ArrayList<>(OrgHelper.getInstance().getOrganizations());
    }

    /**
     * Whether the organization is one of the user's.
     */
    public boolean isMyOrgId(long orgId) {
        return getOrganization(orgId) != null;
    }

    /**
     * The organization among the user's organizations, or null.
     */
    public OrganizationVo getOrganization(long orgId) {
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.id == orgId) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The organization as last stored from the server's list, or null.
     */
    public OrganizationVo getOrgByOidFromDB(long orgId) {
        return getOrganization(orgId);
    }

    /**
     * Whether the organization keeps ID photos of its members (set by its admin console).
     */
    public boolean haveIDPhoto(long orgId) {
        return prefs().getBoolean(KEY_ID_PHOTO + orgId, false);
    }

    /**
     * The admins of each of the user's organizations, keyed by the organization id as a string.
     */
    public Map<String, List<AdminInfo>> getAdminMap() {
        return prefs().getBean(KEY_ADMINS, new TypeToken<Map<String, List<AdminInfo>>>() {
        }.getType());
    }

    /**
     * The name of the organization; empty when it is not among the user's organizations.
     */
    public String getOrgNameByOid(long orgId) {
        for (OrganizationVo vo : OrgHelper.getInstance().getOrganizations()) {
            if (vo.id == orgId) {
                return vo.name;
            }
        }
        return "";
    }

    /**
     * Whether the admin console turned the watermark on for the organization.
     */
    public boolean isShowWaterPrint(long orgId) {
        return prefs().getBoolean(KEY_WATERMARK + orgId, false);
    }

    /**
     * The admin record of the user in the organization, or null when the user holds no role there.
     */
    public AdminInfo getAdminInfo(long orgId, String userId) {
        Map<Long, List<AdminInfo>> map = prefs().getBean(KEY_ADMINS, new TypeToken<Map<Long, List<AdminInfo>>>() {
        }.getType());
        List<AdminInfo> admins = map == null ? null : map.get(orgId);
        if (admins == null) {
            return null;
        }
        for (AdminInfo info : admins) {
            if (TextUtils.equals(info.getUid(), userId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The roles the user holds in the organization (0 admin, 2 boss, 9 meeting room admin, ...);
     * empty when none.
     */
    public List<Integer> getRoles(long orgId, String userId) {
        AdminInfo info = getAdminInfo(orgId, userId);
        if (info == null || info.getRoles() == null) {
            return new ArrayList<>();
        }
        return info.getRoles();
    }

    public boolean isOrgAdmin(long orgId, String userId) {
        return getRoles(orgId, userId).contains(ROLE_ADMIN);
    }

    /**
     * Whether the user is an enterprise admin of the organization (role 0 or 5).
     */
    public boolean isOrgOrSuperAdmin(long orgId, String userId) {
        List<Integer> roles = getRoles(orgId, userId);
        return roles.contains(ROLE_ADMIN) || roles.contains(ROLE_SUPER_ADMIN);
    }

    /**
     * The role that lets the user edit a member of the department: 0 or 5 (enterprise admin) for
     * any department, 1 or 3 (department admin) for the departments administered; -1 when none.
     */
    public int canEdit(long orgId, long departmentId, String userId) {
        AdminInfo info = getAdminInfo(orgId, userId);
        if (info == null || info.getRoles() == null) {
            return -1;
        }
        List<Integer> roles = info.getRoles();
        if (roles.contains(ROLE_ADMIN)) {
            return ROLE_ADMIN;
        }
        if (roles.contains(ROLE_SUPER_ADMIN)) {
            return ROLE_SUPER_ADMIN;
        }
        if (info.getDeptIds() != null && info.getDeptIds().contains(departmentId)) {
            for (int role : new int[]{1, 3}) {
                if (roles.contains(role)) {
                    return role;
                }
            }
        }
        return -1;
    }

    /**
     * The user's admin record in the organization when the user administers departments there
     * (role 1 or 3), or null.
     */
    public AdminInfo selfIsDeptAdmin(long orgId) {
        AdminInfo info = getAdminInfo(orgId, getUserId());
        if (info == null || info.getRoles() == null) {
            return null;
        }
        return info.getRoles().contains(1) || info.getRoles().contains(3) ? info : null;
    }

    public boolean isOrgBoss(long orgId, String userId) {
        return getRoles(orgId, userId).contains(ROLE_BOSS);
    }

    public boolean isRoomAdmin(long orgId, String userId) {
        return getRoles(orgId, userId).contains(ROLE_ROOM_ADMIN);
    }

    /**
     * Whether the user's work mobile may be shown; false when the user's hidden fields include it.
     */
    public boolean isShowPhone(long orgId, String userId) {
        Map<String, List<String>> map = prefs().getBean(KEY_HIDE_FIELDS, new TypeToken<Map<String, List<String>>>() {
        }.getType());
        List<String> hideFields = map == null ? null : map.get(userId);
        return hideFields == null || !hideFields.contains("hideworkcellphone");
    }

    /**
     * Organization logos by org id, as far as they are known.
     */
    public TreeMap<Long, String> getLogoMap() {
        return mLogoMap;
    }

    /**
     * The customer information of the user's organizations, by organization id.
     */
    public TreeMap<String, CustomerInfoVO> getOrgCustomerInfoMap() {
        return mOrgCustomerInfoMap;
    }

    /**
     * The logo of the organization, or null when none is known.
     */
    public String getCurrentOrgAvatar(long orgId) {
        return mLogoMap.get(orgId);
    }

    public long getNowTime() {
        return System.currentTimeMillis();
    }

    /**
     * The token of HTTP requests: MD5 of the business token and the time stamp sent with it.
     */
    public String getHttpToken(long timeStamp) {
        return md5(prefs().getString(KEY_BUSINESS_TOKEN, "") + timeStamp);
    }

    /**
     * Query string carrying the user, the HTTP token and its time stamp.
     */
    public String getHttpParamToken() {
        long time = getNowTime();
        return "?userId=" + getUserId() + "&token=" + getHttpToken(time) + "&timeStamp=" + time;
    }

    public String getWebToken(String appId) {
        return getHttpToken(getNowTime());
    }

    public String getNewToken(long siteId, long accountId) {
        return getHttpToken(getNowTime());
    }

    /**
     * The token handed to web and third-party apps, as JSON; extra parameters are copied in.
     */
    public String getJsonToken(String appId, long siteId, long accountId, long orgId, Map<String, String> params) {
        long time = getNowTime();
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("appId", appId);
        map.put("siteId", String.valueOf(siteId));
        map.put("accountId", String.valueOf(accountId));
        map.put("orgId", String.valueOf(orgId));
        map.put("userId", getUserId());
        map.put("timeStamp", String.valueOf(time));
        map.put("token", getHttpToken(time));
        return Jsons.toJson(map);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
