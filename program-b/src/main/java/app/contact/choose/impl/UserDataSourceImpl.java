/*
 * Wraps two contact-provider actions, each request built as a method-name map for
 * ComponentManager. Recent contacts come from the local action and user details from the server
 * action. Responses are parsed with one shared Gson. loadUserInfoList also sends each fetched user
 * to the local addRecentContact action before answering. Neither method checks its callback for
 * null.
 */
package app.contact.choose.impl;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.contact.choose.api.UserDataSource;
import app.core.network.callback.ResponseCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recent contacts are read locally; user details come from the server.
 */
public class UserDataSourceImpl implements UserDataSource {

    /**
     * Shared by both response handlers.
     */
    public final Gson gson = new Gson();

    @Override
    public void loadRecentUsers(final ResponseCallback<List<UserBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getRecentContacts");
        // No parameter besides the method name is sent.
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.localOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                // A missing infolist gives null, which is passed on unchanged; callback must be
                // non-null.
                List<UserBean> userList =
                        gson.fromJson(result.getAsJsonArray("infolist"), new TypeToken<List<UserBean>>() {}.getType())
                        ;
                callback.onResponse(userList);
            }

            @Override
            public void onFailure(int statusCode, String response, JsonObject error) {
                // Failures are forwarded unchanged.
                callback.onFailure(statusCode, response, error);
            }
        });
    }

    @Override
    public void loadUserInfoList(String userGuid, final ResponseCallback<List<Map<String, String>>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getUserInfoList");
        // userGuid is sent as given, null included.
        param.put("userguid", userGuid);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject resultJson) {
                // Anything but an array, including a missing key, yields an empty list.
                if (resultJson.has("infolist") && resultJson.get("infolist") instanceof JsonArray) {
                    JsonArray infoList = resultJson.get("infolist").getAsJsonArray();
                    // Gson turns each array element into a map from field name to string value. A
                    // nested object or array as a value makes fromJson throw.
                    List<Map<String, String>> infoListMap = gson.fromJson(infoList, new TypeToken<List<Map<String, String>>>() {}.getType());
                    // The guard covers only the loop; a null list is still passed to the callback
                    // below.
                    if (infoListMap != null) {
                        // Each fetched user is also stored as a recent contact; these local calls
                        // have no callback and are not awaited.
                        for (Map<String, String> userData : infoListMap) {
                            // A fresh map per user keeps one user's fields from carrying over into
                            // the next call.
                            Map<String, String> params = new HashMap<>();
                            params.put("method", "addRecentContact");
                            // putAll after method means a user field named method would replace
                            // it.
                            params.putAll(userData);
                            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.localOperation", params, null);
                        }
                    }
                    callback.onResponse(infoListMap);
                } else {
                    // The empty list is immutable, so callers must not add to it.
                    callback.onResponse(Collections.<Map<String, String>>emptyList());
                }
            }

            @Override
            public void onFailure(int statusCode, String response, JsonObject error) {
                callback.onFailure(statusCode, response, error);
            }
        });
    }
}
