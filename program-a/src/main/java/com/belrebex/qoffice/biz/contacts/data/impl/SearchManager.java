/*
 * Runs one search over many categories: apps, mini apps, users, departments, groups, single and
 * group messages, mobile contacts, rolodex entries, public phones and items. Each category is
 * handled by its own sub-manager, which the constructor creates. Preview searches wrap each
 * sub-manager call in an Observable worker that emits exactly one list, and most workers turn a
 * Throwable or null into an empty list. The workers are zipped, and the results are laid out as
 * sections: a type-0 title item, up to five results, and an optional trailing item whose type
 * names the category to expand. Full-list searches go straight to a sub-manager, either through
 * AddTitleItem to prepend a title or through builtCommonItem to filter, convert and de-duplicate.
 * Results reach callers only through ApiCallback.onDataReceived.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.ApplicationContext;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.protocol.searchcontent.SearchObj;
import com.belrebex.protocol.searchcontent.SearchRequest;
import com.belrebex.protocol.searchcontent.SearchResp;
import com.belrebex.qoffice.biz.appcenter.impl.AppCenterSearchManager;
import com.belrebex.qoffice.biz.contacts.data.ISearchManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.rolodex.data.impl.RolodexSearchManager;
import com.belrebex.qoffice.biz.search.ViewItem;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchManager implements ISearchManager {
    /**
     * Result limit passed to the preview workers. buildItemList shows at most five results per
     * section, so a sixth returned result is what makes it append the trailing expand item.
     */
    public static final int DEFAULT_COUNT = 6;
    /**
     * Result limit used only by searchAllUserBySelect.
     */
    public static final int USER_MAX__COUNT = 200;
    /**
     * The same instance is handed out by getUserSearchManager, and clearSearchContext calls its
     * clear method, so callers and this class act on shared state.
     */
    private UserSearchManager userSearchManager;
    private GroupMessageSearchManager groupMessageSearchManager;
    private SingleMessageSearchManager singleMessageSearchManager;


    /**
     * The getters return the instances built in the constructor, so anything done through them
     * affects the searches made here.
     */
    public GroupMessageSearchManager getGroupMessageSearchManager() {
        return groupMessageSearchManager;
    }

    public SingleMessageSearchManager getSingleMessageSearchManager() {
        return singleMessageSearchManager;
    }

    public UserSearchManager getUserSearchManager() {
        return userSearchManager;
    }

    /**
     * Each category manager is created once per SearchManager and reused by every search below.
     */
    private MobileSearchManager mobileSearchManager;
    private GroupSearchManager groupSearchManager;
    private PublicPhoneSearchManager publicPhoneSearchManager;
    private RolodexSearchManager rolodexSearchManager;
    private DepartmentSearchManager departmentSearchManager;
    private AppCenterSearchManager appCenterSearchManager;
    private ItemSearchManager itemSearchManager;

     /**
      * Creates one instance of every category manager so the search methods can call them without
      * further checks; the fields start null, so each check passes during construction.
      */
     public SearchManager() {
         if (userSearchManager == null) {
             userSearchManager = new UserSearchManager();
         }
         if (groupSearchManager == null) {
             groupSearchManager = new GroupSearchManager();
         }

         if (mobileSearchManager == null) {
             mobileSearchManager = new MobileSearchManager();
         }

         if (publicPhoneSearchManager == null) {
             publicPhoneSearchManager = new PublicPhoneSearchManager();
         }

         if (singleMessageSearchManager == null) {
             singleMessageSearchManager = new SingleMessageSearchManager();
         }

         if (groupMessageSearchManager == null) {
             groupMessageSearchManager = new GroupMessageSearchManager();
         }

         if (rolodexSearchManager == null) {
             rolodexSearchManager = new RolodexSearchManager();
         }


         if (departmentSearchManager == null) {
             departmentSearchManager = new DepartmentSearchManager();
         }

         if (appCenterSearchManager == null) {
             appCenterSearchManager = new AppCenterSearchManager();
         }

         if (itemSearchManager == null) {
             itemSearchManager = new ItemSearchManager();
         }
     }

    /**
     * Splits searKey with AppCommonUtils.getSearchKeys and searches users in the account's current
     * orgs, up to defaultCount. The org ids are read inside the emitter, at subscription, and
     * outside the try, so a failure there goes to the subscriber's onError instead of becoming an
     * empty list.
     */
    private Observable<List<ViewItem>> getUserEntryWorker(final String searKey, final int defaultCount) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            final List<Long> currentOrgIds = AccountManager.getInstance().getOrgIds();
            try {
                List<String> keys = AppCommonUtils.getSearchKeys(searKey);
                items = userSearchManager.searchUserItems(null, currentOrgIds, keys, defaultCount);

            } catch (Throwable e) {
            }
            // A failed search or a null result both become an empty list, so the zip that consumes
            // this worker always gets exactly one list from it.
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Only the user search manager is cleared; the other category managers keep whatever they
     * hold.
     */
    public void clearSearchContext(){
         if (userSearchManager!=null){
             userSearchManager.clear();
         }
    }

    /**
     * The org id list is captured when the worker is built, not when it is subscribed.
     */
    private Observable<List<ViewItem>> getDeptEntryWorker(final List<Long> orgId, final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = departmentSearchManager.searchDeptItems(orgId, searKey, DEFAULT_COUNT);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    private Observable<List<ViewItem>> getMobileWorker(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                // The mobile search takes no limit, so the section builder that consumes this list
                // decides how many results show.
                items = mobileSearchManager.searchMobileItems(searKey);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Group search is limited to DEFAULT_COUNT, like the other preview workers.
     */
    private Observable<List<ViewItem>> getGroupEntryWorker(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = groupSearchManager.searchGroupItems(searKey, DEFAULT_COUNT);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Unlike getUserEntryWorker, this passes the caller's org ids and the raw key without
     * splitting it, with the local flag false and DEFAULT_COUNT as the limit.
     */
    private Observable<List<ViewItem>> searchAllUser(final List<Long> oids, final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = userSearchManager.searchAllUser(oids, false, searKey, DEFAULT_COUNT);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }



    /**
     * Limited to DEFAULT_COUNT, whereas searchAllMessage asks for up to 60 hits of each message
     * kind.
     */
    private Observable<List<ViewItem>> getSingleMessageEntryWorker(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = singleMessageSearchManager.searchSingleMsgItems(searKey, DEFAULT_COUNT);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    private Observable<List<ViewItem>> getGroupMessageEntryWorker(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = groupMessageSearchManager.searchGroupMsgItems(searKey, DEFAULT_COUNT);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    private Observable<List<ViewItem>> getRolodexEntryWorker(final String searchKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                // The rolodex is searched only when haveApp("8") on the app center manager returns
                // true; otherwise items stays null and the worker emits an empty list.
                if (ServiceManager.getInstance().getAppCenterManager().haveApp("8")) {
                    items = rolodexSearchManager.searchRolodexItems(searchKey, DEFAULT_COUNT);
                }

            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    private Observable<List<ViewItem>> getPhoneEntryWorker(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = publicPhoneSearchManager.searchServicePhoneItems(searKey, DEFAULT_COUNT);

            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * With isAll false, the manager's list is emitted unchanged, which is what searchAll expects
     * for its first section.
     */
    private Observable<List<ViewItem>> getAppCenterEntryWorker(final String searKey, boolean isAll) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = appCenterSearchManager.searchFunction(searKey, isAll);
            } catch (Throwable e) {

            }
            if (items == null) {
                items = new ArrayList<>();
            } else if (isAll) {
                // With isAll set, buildItemList is called with type -1: it keeps every result
                // under the app title and appends a type -1 trailing item when there are more than
                // five. Example: seven apps give 1 + 7 + 1 = 9 entries.
                items = buildItemList(-1, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_app), items);
            }
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }


    private Observable<List<ViewItem>> getSmallAppEntryWorker(final String searKey, boolean isAll) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                // isAll is passed straight to the manager; this worker adds no title, and
                // searchAll wraps the result itself.
                items = appCenterSearchManager.searchSmallApp(searKey, isAll);
            } catch (Throwable e) {

            }

            items = items == null ? new ArrayList<>() : items;

            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Builds nine workers and zips them. zip emits once, after every worker has emitted its single
     * list, so the slowest category decides when the callback fires. The combiner reads results by
     * position, so the order of the add calls below must match the indices used there.
     */
    @Override
    public void searchAll(String searKey, final ApiCallback<List<ViewItem>> callback) {
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(getAppCenterEntryWorker(searKey, false));
        workerList.add(getSmallAppEntryWorker(searKey, false));
        workerList.add(getUserEntryWorker(searKey, DEFAULT_COUNT));
        workerList.add(getDeptEntryWorker(AccountManager.getInstance().getOrgIds(), searKey));
        workerList.add(getGroupEntryWorker(searKey));
        workerList.add(searchAllMessage(searKey));
        workerList.add(getMobileWorker(searKey));
        workerList.add(getRolodexEntryWorker(searKey));
        workerList.add(getPhoneEntryWorker(searKey));

        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    List<List<ViewItem>> itemsList = new ArrayList<>();
                    for (int i = 0; i < workerList.size(); i++) {
                        // RxJava 2 forbids null emissions, so this guard never adds an empty list
                        // in practice; it keeps itemsList aligned with worker positions.
                        if (objects[i] != null) {
                            itemsList.add((List<ViewItem>) objects[i]);
                        } else {
                            itemsList.add(new ArrayList<>());
                        }
                    }
                    // The app section is added as it arrives, without the title and five-item cap
                    // that buildItemList gives the other sections.
                    items.addAll(itemsList.get(0));
                    // Each later section gets a title, up to five items, and a trailing item typed
                    // with the first argument when its source has more than five. Example: eight
                    // users give a title, five users and one type 5 item, seven entries in all.
                    items.addAll(buildItemList(30, ApplicationContext.getInstance().getString(com.belrebex.uban.R.string.search_tab_smallapp), itemsList.get(1)));
                    items.addAll(buildItemList(5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contact_search_tab), itemsList.get(2)));
                    items.addAll(buildItemList(16, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.department), itemsList.get(3)));
                    items.addAll(buildItemList(3, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.my_trib), itemsList.get(4)));
                    // Chat records come from searchAllMessage, which merges up to 60 single and 60
                    // group hits. This section is cut to five like the others, and it shows its
                    // trailing item whenever more than five hits came back.
                    items.addAll(buildItemList(26, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.chat_record), itemsList.get(5)));

                    items.addAll(buildItemList(4, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemsList.get(6)));
                    items.addAll(buildItemList(14, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.single_rolex), itemsList.get(7)));
                    items.addAll(buildItemList(2, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.public_service_phone), itemsList.get(8)));
                    return items;

                }
        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Creates workers only for the enabled categories, in a fixed order that the combiner repeats
     * with a running index i. Example: with only searchDepart and searchTrib set, objects[0] holds
     * departments and objects[1] holds groups. With searchContact, searchDepart, searchMobile,
     * searchRolex and searchTrib all false, the zip has no sources and completes without emitting,
     * so callback is not called.
     */
    @Override
    public void searchFromSelect(String key, final boolean searchContact, final boolean searchDepart,
                                 final boolean searchMobile,
                                 final boolean searchRolex,
                                 final boolean searchTrib,
                                 final boolean searchChat,
                                 final boolean searchService,

                                 final ApiCallback<List<ViewItem>> callback
    ) {
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        if (searchContact) {
            workerList.add(getUserEntryWorker(key, DEFAULT_COUNT));
        }

        if (searchDepart) {
            workerList.add(getDeptEntryWorker(AccountManager.getInstance().getOrgIds(), key));
        }

        if (searchMobile) {
            workerList.add(getMobileWorker(key));
        }

        if (searchRolex) {
            workerList.add(getRolodexEntryWorker(key));
        }

        if (searchTrib) {
            workerList.add(getGroupEntryWorker(key));
        }


        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    // i advances only past enabled sections, so it stays in step with the workers
                    // that were actually added above.
                    int i = 0;
                    if (searchContact) {
                        // buildItemListNew filters and converts with builtCommonItem using the
                        // first type code, and it gives the trailing item the second code.
                        items.addAll(buildItemListNew(1, 5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), (List<ViewItem>) objects[i]));
                        i++;
                    }

                    if (searchDepart) {
                        items.addAll(buildItemListNew(15, 16, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.department), (List<ViewItem>) objects[i]));
                        i++;
                    }

                    if (searchMobile) {
                        items.addAll(buildItemListNew(8, 4, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list), (List<ViewItem>) objects[i]));
                        i++;
                    }

                    if (searchRolex) {
                        items.addAll(buildItemListNew(9, 14, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.single_rolex), (List<ViewItem>) objects[i]));
                        i++;
                    }

                    if (searchTrib) {
                        items.addAll(buildItemListNew(7, 3, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.my_trib), (List<ViewItem>) objects[i]));
                        i++;
                    }

                    return items;
                }

        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Runs up to five items through builtCommonItem for the given type, prepends a type-0 title,
     * and appends an item typed more once five items are accepted. Example: five accepted give six
     * entries, which is more than five, so the trailing item follows; four accepted give five
     * entries and none. An empty or fully rejected input returns an empty list without a title.
     */
    private List<ViewItem> buildItemListNew(int type, int more, String title, List<ViewItem> items) {

        List<ViewItem> result = new ArrayList<>();
        if (items.size() > 0) {
            builtCommonItem(type, 5, items, result);

            if (result.size() > 0) {
                ViewItem item = new ViewItem();
                item.title = title;
                item.type = 0;
                result.add(0, item);

                if (result.size() > 5) {
                    ViewItem moreItem = new ViewItem();
                    moreItem.type = more;
                    result.add(moreItem);
                }

            }
        }
        return result;
    }

    // Copies the items accepted for the given type into result, skipping duplicates, until max is reached.
    private void builtCommonItem(int type, int max, List<ViewItem> items, List<ViewItem> result) {
        // The set holds uids for types 1, 21 and 18 and cids for type 7, so repeats within one
        // call are dropped. It is rebuilt on every call, so repeats across separate calls are
        // kept.
        int count = items.size();
        Set<Long> set = new HashSet<>();
        for (int i = 0; i < count; i++) {
            ViewItem viewItem = items.get(i);

            // Type 9 builds a UserVo from the rolodex info and drops entries whose mobile comes
            // out empty.
            if (type == 9) {
                UserVo userVo = new UserVo();
                userVo.setFromRolodex(viewItem.searchRolodexInfo);
                if (TextUtils.isEmpty(userVo.mobile)) {
                    continue;
                }
                viewItem.userVo = userVo;
                result.add(viewItem);
            } else if (type == 8) {
                // Type 8 reads mobileItemVO without a null check, so every item must carry one;
                // items with no phone number are dropped. When the contact database has users with
                // that mobile, the first match supplies name, uid and title.
                if (!TextUtils.isEmpty(viewItem.mobileItemVO.getPhoneNumber())) {
                    UserVo userVo = new UserVo();
                    userVo.setFromContacts(viewItem.mobileItemVO);
                    List<UserVo> userVos = DatabaseManager.getInstance().getContactManager().queryUsersByMobile(userVo.mobile);
                    if (userVos != null && userVos.size() > 0) {
                        UserVo tmpUserVo = userVos.get(0);
                        userVo.name = tmpUserVo.name;
                        userVo.uid = tmpUserVo.uid;
                        userVo.title = tmpUserVo.title;
                    }

                    viewItem.userVo = userVo;
                    result.add(viewItem);
                }
            } else if (type == 1 || type == 21) {
                long uid = items.get(i).userVo.uid;
                if (!set.contains(uid)) {
                    set.add(uid);
                    result.add(viewItem);
                }
            } else if (type == 15) {
                result.add(viewItem);
            } else if (type == 18) {
                // Type 18 parses the friend's uid string as a long, so a non-numeric uid throws
                // NumberFormatException out of this method and the rest of the list is not
                // processed.
                FriendVo friend = viewItem.friend;
                long uid = Long.parseLong(friend.getUid());
                if (!set.contains(uid)) {
                    set.add(uid);
                    UserVo userVo = new UserVo();
                    userVo.setFromFriend(friend);
                    viewItem.userVo = userVo;
                    result.add(viewItem);
                }
            } else if (type == 7) {
                // Type 7 drops items without a tribItemVO and keeps the first item for each cid.
                if (viewItem.tribItemVO != null && !set.contains(viewItem.tribItemVO.cid)) {
                    set.add(viewItem.tribItemVO.cid);
                    result.add(viewItem);
                }
            }
            // Any other type adds nothing. The cap is checked after each item, so result gains at
            // most max items; callers that pass the input size as max leave only the filtering and
            // de-duplication in effect.
            if (result.size() >= max) {
                break;
            }
        }
    }

    /**
     * Asks for up to USER_MAX__COUNT users, then runs builtCommonItem with type 1 and max equal to
     * the input size, which only removes repeated uids. An empty input yields an empty list.
     */
    @Override
    public void searchAllUserBySelect(List<Long> oids, boolean localSearch, String searKey, final ApiCallback<List<ViewItem>> callback) {
        userSearchManager.searchAllUser(oids, localSearch, searKey, USER_MAX__COUNT, false, new ApiCallback<List<ViewItem>>() {
            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                final List<ViewItem> temp = new ArrayList<>();
                builtCommonItem(1, viewItems.size(), viewItems, temp);
                callback.onDataReceived(temp);

            }

            @Override
            public void onException(int errorCode, String msg) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void searchAllUserByDepartment(long orgId, List<Long> oids, String searKey, boolean localSearch, final ApiCallback<List<ViewItem>> callback) {
        // Searches the users of one department with Integer.MAX_VALUE as the limit, then removes
        // repeated uids the same way searchAllUserBySelect does.
        userSearchManager.searchDepartUser(orgId, oids, searKey, Integer.MAX_VALUE, false, new ApiCallback<List<ViewItem>>() {
            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                final List<ViewItem> result = new ArrayList<>();
                builtCommonItem(1, viewItems.size(), viewItems, result);
                callback.onDataReceived(result);
            }

            @Override
            public void onException(int errorCode, String msg) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void searchSmallApp(String key, boolean isAll, ApiCallback<List<ViewItem>> callback) {
        // The mini-app title is prepended only when isAll is false; with isAll set, callback
        // receives the manager's list unchanged.
        appCenterSearchManager.searchSmallApp(key, isAll, isAll?callback:new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.uban.R.string.search_tab_smallapp), callback));
    }

    @Override
    public void searchAllUserByOrgId(long orgId, boolean isLocal, String sear, final ApiCallback<List<ViewItem>> callback) {
        // Wraps the single org id in a list so the list-based user search can be reused, with no
        // practical limit, followed by uid de-duplication.
        List<Long> orgIds = new ArrayList<>();
        orgIds.add(Long.valueOf(orgId));
        userSearchManager.searchAllUser(orgIds, isLocal, sear, Integer.MAX_VALUE, false, new ApiCallback<List<ViewItem>>() {
            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                final List<ViewItem> result = new ArrayList<>();
                builtCommonItem(1, viewItems.size(), viewItems, result);
                callback.onDataReceived(result);
            }

            @Override
            public void onException(int errorCode, String msg) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void searchSmallNumberContacts(String searKey, final ApiCallback<List<ViewItem>> callback) {
        // Zips users, mobile contacts and rolodex entries. The combiner loops over a fixed count
        // of three, which must stay equal to the number of add calls here.
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(getUserEntryWorker(searKey, DEFAULT_COUNT));
        workerList.add(getMobileWorker(searKey));
        workerList.add(getRolodexEntryWorker(searKey));

        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    List<List<ViewItem>> itemsList = new ArrayList<>(3);
                    for (int i = 0; i < 3; i++) {
                        if (objects[i] != null) {
                            itemsList.add((List<ViewItem>) objects[i]);
                        } else {
                            itemsList.add(new ArrayList<>());
                        }
                    }
                    items.addAll(buildItemList(5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), itemsList.get(0)));
                    items.addAll(buildItemList(4, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemsList.get(1)));
                    items.addAll(buildItemList(14, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.single_rolex), itemsList.get(2)));
                    return items;

                }
        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void searchPhone(String searKey, final ApiCallback<List<ViewItem>> callback) {
        // Uses the same three workers as searchSmallNumberContacts but puts mobile contacts first,
        // so the mobile section appears at the top of the result.
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(getMobileWorker(searKey));
        workerList.add(getUserEntryWorker(searKey, DEFAULT_COUNT));
        workerList.add(getRolodexEntryWorker(searKey));

        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    List<List<ViewItem>> itemsList = new ArrayList<>();
                    for (int i = 0; i < workerList.size(); i++) {
                        if (objects[i] != null) {
                            itemsList.add((List<ViewItem>) objects[i]);
                        } else {
                            itemsList.add(new ArrayList<>());
                        }
                    }
                    items.addAll(buildItemList(4, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemsList.get(0)));
                    items.addAll(buildItemList(5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), itemsList.get(1)));
                    items.addAll(buildItemList(14, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.single_rolex), itemsList.get(2)));
                    return items;
                }
        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void searchCloudContact(String searKey, List<CloudContactVo> cloudContacts, final ApiCallback<List<CloudContactVo>> callback) {
        // Forwards the cloud contact matches unchanged, with no title or conversion.
        mobileSearchManager.searchCloudMobile(searKey, cloudContacts, new ApiCallback<List<CloudContactVo>>() {
            @Override
            public void onDataReceived(List<CloudContactVo> cloudContactVos) {
                callback.onDataReceived(cloudContactVos);
            }

            @Override
            public void onException(int errorCode, String msg) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void searchAllMobileBySelect(String searKey, final ApiCallback<List<ViewItem>> callback) {
        // Sends every mobile hit through builtCommonItem with type 8. Entries without a phone
        // number are dropped, and numbers found in the contact database get name, uid and title
        // from there.
        mobileSearchManager.searchAllMobile(searKey, new ApiCallback<List<ViewItem>>() {
            @Override
            public void onDataReceived(List<ViewItem> viewItems) {
                List<ViewItem> temp = new ArrayList<>();
                builtCommonItem(8, viewItems.size(), viewItems, temp);
                callback.onDataReceived(temp);
            }

            @Override
            public void onException(int errorCode, String msg) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }
        });
    }

    @Override
    public void searchInfoForOrg(List<Long> oids, Long oid, String searKey, final ApiCallback<List<ViewItem>> callback) {
        // Zips users and departments, both scoped to oids. Each section is cut to five, with a
        // trailing item of type 5 or 16 when there are more than five.
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(searchAllUser(oids, searKey));
        workerList.add(getDeptEntryWorker(oids, searKey));
        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    List<List<ViewItem>> itemsList = new ArrayList<>(2);
                    for (int i = 0; i < 2; i++) {
                        if (objects[i] != null) {
                            itemsList.add((List<ViewItem>) objects[i]);
                        } else {
                            itemsList.add(new ArrayList<>());
                        }
                    }
                    items.addAll(buildItemList(5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), itemsList.get(0)));
                    items.addAll(buildItemList(16, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.department), itemsList.get(1)));
                    return items;

                }
        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void searchAllUser(List<Long> oids, Long oid, String searKey, boolean isDefault, final ApiCallback<List<ViewItem>> callback) {
        // Limit 50. The contacts title is prepended only when isDefault is false, and AddTitleItem
        // adds it only to a non-empty list.
        userSearchManager.searchAllUser(oids, false, searKey, 50, isDefault, isDefault?callback:new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), callback));
    }

    @Override
    public void searchAllUser(List<Long> oids, Long oid, List<String> searKeys, boolean isDefault, final ApiCallback<List<ViewItem>> callback) {
        // Same as the string variant, but the already-split keys go straight to the user manager.
        userSearchManager.searchAllUser(oids, searKeys, 50, isDefault, isDefault?callback:new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), callback));
    }

    @Override
    public void searchAllPeople(List<Long> oids, Long oid, String searKey, final ApiCallback<List<ViewItem>> callback) {

        // The user worker here searches the account's current orgs from AccountManager, not oids,
        // and it is zipped with the mobile worker into two capped sections.
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(getUserEntryWorker(searKey, DEFAULT_COUNT));
        workerList.add(getMobileWorker(searKey));

        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    List<List<ViewItem>> itemsList = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        if (objects[i] != null) {
                            itemsList.add((List<ViewItem>) objects[i]);
                        } else {
                            itemsList.add(new ArrayList<>());
                        }
                    }
                    items.addAll(buildItemList(5, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.contacts_tab), itemsList.get(0)));
                    items.addAll(buildItemList(4, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list), itemsList.get(1)));
                    return items;
                }
        ).compose(TransformUtils.<List<ViewItem>>schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void searchAllDept(List<Long> oids, String searKey, final ApiCallback<List<ViewItem>> callback) {
        // The department title is prepended whenever the result is non-empty.
        departmentSearchManager.searchAllDepartment(oids, searKey, new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.department
        ), callback));
    }

    @Override
    public void searchAllGroup(String sear, boolean isDefault, final ApiCallback<List<ViewItem>> callback) {
        // Here the title is added when isDefault is true, the reverse of the searchAllUser
        // overloads.
        groupSearchManager.searchAllGroup(sear, isDefault?new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.my_trib), callback):callback );
    }

    @Override
    public void searchAllServicePhone(String searKey, final ApiCallback<List<ViewItem>> callback) {
        publicPhoneSearchManager.searchAllServicePhone(searKey, new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.public_service_phone
        ), callback));
    }

    @Override
    public void searchApp(String sear, boolean isDefault, boolean noLimit, final ApiCallback<List<ViewItem>> callback) {
        // The title is added when isDefault is true; noLimit is passed on to the app center
        // manager.
        appCenterSearchManager.searchApp(sear, noLimit, isDefault?new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_app
        ), callback):callback);
    }

    /**
     * Observable form of searchApp. With noLimit, the manager's list is emitted as is; otherwise
     * each list becomes a section with a title, up to five apps, and a type 25 trailing item above
     * five.
     */
    public Observable<List<ViewItem>> searchApp(final String sear, final boolean isDefault, final boolean noLimit) {
        if (noLimit) {
            return appCenterSearchManager.searchApp(sear, noLimit);
        } else {
            return appCenterSearchManager.searchApp(sear, noLimit).map(new Function<List<ViewItem>, List<ViewItem>>() {
                @NonNull
                @Override
                public List<ViewItem> apply(@NonNull List<ViewItem> viewItems) throws Exception {
                    return buildItemList(25, ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_app), viewItems);
                }
            });
        }
    }

    @Override
    public void searchAllMobile(String sear, final ApiCallback<List<ViewItem>> callback) {
        mobileSearchManager.searchAllMobile(sear, new AddTitleItem<List<ViewItem>>(ApplicationContext.getInstance().getString(com.belrebex.base.R.string.mobile_list
        ), callback));
    }

    /**
     * Collects up to 60 single-chat hits and then up to 60 group-chat hits into one list. A
     * Throwable from the single search skips the group search; a Throwable from the group search
     * keeps the single hits already added. The emitted list is never null.
     */
    private Observable<List<ViewItem>> searchAllMessage(final String searKey) {
        return Observable.create(observableEmitter -> {

            List<ViewItem> temp;
            List<ViewItem> items = new ArrayList<>();
            try {
                temp = singleMessageSearchManager.searchSingleMsgItems(searKey, 60);
                items.addAll(temp);
                temp = groupMessageSearchManager.searchGroupMsgItems(searKey, 60);
                items.addAll(temp);

            } catch (Throwable e) {

            }
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Emits at most 60 single-chat hits, with failure or null turned into an empty list.
     */
    private Observable<List<ViewItem>> searchAllSingleMessage(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = singleMessageSearchManager.searchSingleMsgItems(searKey, 60);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Emits at most 60 group-chat hits, with failure or null turned into an empty list.
     */
    private Observable<List<ViewItem>> searchAllGroupMessage(final String searKey) {
        return Observable.create(observableEmitter -> {
            List<ViewItem> items = null;
            try {
                items = groupMessageSearchManager.searchGroupMsgItems(searKey, 60);
            } catch (Throwable e) {

            }
            items = items == null ? new ArrayList<>() : items;
            observableEmitter.onNext(items);
            observableEmitter.onComplete();
        }).compose(TransformUtils.subscribeOn());
    }

    /**
     * Zips the single merged message worker so the callback is delivered through the same schedule
     * transformer as the other searches. No five-item cap is applied here.
     */
    @Override
    public void searchAllMessage(final String searKey, final boolean isDefault, final ApiCallback<List<ViewItem>> callback) {
        List<Observable<List<ViewItem>>> workerList = new ArrayList<>();
        workerList.add(searchAllMessage(searKey));

        Observable.zip(workerList,
                objects -> {
                    List<ViewItem> items = new ArrayList<>();
                    for (int i = 0; i < workerList.size(); i++) {
                        if (objects[i] != null) {
                            items.addAll((List<ViewItem>) objects[i]);
                        }
                    }

                    // The chat record title goes first only when isDefault is set and there is at
                    // least one hit.
                    if (isDefault && items.size() > 0) {
                        ViewItem item = new ViewItem();
                        item.title = ApplicationContext.getInstance().getString(com.belrebex.base.R.string.chat_record);
                        item.type = 0;
                        items.add(0, item);
                    }
                    return items;
                }).compose(TransformUtils.<List<ViewItem>>
                schedule()).subscribe(new DisposableObserver<List<ViewItem>>() {
            @Override
            public void onNext(List<ViewItem> items) {
                callback.onDataReceived(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void searchAllSingleMessage(String key, ApiCallback<List<ViewItem>> callback) {
        // Passes the callback through without adding a title.
        singleMessageSearchManager.searchAllSingleMessage(key,callback);
    }

    @Override
    public void searchAllGroupMessage(String key, ApiCallback<List<ViewItem>> callback) {
        groupMessageSearchManager.searchAllGroupMessage(key,callback);
    }

    @Override
    public void searchAllRoldex(String key, ApiCallback<List<ViewItem>> callback) {
        rolodexSearchManager.searchAllRoldex(key,callback);
    }

    /**
     * Callback decorator that inserts a type-0 title item at index 0 of a non-empty list and then
     * forwards that same list. The list is changed in place, so the list it receives must accept
     * add. A null wrapped callback means nothing is forwarded, and onException and onProgress are
     * not passed on.
     */
    class AddTitleItem<T extends List> implements ApiCallback<T> {
        private String title;
        private ApiCallback apiCallback;

        AddTitleItem(String title, ApiCallback apiCallback) {
            this.title = title;
            this.apiCallback = apiCallback;
        }

        @Override
        public void onDataReceived(T items) {
            if (apiCallback != null) {
                if (CollectionsUtil.isNotEmpty(items)) {
                    ViewItem item = new ViewItem();
                    item.title = title;
                    item.type = 0;
                    items.add(0, item);
                }
                apiCallback.onDataReceived(items);
            }
        }

        @Override
        public void onException(int errorCode, String msg) {

        }

        @Override
        public void onProgress(Object data, int progress) {

        }
    }

    /**
     * Builds a section: a type-0 title, then the first five results, or every result when type is
     * -1, then a trailing item of the given type when the source has more than five. Example: type
     * 5 with eight results gives 1 + 5 + 1 = 7 entries; type -1 with eight gives 1 + 8 + 1 = 10.
     * An empty source yields an empty list with no title.
     */
    private List<ViewItem> buildItemList(int type, String title, List<ViewItem> result) {
        List<ViewItem> list = new ArrayList<>();
        if (result.size() > 0) {
            ViewItem item = new ViewItem();
            item.title = title;
            item.type = 0;
            list.add(item);
            int size = result.size();
            if (type != -1) {
                size = size > 5 ? 5 : size;
            }
            for (int i = 0; i < size; i++) {
                list.add(result.get(i));
            }

            // This compares the source size, not the number of items shown, so a type -1 section
            // also gets the trailing item when it has more than five results.
            if (result.size() > 5) {
                ViewItem moreItem = new ViewItem();
                moreItem.type = type;
                list.add(moreItem);
            }
        }
        return list;
    }

    /**
     * Returns one entry of the search_hints string array, at an index from
     * CommonUtils.getRandomByLimit bounded by the array length.
     */
    public static String getSearchHint(Context context) {
        final String[] array = context.getResources()
                .getStringArray(com.belrebex.uban.R.array.search_hints);
        return array[CommonUtils.getRandomByLimit(array.length)];

    }

    /**
     * Queries items by name in the account's current org, whose id is sent as its decimal string,
     * and maps each returned SearchObj to a type 31 entry.
     */
    public Observable<List<ViewItem>> searchItemList(String name,boolean isDefault) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setName(name);
        searchRequest.setOrgId(String.valueOf(AccountManager.getInstance().getCurrentOrgId()));
        return itemSearchManager.searchItemList(searchRequest)
                .compose(TransformUtils.schedule())
                .flatMap(new Function<SearchResp, ObservableSource<List<ViewItem>>>() {
                    @NonNull
                    @Override
                    public ObservableSource<List<ViewItem>> apply(@NonNull SearchResp searchResp) throws Exception {
                        List<ViewItem> viewItems = new ArrayList<>();

                        // A missing or empty result list yields an empty list with no title.
                        if (CollectionsUtil.isEmpty(searchResp.getSearchObjList())) {
                            return Observable.just(viewItems);
                        }

                        // With isDefault, a fixed title goes first and every item follows.
                        // Otherwise the items go through buildItemList, which adds the same title,
                        // keeps five and appends a type 32 trailing item above five. Example:
                        // seven hits give eight entries with isDefault and seven without.
                        if (isDefault) {
                            ViewItem itemTitle = new ViewItem();
                            itemTitle.type = 0;
                            itemTitle.title = "事项";
                            viewItems.add(itemTitle);
                        }
                        for (SearchObj searchObj : searchResp.getSearchObjList()) {
                            ViewItem viewItem = new ViewItem();
                            viewItem.type = 31;
                            viewItem.searchObj = searchObj;
                            viewItems.add(viewItem);
                        }
                        return isDefault?Observable.just(viewItems):Observable.just(buildItemList(32 , "事项" , viewItems));
                    }
                });
    }
}
