/*
 * Picks the user-facing error text. A network failure gets its own message or the no-network
 * string; any other exception gets its non-empty message. A null exception, or one without a
 * message, gets the generic common_error string.
 */
package com.belrebex.base.core.exception;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text shown to the user for an error.
 */
public class ErrorMessageFactory {

    public static String create(Context context, Exception exception) {
        if (exception instanceof NetworkConnectionException) {
            return TextUtils.isEmpty(exception.getMessage())
                    ? context.getString(com.belrebex.push.R.string.no_network) : exception.getMessage();
        }
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            return exception.getMessage();
        }
        return context.getString(com.belrebex.base.R.string.common_error);
    }
}
