/*
 * Keeps two lists of chat groups for the current IM plugin, one of groups and one of rooms, plus
 * section titles aligned with them. loadList asks the plugin's provider component for one list,
 * decodes its "infolist" array into string maps and refills the matching list in place.
 * memberLists holds those same list objects, so its readers see each refill. setEnabled chains two
 * steps: groups first, then either a room load or, in notify mode, a split that moves groups the
 * user neither owns nor manages into the room list. A failed server load is retried once from
 * local data.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.GroupContract;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.util.ImPluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupListModel implements GroupContract {
    public final Context context;
    public final Gson gson;
    /**
     * Holds references to groupList and roomList, not copies, so both are refilled with clear and
     * addAll instead of being replaced.
     */
    public final List<List<Map<String, String>>> memberLists;
    public final List<Map<String, String>> categories;
    public final List<Map<String, String>> groupList;
    public final List<Map<String, String>> roomList;
    /**
     * Plugin type from ImPluginManager; loadList uses it as the component name for every request.
     */
    public String pluginName;

    public GroupListModel(Context context) {
        this.context = context;
        this.gson = new Gson();
        this.categories = new ArrayList<>();
        this.memberLists = new ArrayList<>();
        this.groupList = new ArrayList<>();
        this.roomList = new ArrayList<>();
        // memberLists holds the group list at 0 and the room list at 1, so category titles must
        // keep the same order.
        this.memberLists.add(groupList);
        this.memberLists.add(roomList);
        // Each section is a one-entry map keyed "title", matched by index to memberLists.
        Map<String, String> map = new HashMap<>();
        map.put("title", context.getString(R.string.org_im_group));
        categories.add(map);
        map = new HashMap<>();
        map.put("title", context.getString(R.string.org_im_room));
        categories.add(map);
        pluginName = ImPluginManager.getInstance().getPluginType();

        // In notify mode the titles become fixed labels for groups the user manages and groups the
        // user joined, matching the split done in setEnabled.
        if (ImPluginManager.getInstance().isNotifyEnabled()) {
            pluginName = ImPluginManager.getInstance().getPluginType();
            categories.clear();

            map = new HashMap<>();
            map.put("title", "我管理的群");
            categories.add(map);

            map = new HashMap<>();
            map.put("title", "我加入的群");
            categories.add(map);

        }

    }

    @Override
    public String getPluginName() {
        return pluginName;
    }

    @Override
    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    @Override
    public List<Map<String, String>> getRoomList() {
        return roomList;
    }

    @Override
    public List<List<Map<String, String>>> getMemberList() {
        return memberLists;
    }

    @Override
    public List<Map<String, String>> getSectionList() {
        return categories;
    }

    @Override
    public List<List<Map<String, String>>> getPublicGroupMemberList() {
        // Returns the same memberLists as getMemberList.
        return memberLists;
    }


    /**
     * isGroup chooses both the provider method and which list is refilled; useServer chooses the
     * server or local operation.
     */
    public void loadList(final boolean isGroup, boolean useServer, final ResponseCallback cb) {
        Map<String, String> params = new HashMap<>();
        if (isGroup) {
            params.put("method", "getGroupList");
        } else {
            params.put("method", "getRoomList");
        }
        final boolean fallbackToServer = useServer;
        // Chooses the plugin's server or local provider by useServer.
        String operation = useServer ? "serverOperation" : "localOperation";
        // For example, useServer true calls pluginName with "provider" and "serverOperation".
        ComponentManager.getInstance().callActionWithParams(this.context, pluginName, "provider", operation, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A response without "infolist" gives a null array and a null list, so the target
                // list is left empty but success is still reported; result itself must be
                // non-null.
                List list = gson.fromJson(result.getAsJsonArray("infolist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                if (isGroup) {
                    // Clearing first makes each load replace the list rather than append to it.
                    groupList.clear();
                    if (list != null) {
                        groupList.addAll(list);
                    }
                } else {
                    roomList.clear();
                    if (list != null) {
                        roomList.addAll(list);
                    }
                }
                if (cb != null) {
                    cb.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // A failed server request is retried against the local data
                if (fallbackToServer) {
                    // The retry passes useServer false, so a second failure goes to cb; each call
                    // makes at most one retry.
                    loadList(isGroup, false, cb);
                } else if (cb != null) {
                    cb.onFailure(code, msg, data);
                }

            }
        });

    }

    /**
     * enabled is passed to loadList as useServer: true reads from the server with local fallback,
     * false reads local data only.
     */
    @Override
    public void setEnabled(boolean enabled, final ResponseCallback cb) {
        final boolean enabledFlag = enabled;
        // Loads groups first; the room load or split runs only after that succeeds.
        loadList(true, enabled, new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                // In notify mode rooms are not fetched; groups not owned by the user and without
                // ismanager "1" move from groupList to roomList.
                if(ImPluginManager.getInstance().isNotifyEnabled()) {
                    // Clearing first keeps repeated calls from adding the same groups to roomList
                    // twice.
                    roomList.clear();
                    Iterator<Map<String, String>> iterator = groupList.iterator();
                    // The current user's sequenceid is compared with each group's ownerid.
                    String sequenceId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("sequenceid");
                    while(iterator.hasNext()) {
                        Map<String, String> next = iterator.next();
                        // For example, a group with ownerid "u2" and ismanager "0", seen by user
                        // "u1", moves to roomList; an owned or managed group stays.
                        if (!TextUtils.equals(next.get("ownerid"), sequenceId) && !TextUtils.equals(next.get("ismanager"), "1")) {
                            // Moved entries get roomname and roomid copied from the group fields
                            // so room views can read them.
                            next.put("roomname", next.get("groupname"));
                            next.put("roomid", next.get("groupid"));
                            roomList.add(next);
                            // Removing through the iterator avoids a concurrent modification while
                            // scanning groupList.
                            iterator.remove();
                        }
                    }
                    if (cb != null) {
                        cb.onResponse(null);
                    }
                }else{
                    // Rooms are loaded with the same server or local choice, using loadList's own
                    // fallback.
                    loadList(false, enabledFlag, new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            if (cb != null) {
                                cb.onResponse(null);
                            }
                        }

                        @Override
                        public void onFailure(int code, String error, JsonObject result) {
                            if (cb != null) {
                                cb.onFailure(code, error, result);
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(int code, String error, JsonObject result) {
                if (cb != null) {
                    cb.onFailure(code, error, result);
                }
            }
        });
    }


}
