/*
 * Keeps two shared lists for a contact browser: the chain of parent organisation units and the
 * entries currently on show, which hold either recent contacts or the units and users of one unit.
 * Each load method sends a named "method" request through ComponentManager to the local or server
 * contact provider and overwrites the matching list only when the request succeeds. Success
 * callbacks receive null, so callers read the new state through getOrgList and getParentOUList
 * afterwards. Because both lists are handed out directly and changed in place, callers see every
 * later update.
 */
package app.account;

import android.content.Context;

import com.quaralia.app.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.OrgContract;
import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactRepository implements OrgContract {
    public final Context context = AppContext.getApplication();
    public final List<Map<String, String>> parentOUList = new ArrayList<>();
    public final List<Map<String, String>> recentContacts = new ArrayList<>();
    public final Gson gson = new Gson();

    /**
     * Trims the parent chain back to the given unit if it is already present; otherwise it appends
     * the unit. Maps compare by their entries, so an equal copy counts as a match. Example: with
     * [A, B, C], passing B (index 1) keeps subList(0, 2) = [A, B], and passing D gives [A, B, C,
     * D]. A chain of one entry is left as it is, and a null unit that is not in the chain adds
     * nothing.
     */
    public void updateParentOUs(Map<String, String> ou) {
        if (parentOUList == null) {
            return;
        }

        int indexOf = parentOUList.indexOf(ou);
        if (indexOf > -1) {
            if (parentOUList.size() > 1) {
                // The kept prefix is copied before clear(), because a subList view cannot be used
                // once its backing list has changed.
                List<Map<String, String>> list = new ArrayList<>(parentOUList.subList(0, indexOf + 1));
                parentOUList.clear();
                parentOUList.addAll(list);
            }
        } else if (ou != null) {
            parentOUList.add(ou);
        }
    }

    @Override
    public void loadOrgTree(final ResponseCallback callback) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("method", "getRecentContacts");
        ComponentManager.getInstance().callActionByName(context, "contact.provider.localOperation", parameter, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                List<Map<String, String>> list = gson.fromJson(data.getAsJsonArray("infolist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                recentContacts.clear();
                recentContacts.addAll(list);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public void loadOrgPage(final int position, final ResponseCallback callback) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("method", "deleteRecentContacts");
        parameter.put("userguid", recentContacts.get(position).get("userguid"));
        ComponentManager.getInstance().callActionByName(context, "contact.provider.localOperation", parameter, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The local entry is removed only after the provider confirms the delete, so a
                // failure leaves the list unchanged.
                recentContacts.remove(position);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public List<Map<String, String>> getOrgList() {
        return recentContacts;
    }

    @Override
    public void searchOrg(String ouguid, final ResponseCallback callback) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("method", "getParentOUList");
        parameter.put("ouguid", ouguid);
        ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", parameter, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                List<Map<String, String>> list = gson.fromJson(data.getAsJsonArray("infolist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                parentOUList.clear();
                parentOUList.addAll(list);
                Collections.reverse(parentOUList);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public void selectOrg(int target, final Map<String, String> ou, final ResponseCallback<JsonObject> callback) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("method", "getOUAndUserList");
        parameter.put("ouguid", ou != null ? ou.get("ouguid") : "");

        String type = target == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        ComponentManager.getInstance().callActionByName(context, type, parameter, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                List<Map<String, String>> ouList = gson.fromJson(data.getAsJsonArray("oulist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                List<Map<String, String>> userList = gson.fromJson(data.getAsJsonArray("userlist"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
                recentContacts.clear();
                // When the contact_user_top string resource is "1", users come before units; any
                // other value puts units first.
                if ("1".equals(context.getString(R.string.contact_user_top))) {
                    recentContacts.addAll(userList);
                    recentContacts.addAll(ouList);
                } else {
                    recentContacts.addAll(ouList);
                    recentContacts.addAll(userList);
                }
                // The parent chain is updated only after a successful load, so it still matches
                // the list on show if the request fails.
                updateParentOUs(ou);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, msg, data);
                }
            }
        });
    }

    @Override
    public List<Map<String, String>> getParentOUList() {
        return parentOUList;
    }
}
