/*
 * Receives a yes or no authorization verdict as an RxJava observer and either proceeds or asks the
 * user. When authorized, the optional Callback and SimpleListener are both notified; when not, an
 * authority screen is opened for the controller's app id, whose first lambda notifies them the
 * same way and whose second answers the page with a 404 code, closes the mini app activity and
 * clears the shared page stack.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.Callback;
import com.belrebex.base.core.SimpleListener;
import com.belrebex.component.util.Jsons;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.ResponeUtil;
import com.belrebex.qoffice.biz.setting.activity.MiniAuthorityActivity;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

class MiniAuthGrantObserver extends DisposableObserver<Boolean> {
    final Callback onAuth;
    final SimpleListener simpleListener;
    final String callbackId;
    final MiniController controller;

    MiniAuthGrantObserver(MiniController controller, Callback onAuth, SimpleListener simpleListener, String callbackId) {
        this.controller = controller;
        this.onAuth = onAuth;
        this.simpleListener = simpleListener;
        this.callbackId = callbackId;
    }

    public void onNext(Boolean authorized) {
        if (!authorized.booleanValue()) {
            // Nothing happens, not even a failure notice, if the fragment has no live activity or
            // the activity is not a MiniAppActivity.
            if (this.controller.mFragment.getActivity() != null && !this.controller.mFragment.getActivity().isFinishing()) {
                if (this.controller.mFragment.getActivity() instanceof MiniAppActivity) {
                    // The first lambda repeats the authorized branch; the second handles a
                    // refusal.
                    MiniAuthorityActivity.startActivity(this.controller.mFragment.getActivity(), this.controller.appId, () -> {
                        if (this.onAuth != null) {
                            this.onAuth.call();
                        }
                        if (this.simpleListener != null) {
                            this.simpleListener.success();
                        }
                    }, () -> {
                        Map<String, String> map = new HashMap();
                        map.put("code", "404");
                        map.put("message", "用户拒绝授权");
                        // The refusal goes out as JSON with code "404" as a string and a message,
                        // before the activity is closed.
                        ResponeUtil.callJsNew(this.controller.mWebview, this.callbackId, Jsons.toJson(map));
                        if (this.controller.mFragment.getActivity() != null && (this.controller.mFragment.getActivity() instanceof MiniAppActivity)) {
                            this.controller.mFragment.getActivity().finish();
                            // Clearing MiniStackManager.mCurrentStack drops every page entry kept
                            // for the closed mini app.
                            MiniStackManager.mCurrentStack.clear();
                        }
                    });
                }
            }
        } else {
            if (this.onAuth != null) {
                this.onAuth.call();
            }
            if (this.simpleListener != null) {
                this.simpleListener.success();
            }
        }
    }

    /**
     * An error in the source only reaches simpleListener; onAuth and the page get no reply.
     */
    public void onError(Throwable e) {
        if (this.simpleListener != null) {
            this.simpleListener.fail();
        }
    }

    public void onComplete() {
    }
}
