/*
 * Each public operation fills a string map with a "method" entry and its arguments and sends it to
 * the contact.provider.serverOperation action through ComponentManager's callActionByName. The
 * caller's callback is wrapped in an anonymous ResponseCallback. Failures pass through unchanged.
 * On success, loadGroupList forwards the raw response and the other methods forward null. Only
 * loadGroupList and loadGroupMembers parse the response, each with the shared Gson instance, and
 * each load overwrites its field. A getter called before its load has answered returns null or the
 * earlier result.
 */
package app.contact.group;

import android.content.Context;

import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps group calls to contact.provider.serverOperation. Parsed results stay in fields that
 * callers read after their callback runs.
 */
public class ContactGroupService {

    /**
     * Every request uses this context; it is the application context or the one handed to the
     * second constructor.
     */
    public final Context context;
    public final Gson gson;
    /**
     * This stays null until a loadGroupList response arrives. A failed request leaves it as it
     * was, while a parse that throws sets it to an empty list.
     */
    public List<Map<String, String>> groupList;
    /**
     * Only loadGroupMembers writes this, so it stays null until a members response has been
     * parsed.
     */
    public ContactData contactData;

    /**
     * Takes the application context from AppContext when no context is supplied.
     */
    public ContactGroupService() {
        this.context = AppContext.getApplication();
        this.gson = new Gson();
    }

    /**
     * The group is sent under "groupname" with the type fixed to "personal", so this method cannot
     * create a group of another type.
     */
    public void addGroup(String groupName, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("method", "addMyGroup");
        map.put("groupname", groupName);
        map.put("type", "personal");
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        // Callers receive null on success; the server response is not passed on.
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    /**
     * The group is identified only by its guid; no name or type is sent.
     */
    public void deleteGroup(String groupGuid, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "deleteMyGroup");
        map.put("groupguid", groupGuid);
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    public ContactData getContactData() {
        return contactData;
    }

    /**
     * The member's guid goes out under the key "objectguid", not "userguid".
     */
    public void addMemberToGroup(String groupGuid, String userGuid,
                                 ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("method", "addMyGroupMember");
        map.put("groupguid", groupGuid);
        map.put("objectguid", userGuid);
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    public void loadGroupMembers(String groupGuid, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("method", "getGroupMemberList");
        map.put("type", "");
        map.put("groupguid", groupGuid);
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        // Parsing into a local first means contactData is assigned only when
                        // fromJson returns without throwing.
                        try {
                            // If parsing fails, contactData keeps its previous value, and the
                            // callback is still told the call succeeded.
                            ContactData data = gson.fromJson(object,
                                    new TypeToken<ContactData>() {
                                    }.getType());
                            // Gson returns null for a null element, so a null response sets
                            // contactData to null rather than keeping the old value.
                            contactData = data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A success callback runs even when parsing failed, so getContactData may
                        // return stale data or null.
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    public List<Map<String, String>> getGroupList() {
        return groupList;
    }

    /**
     * The type string is passed through unchecked as the "type" argument.
     */
    public void loadGroupList(String type, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "getgrouplist_v8");
        map.put("type", type);
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        try {
                            // The two failures behave differently. If "grouplist" is missing,
                            // getAsJsonArray gives null and Gson returns null, so groupList
                            // becomes null. If the member is present but is not an array, the cast
                            // throws and the catch sets an empty list.
                            List<Map<String, String>> list = gson.fromJson(
                                    object.getAsJsonArray("grouplist"),
                                    new TypeToken<List<Map<String, String>>>() {
                                    }.getType());
                            groupList = list;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed parse leaves an empty list instead of null, and the
                            // callback still receives the raw response.
                            groupList = new ArrayList<>();
                        }
                        // This is the only group call that forwards the response object itself, so
                        // a caller can read fields beyond grouplist.
                        if (callback != null) callback.onResponse(object);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    /**
     * The new name reuses the "groupname" key that addGroup sends; the guid picks the group to
     * change.
     */
    public void renameGroup(String groupGuid, String newName, ResponseCallback<JsonObject> callback) {
        Map<String, String> map = new HashMap<>(3);
        map.put("method", "editMyGroup");
        map.put("groupguid", groupGuid);
        map.put("groupname", newName);
        ComponentManager.getInstance().callActionByName(
                context, "contact.provider.serverOperation", map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        if (callback != null) callback.onResponse(null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorJsonObj) {
                        if (callback != null) callback.onFailure(errorCode, errorMsg, errorJsonObj);
                    }
                });
    }

    /**
     * Uses the given context instead of the application context that the no-argument constructor
     * takes.
     */
    public ContactGroupService(Context context) {
        this.context = context;
        this.gson = new Gson();
    }
}
