/*
 * Fetches portal settings for a caller and stores the user's mobile number in ConfigStore. Each
 * new instance starts that caching request straight away through the server contact provider.
 * Failures of the caching request are ignored.
 */
package app.account;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.callback.TokenRequest;
import d.j.g.client.net.LoadingTransformers;
import app.common.AppContext;
import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;

import java.util.HashMap;
import java.util.Map;

public class PersonalDetailRepository implements TokenRequest {
    public PersonalDetailRepository() {
        cacheMobile();
    }

    @Override
    public void fetchToken(final ResponseCallback<JsonObject> callback) {
        MobileApi.getPortalSettings().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleFailure(int code, String message, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, message, data);
                }
            }

            @Override
            public void handleSuccess(JsonObject data) {
                if (data == null) {
                    handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
                } else if (callback != null) {
                    callback.onResponse(data);
                }
            }
        });
    }

    /**
     * Reads the personal detail info and stores the mobile number under the user's login id.
     * Example: loginid "abc" with mobile "123" stores "123" under key "abc_mobile". A missing
     * field becomes an empty string, so a missing loginid gives the key "_mobile".
     */
    public void cacheMobile() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("method", "getPersonalDetailInfo");
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "contact.provider.serverOperation", parameter, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                String loginid = data.has("loginid") ? data.get("loginid").getAsString() : "";
                String mobile = data.has("mobile") ? data.get("mobile").getAsString() : "";
                ConfigStore.INSTANCE.putString(loginid + "_mobile", mobile);
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {

            }
        });
    }


}
