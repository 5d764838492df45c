/*
 * Declares the contacts and organisation operations: contact sync, organisation structure and
 * member lookups, admin and department-admin management, frequent departments, recommendations,
 * email changes and phone contacts. Results come back in three styles, and a caller must use the
 * right one for each method. RxJava Observable or Completable is used for deferred results,
 * ApiCallback or ITaskCallback for callback delivery, and plain return values for answers given at
 * once. Several void methods instead write into maps or lists the caller supplies.
 */
package com.belrebex.qoffice.biz.contacts.data;

import android.util.Pair;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.thread.task.ITaskCallback;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.protocol.contacts.OrgConfVo;
import com.belrebex.protocol.contacts.RelationUser;
import com.belrebex.protocol.contacts.UserOrgDepartment;
import com.belrebex.protocol.contacts.UserOrgRoleInfo;
import com.belrebex.protocol.customerinfo.CustomerInfoVO;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.router.model.AdminInfoInterface;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public interface IContactManager {

    void endTask();

    /**
     * Completion is reported through the ITaskCallback rather than a return value; doSync further
     * down takes the same first-login flag but reports failure by throwing.
     */
    void syncContacts(boolean isFisrtLogin, ITaskCallback iTaskCallback);

    boolean hasNew();

    /**
     * A Completable carries no value: the caller learns only whether the check completed or
     * failed.
     */
    Completable checkPhone(ArrayList<Long> orgIds, final String account, String companyName, final String idenCode);

    void recycle();

    List<OrganizationVo> getMyOrg();

    Observable<List<UserOrgRoleInfo>> getUserOrgRoleInfos(ArrayList<Long> orgIds);

    Observable<UserVo> getUserInfoForCard(String orgId);

    Observable<List<UserVo>> getUsersInfoForCard(String uids);

    Observable<String> getOrgAddress(long orgId);

    List<OrgAndBranchVO> getOrgStruct();

    Observable<Long> queryUserCount(long orgId, boolean onlyValid);

    int getEnterpriseType(long orgId);

    /**
     * Returns nothing, so the map and list the caller passes in are the only outputs the signature
     * offers.
     */
    void querySingleBranchUser(Map<BranchVo, List<UserVo>> map, List<UserVo> myDeptUser, long orgId, BranchVo branchVo);

    /**
     * Same output style: the caller's Map<Long, List<UserVo>> is where the results land.
     */
    void queryAllBranchUser(Map<Long, List<UserVo>> map, boolean phoneFont, long orgId, List<Long> branchIds);

    /**
     * This variant takes an org and a long[] of user ids and the next one takes a list of UserVo;
     * both answer with a List<UserVo> through the callback.
     */
    void getUnActiveUser(long orgId, long[] uids, ApiCallback<List<UserVo>> apiCallback);

    void getUnactivatedUser(List<UserVo> userVo, ApiCallback<List<UserVo>> apiCallback);

    void sendInstallSms(long orgId, String phone, ApiCallback<Void> apiCallback);

    void getInstallSms(String installCode, ApiCallback<String> apiCallback);

    Observable<List<Long>> getMyDepart(long orgId);

    Observable<List<Integer>> getMyOrgRole(long orgId);

    Observable<Integer> getAdminStatus(long orgId);

    /**
     * finanial is an int, as is isFinanical in the admin lookups and delAdmin, while needSms is a
     * boolean; the Completable returns no data.
     */
    Completable addOrgAdmin(long orgId, String phone, String name, String contactUid, int finanial, boolean needSms);

    Observable<AdminInfo> addAdmins(long orgId, List<AdminInfo> admins, boolean needSms);

    Observable<List<UserVo>> getAllOrgAdminsByOrgId(long orgId, int isFinanical);

    Observable<List<AdminInfoInterface>> getAllAdminInfoByRouter(long orgId);

    Observable<List<AdminInfo>> getAllAdminInfosByOrgId(long orgId);

    Observable<RelationUser> getOrgRelationInfo(long orgId, String bizOrgId);

    Observable<ArrayList<RelationUser>> getOrgUserRelation(long orgId, String bizOrgId);

    void hasLongin(long orgId, ApiCallback<Boolean> apiCallback);

    Observable<List<UserVo>> getAdminByRole(long orgId, int role, boolean full, int page);

    Completable delAdmin(long orgId, ArrayList<String> uids, int isFinanical);

    Observable<UserVo> getMyInfo(long orgId);

    /**
     * Six getPersonDetail overloads with different result shapes: three return a LinkedHashMap
     * keyed by Long, which keeps insertion order, two return a boolean and one returns an
     * Observable of users.
     */
    LinkedHashMap<Long, List<UserVo>> getPersonDetail(long orgId);

    LinkedHashMap<Long, List<UserVo>> getPersonDetail(List<UserVo> users);

    LinkedHashMap<Long, List<UserVo>> getPersonDetail(String uids);

    boolean getPersonDetail(List<UserVo> users, long orgId);

    Observable<List<UserVo>> getPersonDetail(String uids, String phone);

    boolean getPersonDetail(List<UserVo> users, String uid);

    /**
     * 获取组织默认头像
     */
    Observable<Pair<String, String>> getEmployeePhotoUrl(long orgId, String accountId);

    /**
     * 获取用户需要隐藏的字段
     */
    Observable<ArrayList<String>> getUserHideFields(String uid);

    /**
     * Both async_ methods return nothing and deliver a Long through the ApiCallback.
     */
    void async_checkUserFrequentOrgDepartment(ApiCallback<Long> apiCallback);

    void async_setUserFrequentOrgDepartment(UserOrgDepartment dept, ApiCallback<Long> apiCallback);

    boolean isFreDepart(long companyId, long branchId);

    /**
     * Raw List: no element type is declared, so callers must cast each element.
     */
    List getFreqDepartList();

    void addFreDepart(BranchVo branchVo, ApiCallback<Long> apiCallback);

    void removeFreDepart(BranchVo branchVo, boolean isRemoveAll, ApiCallback<Long> apiCallback);

    void updateFreDepart(List<OrgAndBranchVO> orgAndBranchVOList);

    void queryFreqOrgItems(List<UserOrgDepartment> freDeptList);

    void updataOrgName(long orgId, String orgName);

    void addMyDepartment(List<BranchVo> list);

    void queryBranchByIds(long orgId, ArrayList<Long> bids, ApiCallback<List<BranchVo>> apiCallback);

    void queryBranchByParentId(long orgId, long branchId, ApiCallback<List<BranchVo>> apiCallbackp);

    List<UserVo> queryMailUsersByUids(List<String> uids);

    List<BranchVo> queryMyDepartments(long orgId, long branchId);

    Observable<List<UserVo>> getDeptAdminsByDeptId(long orgId, long branchId, int isFinanical);

    Observable<List<UserVo>> getDeptAdminsByDeptIds(long orgId, List<Long> branchIds, int isFinanical);

    Completable applyDeptAdmin(long orgId, long branchId, String reason);

    ArrayList<UserVo> getContactsAndFriend(List<Long> uids);

    Observable<EventQueryOrgItems> queryOrgItems(long orgId, long branchId);

    Observable<EventQueryOrgItems> queryOrgItems(long orgId, List<Long> branchIds);

    Observable<Boolean> checkIsMyDepartment(long orgId, long uid, String account);

    Observable<List<UserVo>> getOrgAdminsByOrgId(long orgId, int isFinanical);

    boolean isMyDepartment(long orgId, long branchId, long uid);

    /**
     * Unlike most methods here, the ids are boxed Long, so a null can be passed in.
     */
    boolean atDeptAdminScope(Long orgId, Long departIds, List<Long> departList);

    boolean isUpToMaxSize(long orgId, long branchId);

    Completable recommendAdmin(String reason, long orgId, String contacts);

    Completable recommendPeople(long orgId, long branchId, String name, String phone, String depart, String shool, String reason);

    Completable recommendDeptAdmin(String contacts, long orgId, long branchId, String reason);

    /**
     * modifyEmail answers through an Observable<Boolean>, while modifyUserEmail below signals
     * failure by throwing.
     */
    Observable<Boolean> modifyEmail(long orgId, String email);

    void modifyUserEmail(long orgId, String email) throws Exception;

    Observable<OrgConfVo> getOrgConf(long orgId);

    boolean sameVirtualCode(Set<String> virtualCodes);//已有用户相同编号
    boolean sameVirtualCode(String virtualCode);//已有用户相同编号

    /**
     * The TreeMap keeps the entries sorted by their String key.
     */
    Observable<TreeMap<String, CustomerInfoVO>> getCustomerInfo();

    Observable<List<Contacts>> getPhoneContacts(ContactsLoader.LoaderType loaderType);

    /**
     * Both store methods return void and take no callback, so the signature gives callers no way
     * to see completion or failure.
     */
    void storeMyRoleInfosFromNet();

    void storeOrgAdminInfoFormNet();

    void doSync(boolean isFirstLogin) throws Exception;//同步数据
}
