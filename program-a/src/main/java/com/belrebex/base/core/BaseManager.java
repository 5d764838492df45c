/*
 * Gives the data managers one connectivity check, plus two overloads for Rx streams. When the
 * device is offline, each overload fails the emitter with a NetworkConnectionException carrying
 * the net_error string and returns false, so the caller can leave its subscribe body early. The
 * check uses the application-wide context, so it works without an activity.
 */
package com.belrebex.base.core;

import com.belrebex.base.R;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.ApplicationContext;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

/**
 * Base of the data managers handed out by ServiceManager.
 */
public class BaseManager {

    protected boolean isThereInternetConnection() {
        return NetworkUtils.isNetworkAvailable(ApplicationContext.getInstance());
    }

    /**
     * Without a connection the emitter gets a {@link NetworkConnectionException} and false comes back.
     */
    protected boolean isThereInternetConnection(ObservableEmitter<?> emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(newNetworkException());
        return false;
    }

    /**
     * Same contract as the ObservableEmitter overload, for streams that end without emitting
     * values.
     */
    protected boolean isThereInternetConnection(CompletableEmitter emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(newNetworkException());
        return false;
    }

    private NetworkConnectionException newNetworkException() {
        return new NetworkConnectionException(ApplicationContext.getInstance().getString(R.string.net_error));
    }
}
