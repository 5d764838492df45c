/*
 * Declares search across users, departments, messages, groups, apps, mini apps, phone numbers and
 * service phones. Most methods return void and deliver a List<ViewItem> through an ApiCallback.
 * The two methods declared last return Observables instead. Many take a completeFirst flag and org
 * id lists that narrow the scope. searchFromSelect takes one boolean per category.
 * clearSearchContext resets state held between searches, so a new key must not reuse the old
 * results.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.contacts.data.impl.UserSearchManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.search.ViewItem;

import io.reactivex.Observable;

import java.util.List;

public interface ISearchManager {

    /**
     * Returns the concrete UserSearchManager from the impl package rather than an interface.
     */
    UserSearchManager getUserSearchManager();

    //首页搜索
    void searchAll(String queryStr , ApiCallback<List<ViewItem>> callback);

    /**
     * Overloaded: this form takes one query key and the next takes a list of keys.
     */
    void searchAllUser(List<Long> targetOrgList, Long vistitorUid, String queryKey, boolean completeFirst, ApiCallback<List<ViewItem>> callback);

    void searchAllUser(List<Long> targetOrgList, Long vistitorUid, List<String> queryKeys, boolean completeFirst, ApiCallback<List<ViewItem>> callback);

    void searchAllUserByOrgId(long orgId ,boolean completeFirst, String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllUserBySelect(List<Long> myOrgList, boolean completeFirst, String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllUserByDepartment(long orgId, List<Long> departmentIds, String queryStr, boolean completeFirst, ApiCallback<List<ViewItem>> callback);

    void searchAllDept(List<Long> myOrgList, String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllSingleMessage(String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllGroupMessage(String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllMessage(String queryStr, boolean completeFirst,ApiCallback<List<ViewItem>> callback);

    void searchAllGroup(String queryStr, boolean completeFirst,ApiCallback<List<ViewItem>> callback);

    void searchAllPeople(List<Long> targetOrgList, Long vistitorUid, String queryKey, ApiCallback<List<ViewItem>> callback);

    void searchInfoForOrg(List<Long> targetOrgList, Long vistitorUid, String queryKey, ApiCallback<List<ViewItem>> callback);

    void searchAllRoldex(String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllMobile(String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchAllMobileBySelect(String queryStr, ApiCallback<List<ViewItem>> callback);

    /**
     * The third parameter is a boolean named vistitorUid; there is also an Observable-returning
     * searchApp overload taking isDefault and noLimit.
     */
    void searchApp(String queryStr, boolean completeFirst, boolean vistitorUid, ApiCallback<List<ViewItem>> callback);

    void searchSmallApp(String queryStr, boolean completeFirst, ApiCallback<List<ViewItem>> callback);

    void searchAllServicePhone(String queryStr, ApiCallback<List<ViewItem>> callback);

    void searchPhone(String phone, ApiCallback<List<ViewItem>> callback);

    /**
     * Each boolean switches one search category on or off.
     */
    void searchFromSelect(String queryStr, boolean conversation, boolean group, boolean work, boolean app, boolean smallApp, boolean mobile, boolean people, ApiCallback<List<ViewItem>> callback);

    /**
     * Takes a CloudContactVo list alongside the key and reports CloudContactVo results instead of
     * ViewItem rows.
     */
    void searchCloudContact(String queryStr, List<CloudContactVo> list, ApiCallback<List<CloudContactVo>> callback);

    void searchSmallNumberContacts(String queryStr,  ApiCallback<List<ViewItem>> callback);

    /** Forgets the state of the last search (the search screen calls it on a new key). */
    void clearSearchContext();

    /** The apps matching the key, as one list (with a title row when isDefault). */
    Observable<List<ViewItem>> searchApp(String queryStr, boolean isDefault, boolean noLimit);

    /** The matters of the current organisation matching the name. */
    Observable<List<ViewItem>> searchItemList(String name, boolean isDefault);
}
