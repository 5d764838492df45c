/*
 * Fetches unit data by building a parameter map around a method name and handing it to
 * ComponentManager under a local or server contact action. The JsonObject answer is turned into
 * OUBean objects with one shared Gson. loadOuAndUsers and loadOuContent pick the local action when
 * selectType is 0, while loadStarUsers always asks the server and converts starred entries into
 * UserBeans. Each handler forwards failures unchanged and tolerates a null callback. The methods
 * keep no state between calls and may run in any order.
 */
package app.contact.choose.impl;

import android.content.Context;

import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.contact.choose.api.OuDataSource;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Unit and starred user loading through the contact provider component.
 */
public class OuDataSourceImpl implements OuDataSource {

    /**
     * Used by all three handlers.
     */
    public final Gson gson = new Gson();

    /**
     * The context is not kept.
     */
    public OuDataSourceImpl(Context context) {
    }

    @Override
    public void loadOuAndUsers(String rootOUGuid, String dimension, int selectType, final ResponseCallback<OUBean> callback) {
        // Initial capacity 4 matches the four parameters put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "getOuAndUserListDimension");
        // photourl_optimize is sent as 1 here and in loadStarUsers, but not by loadOuContent.
        params.put("photourl_optimize", "1");
        // Null guids are sent as empty strings.
        params.put("parentouguid", rootOUGuid == null ? "" : rootOUGuid);
        params.put("dimensionguid", dimension == null ? "" : dimension);
        // select type 0 reads the local contacts, anything else asks the server
        String operation = selectType == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), operation, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                // A null response never reaches the callback.
                if (json != null) {
                    // Renames every oulists text in the JSON, values included, so it maps to
                    // OUBean's oulist field.
                    String jsonStr = json.has("oulists") ? json.toString().replace("oulists", "oulist") : json.toString();
                    // For example, the text {"oulists":[]} becomes {"oulist":[]} before it is
                    // parsed.
                    OUBean ouBean = null;
                    try {
                        // A parse error still reaches the callback, as an empty OUBean rather than
                        // as a failure.
                        ouBean = gson.fromJson(jsonStr, OUBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ouBean = new OUBean();
                    }
                    if (callback != null) {
                        callback.onResponse(ouBean);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, String response, JsonObject error){
                if (callback != null) {
                    callback.onFailure(statusCode, response, error);
                }
            }
        });
    }


    @Override
    public void loadStarUsers(final ResponseCallback<OUBean> callback) {
        // Capacity 4 again fits the four parameters.
        Map<String, String> params = new HashMap<>(4);
        params.put("method", "starUserList");
        params.put("photourl_optimize", "1");
        // A page size of -1 with page 1 asks for the whole list in one page.
        params.put("currentpageindex", "1");
        params.put("pagesize", "-1");
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                OUBean ouBean = new OUBean();
                try {
                    List<UsualFixBean> starUserList;
                    // A missing userlist makes get return null, and the resulting exception is
                    // caught below. The callback then gets the fresh OUBean with no userlist
                    // assigned; a null json ends the same way.
                    String userList = json.get("userlist").toString();
                    // A userlist sent as a JSON string is parsed from its unescaped content.
                    if (json.get("userlist").isJsonPrimitive()) {
                        userList = json.get("userlist").getAsString();
                        starUserList = gson.fromJson(userList, new TypeToken<List<UsualFixBean>>() {}.getType());
                    } else {
                        // In this branch userlist must be an array, since an object or JSON null
                        // makes getAsJsonArray throw, which is caught below.
                        starUserList = gson.fromJson(json.getAsJsonArray("userlist"), new TypeToken<List<UsualFixBean>>() {}.getType());
                    }
                    // LinkedList keeps the starred users in the order the server listed them.
                    LinkedList<UserBean> targetlist = new LinkedList<>();

                    // Null entries are skipped; each starred entry is mapped onto a UserBean.
                    for (UsualFixBean fix : starUserList) {
                        if (fix != null) {
                            UserBean userBean = new UserBean();
                            // username and displayname both take the starred entry's display name.
                            userBean.username = fix.getDisplayname();
                            userBean.backgroundcolor = fix.getBackgroundcolor();
                            userBean.src = fix.getSrc();
                            userBean.baseouname = fix.getBaseouname();
                            userBean.displayname = fix.getDisplayname();
                            userBean.ouguid = fix.getOuguid();
                            // Both ouname and baseouname take the base unit name.
                            userBean.ouname = fix.getBaseouname();
                            userBean.photourl = fix.getPhotourl();
                            userBean.sequenceid = fix.getSequenceid();
                            userBean.title = fix.getTitle();
                            userBean.userguid = fix.getUserguid();
                            targetlist.add(userBean);
                        }
                    }
                    // Assigned only after the whole loop, so an exception partway leaves userlist
                    // unset rather than partly filled.
                    ouBean.userlist = targetlist;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success and after a caught exception, so a response always
                // delivers an OUBean, possibly without users.
                if (callback != null) {
                    callback.onResponse(ouBean);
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

    @Override
    public void loadOuContent(int selectType, String ouguid, final ResponseCallback<OUBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOUAndUserList");
        // A null ouguid becomes an empty string, as in loadOuAndUsers.
        params.put("ouguid", ouguid == null ? "" : ouguid);
        // select type 0 reads the local contacts, anything else asks the server
        String operation = selectType == 0 ? "contact.provider.localOperation" : "contact.provider.serverOperation";
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), operation, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject json) {
                try {
                    // Parses the JsonObject tree directly with no oulists renaming, unlike
                    // loadOuAndUsers. A null json gives a null OUBean to the callback.
                    OUBean ouBean = gson.fromJson(json, OUBean.class);
                    if (callback != null) {
                        // The caller's onResponse runs inside the try, so an exception it throws
                        // is also reported through onFailure.
                        callback.onResponse(ouBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors become a failure with status 0 and no error object.
                    onFailure(0, e.getMessage(), null);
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
