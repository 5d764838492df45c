/*
 * Loads a two-section group list through the model and shows it on the view. Once the data is
 * cached, it keeps the model's group and room lists in step with create, update and delete events,
 * editing them in place and then redrawing. Both clickItem overloads turn a tapped row into a
 * "goChatting" parameter map and open a page through ComponentManager. The view and control are
 * shared with the model's asynchronous callbacks, and onDestroy clears them, so callbacks check
 * for null before using them.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IChatGroup;
import com.google.gson.JsonObject;

import app.callback.GroupContract;
import app.callback.ListRefreshView;
import app.account.GroupListModel;
import app.util.ImPluginManager;
import app.core.network.callback.ResponseCallback;
import app.component.manager.ComponentManager;
import app.theme.PageFrame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the group list. Section 0 holds chat groups (groupid/groupname) and section 1
 * holds public rooms (roomid/roomname). It also serves as the load callback for the model.
 */
public class ChatGroupPresenter implements IChatGroup.IPresenter, ResponseCallback {
    /**
     * Set to null in onDestroy; every later use in this class checks it first.
     */
    public ListRefreshView view;
    /**
     * Also cleared in onDestroy; it supplies the context, the loading and error display, and the
     * search bar.
     */
    public PageFrame control;

    /**
     * Built from control's context in the constructor, so homeFrame must not be null when the
     * presenter is created.
     */
    public final GroupContract model;

    public ChatGroupPresenter(PageFrame homeFrame, ListRefreshView fragment) {
        control = homeFrame;
        view = fragment;
        model = new GroupListModel(control.getContext());
    }

