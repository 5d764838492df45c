/*
 * Passes the device-info report outcome to its ConfigCallable's callback, turning a null success
 * body into a failure with code -1 and a localized data-error message.
 */
package app.account;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.net.observer.BaseObserver;

class ConfigCallback extends BaseObserver<JsonObject> {
    private final ConfigCallable owner;

    public ConfigCallback(ConfigCallable configCallable) {
        owner = configCallable;
    }


    @Override
    public void handleFailure(int code, String msg, JsonObject data) {
        if (owner.callback != null) {
            owner.callback.onFailure(code, msg, data);
        }
    }

    @Override
    public void handleSuccess(JsonObject data) {
        // A null body counts as failure, so onResponse never receives null.
        if (data == null) {
            handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), data);
            return;
        }
        if (owner.callback != null) {
            owner.callback.onResponse(data);
        }
    }
}
