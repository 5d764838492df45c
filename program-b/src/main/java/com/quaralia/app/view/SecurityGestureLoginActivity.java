/*
 * Runs the gesture unlock screen against the server. verifyPattern encodes the drawn cells and
 * calls verifyGesture, which posts them and turns the JSON reply into a result pair.
 * closeGestureAccount deletes the server gesture, and both onForgetGesture and CLOSE-mode
 * verification reuse it. Both request helpers report through ResponseCallback, so every UI step
 * (loading, stage, dialogs, logout) runs inside those callbacks. remainingTries is shared state:
 * verifyGesture writes it from the reply before calling back, and verifyPattern reads it to choose
 * between an inline error and a forced logout.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.util.Pair;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.R;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.google.gson.JsonObject;

import app.api.SecurityRequests;
import app.core.network.callback.ResponseCallback;
import app.dialog.DialogUtils;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import uikit.security.lock.state.GestureLockState;
import uikit.security.lock.state.mode.LockAuthMode;

import java.util.List;

@Route(path = "/activity/securityGestureLoginActivity")
public class SecurityGestureLoginActivity extends GestureLoginActivity {
    /**
     * After confirmation, deletes the server gesture, clears the local gesture and logs out. If
     * the delete fails, the local gesture is kept and the user stays logged in.
     */
    @Override
    public void onForgetGesture() {
        // Only the confirm button has a listener that does work. The cancel argument is null, so
        // cancelling starts no request.
        DialogUtils.showMessageWithConfirmCancel(this, getString(R.string.gesture_forget_gesture), getString(R.string.gesture_relogin),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        closeGestureAccount(new ResponseCallback<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                // The local gesture is cleared before logout, and only after the
                                // server delete has succeeded. Without this order, the device
                                // could keep a gesture the server no longer has.
                                GestureLockState.clearGesture();
                                hideLoading();
                                EpointAppManager.getInstance().logout();
                            }

                            @Override
                            public void onFailure(int code, String msg, JsonObject response) {
                                hideLoading();
                                toast(getString(com.quaralia.app.R.string.gesture_close_failed));
                            }
                        });
                    }
                }, null);
    }

    /**
     * Result codes from verifyGesture: null means malformed data; 1 means a match; 0 means a
     * mismatch, and second holds the server message.
     */
    @Override
    public void verifyPattern(List<LockPatternView.PatternCell> pattern) {
        showLoading();
        verifyGesture(GestureLockState.encodePattern(pattern),
                new ResponseCallback<Pair<Integer, String>>() {
                    @Override
                    public void onResponse(Pair<Integer, String> response) {
                        if (response == null) {
                            // Routing a null pair into this callback's own onFailure reuses its
                            // toast and hideLoading, so malformed data looks like a request error
                            // with code -1.
                            onFailure(-1, getString(com.quaralia.app.R.string.status_data_error), null);
                        } else if (response.first == 1) {
                            // In CLOSE mode, a correct pattern must also delete the server gesture
                            // before success is reported. If the delete fails, no result is
                            // returned.
                            if (requestCode == LockAuthMode.CLOSE) {
                                // Loading is not hidden here. It stays visible across the second
                                // request and is hidden only in that request's callbacks.
                                closeGestureAccount(new ResponseCallback<Void>() {
                                    @Override
                                    public void onResponse(Void response) {
                                        hideLoading();
                                        setStage(LoginStage.CORRECT);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg, JsonObject response) {
                                        hideLoading();
                                        toast(getString(com.quaralia.app.R.string.gesture_close_failed));
                                    }
                                });
                            } else {
                                hideLoading();
                                setStage(LoginStage.CORRECT);
                            }
                        } else if (response.first == 0) {
                            // 手势密码校验失败
                            hideLoading();
                            // remainingTries is set from "failcode" in verifyGesture before
                            // this callback runs. At zero or below, the dialog cannot be dismissed
                            // and logs out.
                            if (remainingTries <= 0) { // 试错次数用完--退出登录
                                // The dialog is not cancelable, so its button is the only way out,
                                // and that button logs out. The text is the server's message
                                // carried in second.
                                DialogUtils.showMessageWithCancelable(SecurityGestureLoginActivity.this, getResources().getString(com.quaralia.app.R.string.prompt), response.second,
                                        false, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                EpointAppManager.getInstance().logout();
                                            }
                                        });
                            } else {
                                // 手势密码验证失败,尚未用完尝试次数
                                showErrorMessage(response.second);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, JsonObject response) {
                        // This also handles the null-body case from verifyGesture, where msg is
                        // the status_data_error string.
                        toast(msg);
                        hideLoading();
                    }
                });
    }

    /**
     * Reads "calibratesuccess", "failcode" and, on failure, "message". A missing key makes get()
     * return null and throws.
     */
    public void verifyGesture(String encodePattern, final ResponseCallback<Pair<Integer, String>> callback) {
        SecurityRequests.checkGesturePassword(encodePattern)
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int code, String msg, JsonObject response) {
                        callback.onFailure(code, msg, response);
                    }

                    @Override
                    public void handleSuccess(JsonObject data) {
                        // A null body is routed to the failure path with code -1.
                        if (data == null) {
                            // Calling handleFailure directly sends the result to
                            // callback.onFailure, the same path as a request error. verifyPattern
                            // then toasts the data-error text and hides loading.
                            handleFailure(-1, getString(com.quaralia.app.R.string.status_data_error), data);
                            return;
                        }
                        int flag = data.get("calibratesuccess").getAsInt();
                        // This is assigned before either callback.onResponse call, so
                        // verifyPattern's check against zero sees this reply's count and not the
                        // previous one.
                        remainingTries = data.get("failcode").getAsInt();
                        // Any flag other than 1 is reported as 0. For example,
                        // {"calibratesuccess":0,"failcode":2,"message":m} sets remainingTries to 2
                        // and yields (0, m), so verifyPattern shows m inline. The same reply with
                        // failcode 0 opens the logout dialog instead.
                        if (flag == 1) {
                            callback.onResponse(new Pair<>(1, ""));
                        } else {
                            callback.onResponse(new Pair<>(0, data.get("message").getAsString()));
                        }
                    }
                });
    }

    /**
     * Reports success with a null payload, since the caller only needs completion.
     */
    public void closeGestureAccount(final ResponseCallback<Void> callback) {
        // The delete request takes no pattern argument. Callers reach it only after confirmation
        // or after a verified pattern.
        SecurityRequests.deleteGesturePassword()
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleFailure(int code, String msg, JsonObject response) {
                        callback.onFailure(code, msg, response);
                    }

                    @Override
                    public void handleSuccess(JsonObject data) {
                        // A server body is ignored here. Any successful reply counts as deletion,
                        // which then triggers the clear-and-logout or CORRECT stage in the
                        // callers.
                        callback.onResponse(null);
                    }
                });
    }
}
