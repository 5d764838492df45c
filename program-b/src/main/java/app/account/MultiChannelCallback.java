/*
 * Records a successful release-channel report by storing "1" under "multi_channel_tag", which
 * showLaunch checks to skip the request afterwards; failures are only logged.
 */
package app.account;

import com.google.gson.JsonObject;

import app.common.ConfigStore;
import app.logging.Logger;
import app.net.observer.BaseObserver;

class MultiChannelCallback extends BaseObserver<JsonObject> {
    public MultiChannelCallback(LaunchManager launchManager) {

    }

    @Override
    public void handleFailure(int code, String msg, JsonObject data) {
        Logger.logVerbose(() -> msg);
    }

    @Override
    public void handleSuccess(JsonObject data) {
        ConfigStore.instance.putString("multi_channel_tag", "1");
    }
}
