/*
 * Fetches and caches one contact's detail fields for a profile view by sending named actions to
 * the contact provider component through ComponentManager, using either its server or its local
 * operation. loadProfile asks the server and saveProfile asks local storage. Each replaces
 * contactInfo from the JSON reply and then calls the caller back with a null payload, so the
 * caller reads the cached fields through the getters. Follow-up requests fill secondOuList and
 * ouName. All state lives in public mutable fields written from those callbacks.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.callback.ProfileContract;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.util.ImPluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailModel implements ProfileContract {
    public Context context;
    public String userGuid;
    public final String sequenceId;
    public final boolean localMode;
    /**
     * Null until a load or save reply arrives; clearCache and loadOuName both read it.
     */
    public Map<String, String> contactInfo;
    public final String mailSendUrl;
    public final Gson gson;
    public List<Map<String, String>> secondOuList;
    /**
     * loadOuName does nothing once this is non-null, so the first name fetched stays.
     */
    public String ouName;
    /**
     * Set only by the single-argument constructor; it makes loadProfile ask for the signed-in
     * user's own details instead of a guid or sequence-id lookup.
     */
    public boolean personalMode;

    public ContactDetailModel(Context context, String userGuid, String sequenceId, boolean localMode) {
        this.context = context;
        this.userGuid = userGuid;
        this.sequenceId = sequenceId;
        this.localMode = localMode;
        // Read once at construction; getUserName returns this value.
        this.mailSendUrl = ConfigStore.INSTANCE.getString("mail-send-url");
        this.personalMode = false;
        this.gson = new Gson();
    }

    public ContactDetailModel(Context context) {
        // Takes the signed-in user's guid from the common info provider, with an empty sequence id
        // and localMode false.
        this(context, ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid"), "", false);
        this.personalMode = true;
    }

    @Override
    public String getUserName() {
        return mailSendUrl;
    }

    @Override
    public Map<String, String> getUserInfo2() {
        return contactInfo;
    }

    @Override
    public void clearCache() {
        // The cached contact fields are put after method, so a "method" key inside contactInfo
        // would replace addRecentContact.
        Map<String, String> map = new HashMap<>();
        map.put("method", "addRecentContact");
        if (contactInfo != null) {
            map.putAll(contactInfo);
        }
        ComponentManager.getInstance().callActionByName(context, "contact.provider.localOperation", map, null);
    }

    @Override
    public String getUserId() {
        return ouName;
    }

    @Override
    public String getAvatarUrl() {
        return ImPluginManager.getInstance().getPluginType();
    }

    @Override
    public void loadProfile(ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        if (personalMode) {
            params.put("method", "getPersonalDetailInfo");
        } else {
            params.put("method", "getContactDetailInfo");
            // userGuid wins when both are set; sequenceId is sent even when it is empty.
            if (!TextUtils.isEmpty(userGuid)) {
                params.put("userguid", userGuid);
            } else {
                params.put("sequenceid", sequenceId);
            }
        }

        ComponentManager.getInstance().callActionByName(context,
                "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        // The list is taken out and removed first, because the rest of the object
                        // is then read as a flat string-to-string map.
                        if (object.has("secondoulist")) {
                            secondOuList = gson.fromJson(object.get("secondoulist"), new TypeToken<List<Map<String, String>>>() {
                            }.getType());
                            object.remove("secondoulist");
                        }
                        contactInfo = gson.fromJson(object, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // Only when a plugin type is set, the contact's converted photo URL is
                        // cached under its sequence id.
                        if (ImPluginManager.getInstance().getPluginType() != null) {
                            if (contactInfo != null) {
                                ServiceLocator.getService(ICommonInfoProvider.class).addPhotoUrlCache(contactInfo.get("sequenceid"), ServiceLocator.getService(ICommonInfoProvider.class).convertHeadUrl(contactInfo.get("photourl")));
                            }
                        }
                        if (callback != null) {
                            // The reply itself is not passed on; callers read getUserInfo2 and the
                            // other getters instead.
                            callback.onResponse(null);
                        }
                        // Runs after the callback, so ouName is filled later and may still be null
                        // when the caller first reads getUserId.
                        loadOuName();
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        return localMode;
    }

    @Override
    public void saveProfile(ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getContactDetailInfo");
        if (!TextUtils.isEmpty(userGuid)) {
            params.put("userguid", userGuid);
        } else {
            params.put("sequenceid", sequenceId);
        }
        ComponentManager.getInstance().callActionByName(context,
                "contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        contactInfo = gson.fromJson(object, new TypeToken<Map<String, String>>() {
                        }.getType());
                        // A reply without a userguid counts as a failure and is reported with code
                        // -1 and a null message and error.
                        if (contactInfo == null || contactInfo.get("userguid") == null) {
                            this.onFailure(-1, null, null);
                            return;
                        }
                        // The resolved guid replaces a lookup made by sequence id alone, so
                        // loadSecondOuList and later calls use it.
                        userGuid = contactInfo.get("userguid");
                        // The caller's callback is passed on and fires only when the second OU
                        // list arrives or fails.
                        loadSecondOuList(callback);
                        // Outside localMode the OU name is not requested on this path.
                        if (localMode) {
                            loadOuName();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public void loadSecondOuList(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getSecondOUList");
        params.put("userguid", userGuid);
        ComponentManager.getInstance().callActionByName(context,
                "contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject object) {
                        // If infolist is absent, get returns null and Gson yields null, so
                        // secondOuList becomes null.
                        secondOuList = gson.fromJson(object.get("infolist"), new TypeToken<List<Map<String, String>>>() {
                        }.getType());
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    public void loadOuName() {
        // The ouguid comes from contactInfo, and a name that is already cached is not fetched
        // again.
        if (contactInfo == null || ouName != null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("method", "getOUInfo");
        map.put("ouguid", contactInfo.get("ouguid"));
        // Uses the local operation in localMode and the server operation otherwise; fullouname
        // from the reply fills ouName.
        ComponentManager.getInstance().callActionWithParams(context, "contact", "provider", localMode ? "localOperation" : "serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                if (object != null && object.has("fullouname")) {
                    ouName = object.get("fullouname").getAsString();
                }
            }

            // A failure leaves ouName null, so a later call can retry.
            @Override
            public void onFailure(int code, String msg, JsonObject error) {

            }
        });
    }
}
