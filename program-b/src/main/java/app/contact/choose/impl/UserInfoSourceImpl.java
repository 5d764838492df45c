/*
 * Fetches user data through the component action contact.provider.serverOperation and picks the
 * server operation with a method parameter. fillUserInfo gathers the users that lack details into
 * semicolon-joined guid and sequence id lists, requests getUserInfoList, and merges the returned
 * beans with the caller's. loadOuUsers requests getAllUserListWithOUGuid and passes the parsed
 * list to the callback. Both methods parse with one shared Gson, and a failure is forwarded
 * unchanged when the callback is non-null.
 */
package app.contact.choose.impl;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.contact.choose.api.UserInfoSource;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoSourceImpl implements UserInfoSource {

    /**
     * One Gson instance serves both response parsers; TypeToken supplies the generic
     * List<UserBean> type that a plain class literal would erase.
     */
    public final Gson gson = new Gson();

    @Override
    public void fillUserInfo(Context mContext, Collection<UserBean> users, final ResponseCallback callback) {
        // Each id in both lists is followed by a semicolon, including the last one.
        StringBuilder userGuidBuilder = new StringBuilder();
        StringBuilder sequenceIdBuilder = new StringBuilder();
        for (UserBean userBean : users) {
            // A user with a known guid goes in the guid list when any of sequence id, name or
            // photo is blank; otherwise a known sequence id is used, but only when name or photo
            // is blank. Example: A{guid g1, no photo}, B{no guid, seq s2, no name} and C{guid g3,
            // all filled} give userguid "g1;" and sequenceid "s2;", and C is skipped.
            if (!TextUtils.isEmpty(userBean.userguid) && (TextUtils.isEmpty(userBean.sequenceid) || TextUtils.isEmpty(userBean.username) || TextUtils.isEmpty(userBean.photourl))) {
                userGuidBuilder.append(userBean.userguid).append(";");
            } else if (!TextUtils.isEmpty(userBean.sequenceid) && (TextUtils.isEmpty(userBean.username) || TextUtils.isEmpty(userBean.photourl))) {
                sequenceIdBuilder.append(userBean.sequenceid).append(";");
            }
        }
        // When neither list has an id, no request is made and the else branch reports success at
        // once.
        if (!TextUtils.isEmpty(userGuidBuilder.toString()) || !TextUtils.isEmpty(sequenceIdBuilder.toString())) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "getUserInfoList");
            params.put("userguid", userGuidBuilder.toString());
            params.put("sequenceid", sequenceIdBuilder.toString());
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    // A missing or non-array infolist skips the merge, yet the callback below
                    // still reports success.
                    if (result.has("infolist") && result.get("infolist") instanceof JsonArray) {
                        JsonArray infoList = result.get("infolist").getAsJsonArray();
                        List<UserBean> fillUserInfo = gson.fromJson(infoList, new TypeToken<List<UserBean>>() {}.getType());
                        // Guards against a null parse result so the loop runs over an empty list
                        // instead.
                        if (fillUserInfo == null) {
                            fillUserInfo = new ArrayList<>();
                        }
                        for (UserBean filledUserBean : fillUserInfo) {
                            // Entries without a guid cannot be matched and are ignored.
                            if (filledUserBean == null || TextUtils.isEmpty(filledUserBean.userguid)) {
                                continue;
                            }
                            // Matching uses UserBean.equals, and the first equal bean from the
                            // caller's collection wins.
                            for (UserBean userBean : users) {
                                if (userBean.equals(filledUserBean)) {
                                    // Selection flags are taken from the caller's bean, not from
                                    // the server response, before copy is called with that bean.
                                    filledUserBean.selected = userBean.selected;
                                    filledUserBean.canSelect = userBean.canSelect;
                                    // Falls back to displayname when the server sent no username.
                                    if (TextUtils.isEmpty(filledUserBean.username) && !TextUtils.isEmpty(filledUserBean.displayname)) {
                                        filledUserBean.username = filledUserBean.displayname;
                                    }
                                    filledUserBean.copy(userBean);
                                    break;
                                }
                            }
                        }
                    }
                    // Success is always reported with null; the parsed list is not passed on.
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, String response, JsonObject error) {
                    if (callback != null) {
                        callback.onFailure(statusCode, response, error);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResponse(null);
            }
        }

    }

    @Override
    public void loadOuUsers(Context context, String rootOUGuid, final ResponseCallback<List<UserBean>> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "getAllUserListWithOUGuid");
        param.put("ouguid", rootOUGuid);
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Without a userlist array, the callback is never called, so the caller gets no
                // reply of either kind.
                if (response.has("userlist") && response.get("userlist") instanceof JsonArray) {
                    JsonArray userJsonArray = response.getAsJsonArray("userlist");
                    List<UserBean> userList = gson.fromJson(userJsonArray, new TypeToken<List<UserBean>>() {}.getType());
                    callback.onResponse(userList);
                }
            }
            @Override
            public void onFailure(int statusCode, String response, JsonObject error) {
                if (callback != null) {
                    callback.onFailure(statusCode, response, error);
                }
            }
        });

    }
}
