/*
 * Builds the flat, sectioned result list shown by one search screen, whose scope comes from
 * searchType. The constructor fixes that scope and fills the section tabs, then searchModules
 * empties results and starts either one source or a chain that calls contacts, groups, messages
 * and apps one after another through nested callbacks. Each section in results is a header map
 * with "tabname" and "more" followed by its row maps, and every step appends to that one shared
 * list. Every success handler drops its response when SearchPresenter.requestCode no longer equals
 * the requestCode of its search. getMaxCount sets the request size and can also overwrite
 * searchCount, which is the truncation limit for the whole search.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.presenter.SearchPresenter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.api.MobileApi;
import app.callback.ModuleContract;
import app.common.AppContext;
import app.common2.StringUtils;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.service2.ServiceLocator;
import app.util.ImPluginManager;
import app.util.VersionUtils;
import d.j.g.client.net.LoadingTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search model whose searchType, read from the intent extra "TAG", selects the scope. -1 is the
 * global search, 0 is contacts only, 2 is groups, 5 is apps and 6 is departments.
 */
public class SearchModel implements ModuleContract {
    /**
     * Read only through getSpanCount, so every scope check in this class depends on this value.
     */
    public int searchType;
    /**
     * Row limit per section. It is shared by all search steps, so once getMaxCount has overwritten
     * it, the new limit applies to every later truncation.
     */
    public int searchCount;

    /**
     * Filled only by loadModules and only for the global type -1. For any other type it stays
     * empty.
     */
    public List<ModuleBean> modules = new ArrayList<>();
    /**
     * Shared by every search step. It is cleared at the start of searchModules and again when the
     * contacts response arrives, and the other steps only append to it.
     */
    public final List<Map<String, String>> results = new ArrayList<>();
    public Gson gson = new Gson();

    public SearchModel(Intent intent) {
        // A missing "TAG" extra gives -1, so an intent without it opens the global search.
        searchType = intent.getIntExtra("TAG", -1);
        // This is the per-section display count, 6 when the resource can't be parsed. getMaxCount
        // may later overwrite it for single-type searches.
        searchCount = StringUtils.toIntOrDefault(AppContext.getApplication().getBaseContext().getString(R.string.search_show_count), 6);
        // Must run after searchType is set, because loadModules branches on getSpanCount.
        loadModules();
    }

    @Override
    public List<Map<String, String>> getModuleGroups() {
        // Returns the field itself rather than a copy, so callers see rows that later steps add.
        return results;
    }

    @Override
    public void setModuleVisible(String path, boolean visible, ResponseCallback<Void> callback) {
        // true follows the app and false cancels the follow. Both report through the same
        // callback.
        if (visible) {
            follow(path, callback);
        } else {
            cancelFollow(path, callback);
        }
    }

    @Override
    public List<ModuleBean> getModules() {
        return modules;
    }

    /**
     * The early returns pick a single source for types 5, 2 and 6. Every other type starts the
     * chain at contacts.
     */
    @Override
    public void searchModules(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode) {
        // Results accumulate across the chained searches, so they are cleared once at the start of
        // each search.
        this.results.clear();
        //应用
        if (getSpanCount() == 5) {
            // Type 5 runs only the app step, which reports straight to the caller because it is
            // the last link.
            searchApps(keyword, callback, requestCode);
            return;
        }
        //群组
        if (getSpanCount() == 2) {
            // Type 2 runs only groups. Its messageCallback finishes there because the type is not
            // -1.
            searchGroups(context, keyword, callback, requestCode);
            return;
        }
        //部门
        if (getSpanCount() == 6) {
            // Type 6 goes through searchContacts, whose response handler builds only the
            // department section for this type.
            searchContacts(context, keyword, callback, requestCode);
            return;
        }

        // In a global search the chain runs contacts, then groups, then messages, then apps. Each
        // step continues even after a failure, reporting code -1 first, so one failing source
        // doesn't stop the others.
        ResponseCallback<Integer> contactsCallback = new ResponseCallback<Integer>() {
            @Override
            public void onResponse(Integer result) {
                //联系人
                if (getSpanCount() == 0) {
                    // Type 0 ends after contacts and passes on the requestCode that searchContacts
                    // reported.
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                    return;
                }
                // Any other type goes on to groups. Only type -1 gets past groups, so types such
                // as 1, 3 and 4 stop there.
                searchGroups(context, keyword, callback, requestCode);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                // In contacts-only mode the failure is final and is reported with the requestCode,
                // not the service's code.
                if (getSpanCount() == 0) {
                    if (callback != null) {
                        callback.onFailure(requestCode, msg, error);
                    }
                    return;
                }
                if (callback != null) {
                    // The caller may first see this -1 failure and then a later success from the
                    // rest of the chain, so the failure marks one source and not the whole search.
                    callback.onFailure(-1, msg, error);
                }
                searchGroups(context, keyword, callback, requestCode);
            }
        };

        ResponseCallback<Integer> contactCallback = new ResponseCallback<Integer>() {
            @Override
            public void onResponse(Integer result) {
                contactsCallback.onResponse(result);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                contactsCallback.onFailure(code, msg, error);
            }
        };

        // contactCallback only forwards to contactsCallback.
        searchContacts(context, keyword, contactCallback, requestCode);
    }

