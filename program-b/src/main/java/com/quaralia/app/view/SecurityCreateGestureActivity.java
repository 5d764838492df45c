/*
 * Gesture-lock setup screen that, when the user has drawn a pattern, encodes it, uploads it to the
 * server and finishes with a result only if the upload succeeds. A loading indicator covers the
 * request, and a failure leaves the screen open with a toast.
 */
package com.quaralia.app.view;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.google.gson.JsonObject;

import app.api.SecurityRequests;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import uikit.security.lock.state.GestureLockState;

import java.util.List;

/**
 * 设置手势
 */
@Route(path = "/activity/securityCreateGestureActivity")
public class SecurityCreateGestureActivity extends CreateGestureActivity {
    @Override
    public void saveAndFinish(List<LockPatternView.PatternCell> pattern) {
        // Shown before the request starts; it is hidden explicitly only in the failure branch.
        showLoading();
        SecurityRequests.uploadGesturePassword(
                GestureLockState.encodePattern(pattern))
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int code, String msg, JsonObject response) {
                        hideLoading();
                        toast(getString(R.string.gesture_set_failed));
                    }

                    @Override
                    public void handleSuccess(JsonObject data) {
                        // Returns the pattern view to its default display mode before the result
                        // is sent and the screen closes.
                        patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                        finishWithResult();
                    }
                });
    }
}
