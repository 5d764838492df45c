/*
 * Routes a verification request by the user's state and stores the caller's listener, so both
 * activities can report back through setCallBack. In requestAuthentication, FACE answers at once
 * with success, PERSONAL opens the face step, and any other state opens the identity form.
 * requestFaceAuthentication sends both FACE and PERSONAL to the face step instead. The listener
 * and activity are kept until the next request replaces them, so a later result goes to the most
 * recent caller.
 */
package com.belrebex.qoffice.biz.setting.authentication;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class AuthenticationManager {

    /**
     * Held weakly so the manager does not keep the caller alive. If the activity has been
     * collected, no screen is started.
     */
    private WeakReference<Activity> ref;
    /**
     * This is the listener from the latest request. Results from any earlier flow that is still
     * open also go to it.
     */
    private AuthenticationListener authenticationListener;

    private static AuthenticationManager authenticationManager;

    private AuthenticationManager() {
    }

    /**
     * Created on the first call and shared after that.
     */
    public static AuthenticationManager getInstance() {
        if (authenticationManager == null) {
            authenticationManager = new AuthenticationManager();
        }
        return authenticationManager;
    }

    public void requestAuthentication(Activity activity, String status, String name, String cardId, AuthenticationListener listener) {
        this.ref = new WeakReference<>(activity);
        this.authenticationListener = listener;
        if (AuthConstants.USER_STATES_FACE.equals(status)) {
            setCallBack(true, "已完成认证", name, cardId, 100);
        } else if (AuthConstants.USER_STATES_PERSONAL.equals(status)) {
            // If the name or ID number is missing, nothing is started and the listener is never
            // called for this request.
            if (ref.get() != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardId)) {
                AuthenticationFaceActivity.startActivity(ref.get(), name, cardId);
            }
        } else {
            if (ref.get() != null) {
                AuthenticationActivity.startActivity(ref.get());
            }
        }


    }

    /**
     * Does nothing until a request has registered a listener.
     */
    public void setCallBack(boolean faceSuccess, String msg, int code) {
        if (authenticationListener != null) {
            authenticationListener.authResult(new AuthResult(faceSuccess, msg, code));
        }
    }

    public void setCallBack(boolean faceSuccess, String msg, String name, String cardId, int code) {
        if (authenticationListener != null) {
            authenticationListener.authResult(new AuthResult(faceSuccess, msg, name, cardId, code));
        }
    }


    public void requestFaceAuthentication(Activity activity, String userState, String certificateName, String certificateNumber, AuthenticationListener listener) {

        this.ref = new WeakReference<>(activity);
        this.authenticationListener = listener;
        if (AuthConstants.USER_STATES_FACE.equals(userState) || AuthConstants.USER_STATES_PERSONAL.equals(userState)) {
            // If either certificate field is empty, no screen opens and the listener gets no
            // result.
            if (ref.get() != null && !TextUtils.isEmpty(certificateName) && !TextUtils.isEmpty(certificateNumber)) {
                AuthenticationFaceActivity.startActivity(ref.get(), certificateName, certificateNumber);
            }
        } else {
            if (ref.get() != null) {
                AuthenticationActivity.startActivity(ref.get());
            }
        }
    }
}
