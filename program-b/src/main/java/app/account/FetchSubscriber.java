/*
 * Turns the outcome of the request that FetchTask.call subscribes to into a call on that task's
 * callback. A null callback means the outcome is dropped.
 */
package app.account;

import com.quaralia.app.R;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.net.observer.BaseObserver;

public class FetchSubscriber extends BaseObserver<JsonObject> {

    public final FetchTask fetchTask;

    public FetchSubscriber(FetchTask fetchTask) {
        this.fetchTask = fetchTask;

    }

    @Override
    public void handleFailure(int status, String msg, JsonObject jsonObject) {
        if (fetchTask.callback != null) {
            fetchTask.callback.onFailure(status, msg, jsonObject);
        }
    }

    @Override
    public void handleSuccess(JsonObject jsonObject) {
        // A null payload is rerouted as failure status -1 with the localized data_error text, so
        // the callback never receives onResponse(null).
        if (jsonObject == null) {
            handleFailure(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), jsonObject);
        } else {
            if (fetchTask.callback != null) {
                fetchTask.callback.onResponse(jsonObject);
            }
        }
    }
}
