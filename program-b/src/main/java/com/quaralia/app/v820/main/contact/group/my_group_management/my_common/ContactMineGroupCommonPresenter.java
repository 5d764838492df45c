/*
 * Presents the user's address groups: add, delete and rename each send one call to
 * ContactGroupService and, on success, reload the whole list through loadGroups instead of editing
 * it locally. loadGroups shows loading on the PageFrame, then hands the fragment either the
 * repository's list or null. saveGroupOrder goes through the ComponentManager action
 * "contact.provider.serverOperation" and reports a (success, message) pair on the given
 * ReplaySubject. Every failure path except saveGroupOrder's shows the server error text on the
 * view.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.util.Pair;

import com.quaralia.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.contact.group.ContactGroupService;
import app.contacts.holder.groupnav.ContactMineGroupCommonFragment;
import app.core.network.callback.ResponseCallback;
import app.theme.PageFrame;

import app.component.manager.ComponentManager;
import app.common.AppContext;

import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactMineGroupCommonPresenter {
    /**
     * Built in the constructor from view.getContext(), so the view must be non-null when the
     * presenter is constructed despite the null checks later.
     */
    public final ContactGroupService repository;
    public final ContactMineGroupCommonFragment listener;
    public final PageFrame view;

    public ContactMineGroupCommonPresenter(PageFrame view, ContactMineGroupCommonFragment listener) {
        this.view = view;
        this.listener = listener;

        repository = new ContactGroupService(view.getContext());
    }

    /**
     * 删除通讯录地址分组
     */
    public void createGroup(String groupGuid) {
        // Sends addGroup with the given guid; the result object is ignored and the list is
        // refetched.
        repository.addGroup(groupGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                loadGroups();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.showError(errorMsg);
                }
            }
        });
    }

    /**
     * 退出通讯录地址分组
     */
    public void deleteGroup(String groupGuid) {
        // Sends deleteGroup for the guid, then refetches on success.
        repository.deleteGroup(groupGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                loadGroups();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.showError(errorMsg);
                }
            }
        });
    }

    /**
     * 重命名用户分组
     *
     * @param groupGuid 分组guid
     * @param groupName 分组名称
     */
    public void renameGroup(String groupGuid, String groupName) {
        // Sends the new name for the guid, then refetches on success.
        repository.renameGroup(groupGuid, groupName, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                loadGroups();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Sends only each group's guid, in list order; for guids g1, g2 the "grouporder" value is the
     * JSON {"grouporder":[{"groupguid":"g1"},{"groupguid":"g2"}]}.
     */
    public void saveGroupOrder(List<Map<String, String>> groups, final ReplaySubject<Pair<Boolean, String>> resultCallback) {

        List<Map<String, String>> groupList = new LinkedList<>();
        for (Map<String, String> g : groups) {
            Map<String, String> newGroup = new HashMap<>(1);
            String groupGuid = g.get("groupguid");
            // A missing guid becomes "" so each group still keeps its slot in the order.
            if (groupGuid == null) {
                groupGuid = "";
            }
            newGroup.put("groupguid", groupGuid);

            groupList.add(newGroup);
        }
        Map<String, List<Map<String, String>>> groupOrderMap = new HashMap<>(1);
        groupOrderMap.put("grouporder", groupList);

        Map<String, String> param = new HashMap<>(2);

        param.put("method", "myAddressGroupOrder");
        param.put("grouporder", new Gson().toJson(groupOrderMap));

        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // Success carries an empty message; a ReplaySubject also delivers this pair to
                // observers that subscribe later.
                resultCallback.onNext(new Pair<>(true, ""));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject errorData) {
                // The server's errorMsg is not passed on; the caller gets a fixed localized string
                // instead, and view is dereferenced without a null check here.
                resultCallback.onNext(new Pair<>(false, view.getContext().getString(R.string.contact_my_order_fail)));
            }
        });
    }


    /**
     * 加载地址分组
     */
    public void loadGroups() {
        if (view != null) {
            view.showLoading();
        }
        repository.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (view != null) {
                    view.hideLoading();
                }
                if (listener != null) {
                    // The list shown is read from the repository after the load, not from result.
                    listener.showGroupList(repository.getGroupList());
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject errorData) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(errorMsg);
                }
                if (listener != null) {
                    // Passing null on failure means showGroupList must accept null.
                    listener.showGroupList(null);
                }
            }
        });
    }
}
