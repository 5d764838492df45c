/*
 * Answers the festival request made when no start-app params are stored: success loads the launch
 * video and routes onward through the presenter, and failure either routes onward or ends the
 * session.
 */
package com.quaralia.app.v820.init;

import app.image.util.JsonStore;
import app.core.network.callback.ResponseCallback;
import app.logging.Logger;
import com.google.gson.JsonObject;

public class AppParamsCallback implements ResponseCallback {
    private final InitPresenterV8 presenter;


    public AppParamsCallback(InitPresenterV8 presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onFailure(int errorCode, String message, JsonObject response) {
        Logger.logDebug(() -> message);
        // With params still missing, the session ends and the route dispatch is disposed, unless
        // the view is already cleared.
        if (JsonStore.isStoredEmpty("params_startappparams")) {
            if (presenter.initView != null) {
                presenter.initView.onSessionEnd();
                presenter.destroyAppConfigDisposable();
            }
        } else {
            presenter.goNextActivity();
        }
    }


    @Override
    public void onResponse(Object response) {
        presenter.initModel.loadLaunchVideo(null);
        presenter.goNextActivity();
    }
}
