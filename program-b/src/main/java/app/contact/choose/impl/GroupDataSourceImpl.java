/*
 * Loads groups by packing a method name and a type flag into a string map and handing it to
 * ComponentManager's contact.provider.serverOperation action. The answer arrives as a JsonObject
 * in an anonymous callback. Each handler parses its array with the shared Gson into beans and
 * forwards the list, or forwards failures unchanged. The two methods share only the Gson instance
 * and need no call order.
 */
package app.contact.choose.impl;

import android.content.Context;

import com.quaralia.app.widget.chooseperson.bean.GroupBean;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.contact.choose.api.GroupDataSource;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group loading through the contact provider component; results are never null lists.
 */
public class GroupDataSourceImpl implements GroupDataSource {

    /**
     * Shared by both response handlers; the class keeps no other state.
     */
    public final Gson gson = new Gson();

    @Override
    public void loadGroupList(Context mContext, int selectType, final ResponseCallback<List<GroupBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupList");
        // Any type but 1 sends an empty type.
        params.put("type", selectType == 1 ? "public" : "");
        // The request always goes to the server action with the application context, and the
        // passed mContext is not used.
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                List<GroupBean> groups = null;
                // A missing or malformed grouplist becomes an empty list instead of an error.
                try {
                    // The TypeToken subclass keeps the List<GroupBean> element type at runtime, so
                    // Gson builds GroupBean objects rather than maps. A non-array grouplist or a
                    // null json throws here and is caught below.
                    groups = gson.fromJson(json.getAsJsonArray("grouplist"), new TypeToken<List<GroupBean>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (groups == null) {
                    groups = new ArrayList<>();
                }
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onResponse(groups);
                }
            }
            @Override
            public void onFailure(int statusCode, String response, JsonObject error) {
                if (callback != null) {
                    // Status, raw response and error object are passed on untouched.
                    callback.onFailure(statusCode, response, error);
                }
            }
        });

    }

    @Override
    public void loadGroupUserList(Context context, String groupGuid, int selectType, final ResponseCallback<List<GroupUserBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getGroupMemberList");
        // Same type rule as loadGroupList: 1 sends public, and any other value sends an empty
        // string.
        if (selectType == 1) {
            params.put("type", "public");
        } else {
            params.put("type", "");
        }
        // groupGuid is put as given, so a null guid goes into the map as a null value.
        params.put("groupguid", groupGuid);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                List<GroupUserBean> userList = null;
                // Only a real JSON array is parsed; a missing or null userlist gives an empty
                // list.
                if (response.get("userlist") instanceof JsonArray) {
                    // The array is read again by name, and the TypeToken makes each element a
                    // GroupUserBean.
                    userList = gson.fromJson(response.getAsJsonArray("userlist"), new TypeToken<List<GroupUserBean>>() {}.getType());
                } else {
                    userList = new ArrayList<>();
                }
                if (callback != null) {
                    callback.onResponse(userList);
                }
            }
            @Override
            public void onFailure(int statusCode, String response, JsonObject error) {
                if (callback != null) {
                    // Failures are forwarded unchanged when a callback is present.
                    callback.onFailure(statusCode, response, error);
                }
            }
        });
    }
}
