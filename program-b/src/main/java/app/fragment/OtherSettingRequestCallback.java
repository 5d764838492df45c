package app.fragment;

import com.quaralia.app.view.OtherSettingActivity;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;

/**
 * Sync callback for the other-settings screen: success is ignored, and failure shows the error
 * only while the activity still has a page control.
 */
public class OtherSettingRequestCallback implements ResponseCallback<JsonObject> {
    public final OtherSettingActivity activity;

    public OtherSettingRequestCallback(OtherSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonObject ret) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, JsonObject data) {
        if (activity.pageControl != null) {
            activity.pageControl.showError(errorMsg);
        }
    }
}