    @Override
    public List<List<Map<String, String>>> getMemberList() {
        // Returns the model's list as is; clickItem(int, int) indexes this same structure by
        // section and then by row.
        return model.getMemberList();
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMemberList() {
        return model.getPublicGroupMemberList();
    }

    /**
     * 调用服务
     *
     * @param memberList 列表数据
     * @param groupType  0 聊天群组, 1 公共群组
     * @param position   位置
     */
    @Override
    public void clickItem(List<List<Map<String, String>>> memberList, int groupType, int position) {
        // With a groupType of 0 or 1, the map gets method, sequenceid, name and usertype; the id
        // and name keys are chosen by the section.
        Map<String, String> paramsMap = new HashMap<>();
        if (groupType == 0) {
            // groupType is also used as the section index into memberList, so the values 0 and 1
            // must match the section order.
            Map<String, String> groupInfo = memberList.get(groupType).get(position);
            paramsMap.put("method", "goChatting");
            paramsMap.put("sequenceid", groupInfo.get("groupid"));
            paramsMap.put("name", groupInfo.get("groupname"));
            // Chat groups always open with usertype 2, whatever the IM notification setting.
            paramsMap.put("usertype", "2");
        } else if (groupType == 1) {
            // 获取 roomName和roomId 跳到聊天
            Map<String, String> groupInfo = memberList.get(groupType).get(position);
            paramsMap.put("method", "goChatting");
            paramsMap.put("sequenceid", groupInfo.get("roomid"));
            paramsMap.put("name", groupInfo.get("roomname"));
            String type = "2";
            // A public room opens with usertype 3 when IM notifications are off, and with 2
            // otherwise.
            if (!ImPluginManager.getInstance().isNotifyEnabled()) {
                type = "3";
            }
            paramsMap.put("usertype", type);
        }

        // Any groupType other than 0 or 1 still calls openNewPage, with an empty parameter map.
        ComponentManager.getInstance().callActionWithParams(control.getContext(), model.getPluginName(), "provider", "openNewPage", paramsMap, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
                if (control != null) {
                    control.showError(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject jsonObject) {

            }
        });

    }

    @Override
    public void start() {
        updateData();
    }

    @Override
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void updateData() {
        // Turning the model on with this presenter as the callback starts the load;
        // onGetAllGroupsDone turns it off again.
        model.setEnabled(true, this);
    }

    /**
     * Redraws from the model's current section and member lists; it is used after the cached lists
     * are edited in place.
     */
    public void notifyGroup() {
        if (view != null) {
            view.showList(model.getSectionList(), model.getMemberList());
        }
    }

    @Override
    public void onDelete(String Id, String type) {
        // type 为 1 或为空时在群组中查找, 为 2 或为空时在公共群组中查找
        if ("1".equals(type) || TextUtils.isEmpty(type)) {
            // The entry is removed and the method returns at once, so the loop never continues
            // over the list it just changed, and only the first matching id goes. With an empty
            // type both lists are searched, groups first; for example onDelete("42", "") with no
            // group 42 but a room 42 removes the room. When nothing matches, nothing is redrawn.
            for (Map<String, String> stringStringMap : model.getGroupList()) {
                if (TextUtils.equals(stringStringMap.get("groupid"), Id)) {
                    model.getGroupList().remove(stringStringMap);
                    notifyGroup();
                    return;
                }
            }
        }
        if ("2".equals(type) || TextUtils.isEmpty(type)) {
            for (Map<String, String> stringStringMap : model.getRoomList()) {
                if (TextUtils.equals(stringStringMap.get("roomid"), Id)) {
                    model.getRoomList().remove(stringStringMap);
                    notifyGroup();
                    return;
                }
            }
        }

    }

    @Override
    public void onCreateSuccess(Map<String, String> groupInfo) {
        if (groupInfo == null) {
            return;
        }
        // The search bar is refreshed for any non-null groupInfo, even when its type is neither 2
        // nor 3 and the list is left unchanged.
        if (control != null) {
            control.getSearchBar().refresh();
        }

        // 2 是群组, 3 是公共群组
        if (TextUtils.equals("2", groupInfo.get("type"))) {
            // The map is appended as given, with no check for an entry that already has its id.
            model.getGroupList().add(groupInfo);
            if (view != null) {
                view.showList(model.getSectionList(), model.getMemberList());
            }
        } else if (TextUtils.equals("3", groupInfo.get("type"))) {
            model.getRoomList().add(groupInfo);
            if (view != null) {
                view.showList(model.getSectionList(), model.getMemberList());
            }
        }

    }

    @Override
    public void onGetAllGroupsDone() {
        model.setEnabled(false, this);
    }

    /**
     * Only non-null name and introduction fields overwrite the cached entry. An update of unknown
     * type reloads the whole list.
     */
    @Override
    public void onUpdate(Map<String, String> groupInfo) {
        if (groupInfo == null) {
            return;
        }
        // Type 2 entries are matched on groupid and groupname, and type 3 entries on roomid and
        // roomname, the same keys the two sections use elsewhere.
        String type = groupInfo.get("type");

        if ("2".equals(type)) {
            String Id = groupInfo.get("groupid");
            String groupName = groupInfo.get("groupname");
            String groupDesc = groupInfo.get("introduction");
            // Only the first entry with a matching id is edited. When no entry matches, the method
            // ends without a redraw or a reload.
            for (Map<String, String> stringStringMap : model.getGroupList()) {
                if (TextUtils.equals(stringStringMap.get("groupid"), Id)) {
                    if (groupName != null) {
                        stringStringMap.put("groupname", groupName);
                    }
                    if (groupDesc != null) {
                        stringStringMap.put("introduction", groupDesc);
                    }
                    notifyGroup();
                    return;
                }
            }
        } else if ("3".equals(type)) {
            String Id = groupInfo.get("roomid");
            String groupName = groupInfo.get("roomname");
            String groupDesc = groupInfo.get("introduction");
            for (Map<String, String> stringStringMap : model.getRoomList()) {
                if (TextUtils.equals(stringStringMap.get("roomid"), Id)) {
                    if (groupName != null) {
                        stringStringMap.put("roomname", groupName);
                    }
                    if (groupDesc != null) {
                        stringStringMap.put("introduction", groupDesc);
                    }
                    notifyGroup();
                    return;
                }
            }
        } else {
            // A missing or unrecognised type cannot be matched to a section, so the whole list is
            // fetched again.
            updateData();
        }
    }

    public GroupContract getModel() {
        return model;
    }

    public ListRefreshView getView() {
        return view;
    }

    public PageFrame getControl() {
        return control;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
        // Nothing is shown unless both control and view are still attached, that is, before
        // onDestroy.
        if (control != null && view != null) {
            control.hideLoading();
            view.stopRefreshing();
            // An empty error message falls back to the built-in "get groups failed" string
            // resource.
            control.showError(TextUtils.isEmpty(errorMsg) ? control.getContext().getString(R.string.org_im_getgroupsfail) : errorMsg);
        }
    }

    @Override
    public void onResponse(Object o) {
        // Each step checks its own reference, so hiding the loading indicator still works after
        // the view alone has been cleared.
        if (control != null) {
            control.hideLoading();
        }
        if (view != null) {
            view.showList(model.getSectionList(), model.getMemberList());
        }
        if (view != null) {
            view.stopRefreshing();
        }
    }

    /**
     * Builds the same parameters as the overload above but reads rows from the model's member list
     * instead of a list passed in. For example, groupType 1 and position 0 opens the first public
     * room.
     */
    @Override
    public void clickItem(int groupType, int position) {
        Map<String, String> paramsMap = new HashMap<>();
        if (groupType == 0) {
            Map<String, String> groupInfo = model.getMemberList().get(groupType).get(position);
            paramsMap.put("method", "goChatting");
            paramsMap.put("sequenceid", groupInfo.get("groupid"));
            paramsMap.put("name", groupInfo.get("groupname"));
            paramsMap.put("usertype", "2");
        } else if (groupType == 1) {
            Map<String, String> groupInfo = model.getMemberList().get(groupType).get(position);
            paramsMap.put("method", "goChatting");
            paramsMap.put("sequenceid", groupInfo.get("roomid"));
            paramsMap.put("name", groupInfo.get("roomname"));
            String type = "2";
            if (!ImPluginManager.getInstance().isNotifyEnabled()) {
                type = "3";
            }
            paramsMap.put("usertype", type);
        }

        // control is not null-checked here; a click after onDestroy would throw.
        ComponentManager.getInstance().callActionWithParams(control.getContext(), model.getPluginName(), "provider", "openNewPage", paramsMap, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject ext) {
                if (control != null) {
                    control.showError(errorMsg);
                }
            }

            @Override
            public void onResponse(JsonObject jsonObject) {

            }
        });
    }
}
