/*
 * Sends the device-info report when its task runs and routes the server's answer to the caller's
 * callback through a ConfigCallback bound to this instance.
 */
package app.account;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.api.MobileApi;
import app.core.network.callback.ResponseCallback;
import d.j.g.client.net.LoadingTransformers;

class ConfigCallable implements Callable {
    /**
     * Read by ConfigCallback; when null, results are dropped.
     */
    final ResponseCallback<JsonObject> callback;

    public ConfigCallable(LaunchManager launchManager, ResponseCallback<JsonObject> callback) {
        this.callback = callback;
    }

    @Override
    public Object call() throws Exception {
        MobileApi.reportDeviceInfo(true)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new ConfigCallback(this));
        return null;
    }
}