    @Override
    public int getSpanCount() {
        return searchType;
    }

    /**
     * Success is reported with null. The response body is never read, so only success or failure
     * reaches the caller.
     */
    public void cancelFollow(String appId, ResponseCallback<Void> callback) {
        MobileApi.getApplicationDetail(appId)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {

                    @Override
                    public void handleFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject result) {
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });
    }

    /**
     * 应用关注
     */
    public void follow(String appId, ResponseCallback<Void> callback) {
        // Calls getApplicationInfo and, as cancelFollow does, reports only success or failure.
        MobileApi.getApplicationInfo(appId)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }

                    @Override
                    public void handleSuccess(JsonObject result) {
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });
    }

    @Override
    public int getSearchHintResId() {
        // Type 1 shares the user hint with type 0. Types -1, 3 and any unlisted value fall to the
        // generic hint.
        switch (getSpanCount()) {
            case 0:
            case 1:
                return R.string.search_user_hint;
            case 2:
                return R.string.search_group_hint;
            case 4:
                return R.string.search_contact_hint;
            case 5:
                return R.string.search_app_hint;
            case 6:
                return R.string.contact_search_dept;
            default:
                return R.string.search_hint;
        }
    }

    /**
     * 全局搜索时多取一条用于判断是否有更多，单类搜索时取配置的最大条数
     */
    public int getMaxCount() {
        // Each step calls this just before its request. For a single-type search, searchCount has
        // therefore already become the single maximum when the response is truncated.
        int value = getSpanCount();
        // Worked example: with searchCount 6, a global search requests 7 rows, and the seventh row
        // just tells whether a "more" link is needed. For other types this assignment replaces
        // searchCount with the single-type maximum (default 50), which also changes the truncation
        // limit used afterwards.
        if (value == -1 || value == 4) {
            return searchCount + 1;
        }
        return searchCount = StringUtils.toIntOrDefault(AppContext.getApplication().getBaseContext().getString(R.string.search_single_max_count), 50);
    }

    /**
     * Tabs are added in display order. Each pairs a label with an int, and 0, 2, 5 and 6 are the
     * searchType values this class branches on.
     */
    public void loadModules() {
        // 全应用搜索
        if (getSpanCount() == -1) {
            modules.add(new ModuleBean(AppContext.getApplication().getString(R.string.search_contact_text), 0));
            // The group and message sections are offered only when sync is enabled and the user
            // has a sequenceid.
            if (ImPluginManager.getInstance().isSyncEnabled()) {
                String sequenceId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("sequenceid");
                if (!TextUtils.isEmpty(sequenceId)) {
                    modules.add(new ModuleBean(AppContext.getApplication().getString(R.string.org_group), 2));
                    modules.add(new ModuleBean(AppContext.getApplication().getString(R.string.search_im_history), 3));
                }
            }
            modules.add(new ModuleBean(AppContext.getApplication().getString(R.string.tab_module), 5));
            // The department section exists only for contact version 8, which matches
            // searchContacts using the ou/user method.
            if (VersionUtils.getContactVersion() == 8) {
                modules.add(new ModuleBean(AppContext.getApplication().getString(R.string.contact_dept), 6));
            }
        }
    }

    /**
     * 搜索群组
     */
    public void searchGroups(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode) {
        // Continues to messages only in the global search. Every other type completes here with
        // requestCode.
        ResponseCallback<Integer> messageCallback = new ResponseCallback<Integer>() {
            @Override
            public void onResponse(Integer result) {
                if (getSpanCount() == -1) {
                    searchMessages(context, keyword, callback, requestCode);
                } else {
                    if (callback != null) {
                        callback.onResponse(requestCode);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                if (getSpanCount() == -1) {
                    if (callback != null) {
                        // The global search reports -1 and still continues, matching the contacts
                        // step.
                        callback.onFailure(-1, msg, error);
                    }
                    searchMessages(context, keyword, callback, requestCode);
                } else {
                    if (callback != null) {
                        // Outside the global search the failure is final and carries requestCode.
                        callback.onFailure(requestCode, msg, error);
                    }
                }
            }
        };

        // Without sync the group step is skipped, but the chain still moves on to messages.
        if (!ImPluginManager.getInstance().isSyncEnabled()) {
            // For a non-global type this reports success at once, with no group rows added.
            messageCallback.onResponse(requestCode);
            return;
        }

        // Only the first page is requested (offset 0). Its size comes from getMaxCount, e.g. 7 in
        // a global search with searchCount 6.
        Map<String, String> map = new HashMap<>(4);
        map.put("method", "searchGroup");
        map.put("keyword", keyword);
        map.put("offset", "0");
        map.put("size", "" + getMaxCount());
        // The request is routed to the component named by the IM plugin type, not to the contact
        // provider.
        ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // A response for an older request is dropped, so stale results never get mixed
                // into a newer search. The chain also stops here and does not continue.
                if (SearchPresenter.requestCode != requestCode) {
                    return;
                }
                try {
                    // A missing totalCount leaves total at 0, so no "more" link appears and no
                    // rows are cut, however many rows came back.
                    JsonElement elementTotal = object.get("totalCount");
                    int total = 0;
                    if (elementTotal != null) {
                        total = elementTotal.getAsInt();
                    }

                    // A grouplist that is not an array makes getAsJsonArray throw. The catch below
                    // then leaves this section out.
                    List<Map<String, String>> list = gson.fromJson(object.getAsJsonArray("grouplist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        String groupString = "";
                        // Groups decide "more" from the server's totalCount. Messages and apps
                        // below compare against the returned list size instead.
                        if (total > searchCount) {
                            // Example: searchCount 6, totalCount 20 and 7 rows returned give 6
                            // rows and a "more" link.
                            groupString = context.getString(R.string.search_more_tip);
                            // subList is a view of the parsed list. It is copied into results
                            // straight away by addAll.
                            list = list.subList(0, searchCount);
                        }
                        // Header row. "more" holds the tip text or an empty string, and the rows
                        // that follow belong to this tab.
                        Map<String, String> tab = new HashMap<>(2);
                        tab.put("tabname", context.getString(R.string.org_group));
                        tab.put("more", groupString);
                        results.add(tab);
                        results.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The chain continues even if parsing threw, which simply leaves out the group
                // section.
                messageCallback.onResponse(requestCode);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                // The service's code is replaced with requestCode before it is forwarded.
                messageCallback.onFailure(requestCode, msg, error);
            }
        });
    }

    /**
     * 搜索消息
     */
    public void searchMessages(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode) {
        // Same pattern as messageCallback: the global search continues to apps and other types
        // complete here.
        ResponseCallback<Integer> appsCallback = new ResponseCallback<Integer>() {
            @Override
            public void onResponse(Integer result) {
                if (getSpanCount() == -1) {
                    searchApps(keyword, callback, requestCode);
                } else {
                    if (callback != null) {
                        callback.onResponse(requestCode);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                if (getSpanCount() == -1) {
                    if (callback != null) {
                        callback.onFailure(-1, msg, error);
                    }
                    searchApps(keyword, callback, requestCode);
                } else {
                    if (callback != null) {
                        callback.onFailure(requestCode, msg, error);
                    }
                }
            }
        };

        // Without sync the message step is skipped, and the chain moves on to apps.
        if (!ImPluginManager.getInstance().isSyncEnabled()) {
            // For a non-global type this completes at once, with no message rows added.
            appsCallback.onResponse(requestCode);
            return;
        }

        Map<String, String> map = new HashMap<>(4);
        map.put("method", "searchMessage");
        map.put("keyword", keyword);
        map.put("offset", "0");
        map.put("size", "" + getMaxCount());
        ComponentManager.getInstance().callActionWithParams(context, ImPluginManager.getInstance().getPluginType(), "provider", "serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                // A stale response returns without calling appsCallback, so the rest of the chain
                // is not run for it.
                if (SearchPresenter.requestCode != requestCode) {
                    return;
                }
                try {

                    List<Map<String, String>> list = gson.fromJson(object.getAsJsonArray("messagelist"), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (list.size() > 0) {
                        String groupString = "";
                        // Example: searchCount 6 and 7 rows returned give 6 rows and a "more"
                        // link. 6 rows returned show all 6 with no link.
                        if (list.size() > searchCount) {
                            groupString = context.getString(R.string.search_more_tip);
                            list = list.subList(0, searchCount);
                        }
                        Map<String, String> tab = new HashMap<>(2);
                        tab.put("tabname", context.getString(R.string.search_im_history));
                        tab.put("more", groupString);
                        results.add(tab);
                        results.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even if parsing threw, so apps are still searched in a global search.
                appsCallback.onResponse(requestCode);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject error) {
                appsCallback.onFailure(requestCode, msg, error);
            }
        });
    }


    /**
     * 应用搜索
     */
    public void searchApps(String keyword, ResponseCallback<Integer> callback, int requestCode) {
        // The size comes from getMaxCount. For type 5 this call also replaces searchCount with the
        // single-type maximum.
        MobileApi.searchApplications(getMaxCount(), 1, keyword)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject result) {
                        // A stale response returns without calling the callback at all.
                        if (SearchPresenter.requestCode != requestCode) {
                            return;
                        }
                        if (result != null) {
                            JsonElement listElement = result.get("list");
                            if (listElement != null) {
                                try {
                                    // A "list" that is not an array adds no section, but the
                                    // callback below still completes the search.
                                    if (listElement.isJsonArray()) {
                                        JsonArray array = listElement.getAsJsonArray();
                                        for (JsonElement elem : array) {
                                            // The "params" member is stripped from each item
                                            // before the Map<String, String> conversion.
                                            if (elem instanceof JsonObject) {
                                                ((JsonObject) elem).remove("params");
                                            }
                                        }
                                        List<Map<String, String>> list = gson.fromJson(listElement.getAsJsonArray(), new TypeToken<List<Map<String, String>>>() {
                                        }.getType());
                                        if (list.size() > 0) {
                                            String groupString = "";
                                            if (list.size() > searchCount) {
                                                groupString = AppContext.getApplication().getBaseContext().getString(R.string.search_more_tip);
                                                list = list.subList(0, searchCount);
                                            }
                                            // Same header layout as the group and message
                                            // sections: "tabname" plus "more".
                                            Map<String, String> tab = new HashMap<>();
                                            tab.put("tabname", AppContext.getApplication().getBaseContext().getString(R.string.tab_module));
                                            tab.put("more", groupString);
                                            results.add(tab);
                                            results.addAll(list);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Completes with requestCode whether or not any app rows were added.
                        if (callback != null) {
                            callback.onResponse(requestCode);
                        }
                    }

                    @Override
                    public void handleFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            // Apps is the last step. If earlier sections produced rows, the
                            // failure is reported as success so those rows are still shown.
                            if (!results.isEmpty()) {
                                callback.onResponse(requestCode);
                            } else {
                                callback.onFailure(requestCode, msg, error);
                            }
                        }
                    }
                });
    }

    /**
     * The first step of the chain and the single step for types 0 and 6. Its response handler
     * replaces results rather than appending to them.
     */
    public void searchContacts(Context context, String keyword, ResponseCallback<Integer> callback, int requestCode) {
        Map<String, String> map = new HashMap<>();
        // Contact version 8 searches users and departments together. Other versions return only
        // contacts through infolist.
        if (VersionUtils.getContactVersion() == 8) {
            map.put("method", "searchOuAndUserByCondition");
            map.put("photourl_optimize", "1");
        } else {
            map.put("method", "searchContactsWithKeyword");
        }
        map.put("keyword", keyword);
        map.put("currentpageindex", "1");
        // Page 1 with a size from getMaxCount. For types 0 and 6 that call also replaces
        // searchCount.
        map.put("pagesize", "" + getMaxCount());

        // Always goes to the contact provider's server operation, unlike groups and messages,
        // which go to the IM plugin.
        ComponentManager.getInstance().callActionWithParams(context, "contact", "provider", "serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jo) {
                        if (SearchPresenter.requestCode != requestCode) {
                            return;
                        }
                        // Both lists stay null when parsing throws, and are then replaced by empty
                        // lists, so the sections below simply come out empty.
                        List<Map<String, String>> contacts = null, depts = null;
                        try {
                            // The version is read again here, so the parsing keys match the method
                            // chosen before the request.
                            if (VersionUtils.getContactVersion() == 8) {
                                contacts = gson.fromJson(jo.getAsJsonArray("userlist"),
                                        new TypeToken<List<Map<String, String>>>() {
                                        }.getType());
                                depts = gson.fromJson(jo.getAsJsonArray("oulist"),
                                        new TypeToken<List<Map<String, String>>>() {
                                        }.getType());
                            } else {
                                contacts = gson.fromJson(jo.getAsJsonArray("infolist"),
                                        new TypeToken<List<Map<String, String>>>() {
                                        }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (contacts == null) {
                            contacts = new ArrayList<>();
                        }
                        if (depts == null) {
                            depts = new ArrayList<>();
                        }

                        // Clearing here drops anything added earlier, which is fine because
                        // contacts is always the first search to add results.
                        results.clear();
                        if (getSpanCount() == 0) {
                            Map<String, String> tab = new HashMap<>(2);
                            tab.put("tabname", context.getString(R.string.search_contact_text));
                            // In contacts-only mode nothing is truncated, and no "more" link is
                            // shown.
                            if (!contacts.isEmpty()) {
                                tab.put("more", "");
                                // results was just cleared, so index 0 and appending give the same
                                // position here.
                                results.add(0, tab);
                                results.addAll(contacts);
                            }
                        } else if (getSpanCount() == 6) {
                            // Without contact version 8, depts is always empty, so type 6 then
                            // produces no rows.
                            if (depts.size() > 0) {
                                String groupString = "";
                                if (depts.size() > searchCount) {
                                    groupString = context.getString(R.string.search_more_tip);
                                    // Truncation still applies even though "more" is cleared
                                    // below. With searchCount overwritten to 50 by getMaxCount, at
                                    // most 50 departments remain.
                                    depts = depts.subList(0, searchCount);
                                }
                                Map<String, String> tab = new HashMap<>(2);
                                tab.put("tabname", context.getString(R.string.contact_dept));
                                tab.put("more", groupString);
                                if (!depts.isEmpty()) {
                                    // This overwrites the groupString set above, so the
                                    // department-only view never shows a "more" link.
                                    tab.put("more", "");
                                    results.add(0, tab);
                                    results.addAll(depts);
                                }
                            }
                        } else {
                            // Covers -1, 4 and every type other than 0 and 6: a contacts section
                            // first, then a department section.
                            Map<String, String> tab = new HashMap<>(2);
                            tab.put("tabname", context.getString(R.string.search_contact_text));
                            if (!contacts.isEmpty()) {
                                tab.put("more", contacts.size() > searchCount ? context.getString(R.string.search_more_tip) : "");
                                results.add(0, tab);
                                // Worked example: with searchCount 6 and 7 contacts returned, 6
                                // are shown with a "more" link.
                                if (contacts.size() > searchCount) {
                                    results.addAll(contacts.subList(0, searchCount));
                                } else {
                                    results.addAll(contacts);
                                }
                            }
                            // The department section is appended after contacts and uses the same
                            // rule: more than searchCount rows are cut and get a "more" link.
                            if (depts.size() > 0) {
                                String groupString = "";
                                if (depts.size() > searchCount) {
                                    groupString = context.getString(R.string.search_more_tip);
                                    depts = depts.subList(0, searchCount);
                                }
                                tab = new HashMap<>(2);
                                tab.put("tabname", context.getString(R.string.contact_dept));
                                tab.put("more", groupString);
                                results.add(tab);
                                results.addAll(depts);
                            }
                        }
                        // requestCode is passed on as the result, and contactsCallback hands it to
                        // the caller or the next step.
                        if (callback != null) {
                            callback.onResponse(requestCode);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                        if (callback != null) {
                            // The provider's code is dropped and requestCode is reported instead,
                            // which contactsCallback then turns into -1 for the global chain.
                            callback.onFailure(requestCode, s, jsonObject);
                        }
                    }
                });
    }
}
