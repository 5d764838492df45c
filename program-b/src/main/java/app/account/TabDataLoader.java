/*
 * Runs two requests through MobileApi with the default loading transformer and reports each
 * outcome to a ResponseCallback with a null payload. shareLink fetches available portals and
 * stores the "tablist" value in TabListCache, falling back to an already cached list when the
 * request fails. shareFile fetches the app config and only signals completion.
 */
package app.account;

import com.google.gson.JsonObject;

import app.api.MobileApi;
import app.callback.ShareContract;
import app.core.network.callback.ResponseCallback;
import app.net.observer.BaseObserver;
import app.valvirio.login.TabListCache;
import d.j.g.client.net.LoadingTransformers;

public class TabDataLoader implements ShareContract {
    @Override
    public void shareLink(ResponseCallback callback) {
        MobileApi.getAvailablePortals().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject result) {
                // Only a response carrying "tablist" replaces the cache; otherwise the previous
                // cached list stays.
                if (result != null && result.has("tablist")) {
                    // toString stores the JSON text of the element, so an array is saved in its
                    // serialized form.
                    TabListCache.INSTANCE.saveTabList(result.get("tablist").toString());
                }

                if (callback != null) {
                    callback.onResponse(null);
                }

            }

            @Override
            public void handleFailure(int code, String msg, JsonObject data) {
                if (callback != null) {
                    // A cached tab list counts as success when the request fails
                    if (!TabListCache.INSTANCE.hasTabList()) {
                        // The failure message is dropped and sent as null, so callers supply their
                        // own text.
                        callback.onFailure(code, null, null);
                    } else {
                        callback.onResponse(null);
                    }
                }

            }
        });
    }

    @Override
    public void shareFile(ResponseCallback callback) {
        // This method does not read or store the config response.
        MobileApi.getAppConfig().compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleSuccess(JsonObject result) {
                // No null check on the callback here, unlike shareLink; callers must pass one.
                callback.onResponse(null);
            }

            @Override
            public void handleFailure(int code, String msg, JsonObject data) {
                callback.onFailure(code, null, null);
            }
        });
    }
}
