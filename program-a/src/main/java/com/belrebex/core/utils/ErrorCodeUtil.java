package com.belrebex.core.utils;

import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.ApplicationContext;

import java.io.IOException;

/**
 * Turns an error of an Rx chain into a code and a message for the screen. Server errors
 * ({@link AceException}) keep their code; network errors and anything else get code -1.
 */
public class ErrorCodeUtil {

    public interface ErrorHandler {
        void onError(int code, String msg);
    }

    public static void handleCommon(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    public static void handleLogin(Throwable e, ErrorHandler handler) {
        handle(e, handler, true);
    }

    public static void handleVisitor(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    public static void handleAdminError(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    public static void handleCloudDisk(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    public static void handleRoom(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    public static void handleIm(Throwable e, ErrorHandler handler) {
        handle(e, handler, false);
    }

    private static void handle(Throwable e, ErrorHandler handler, boolean login) {
        if (handler == null) {
            return;
        }
        if (e instanceof AceException) {
            AceException ace = (AceException) e;
            String msg = ace.getMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = login ? FrameworkUtils.getLoginMsg(ace.getCode()) : commonMessage();
            }
            handler.onError(ace.getCode(), msg);
        } else if (e instanceof NetworkConnectionException || e instanceof IOException) {
            handler.onError(-1, ApplicationContext.getInstance().getString(com.belrebex.push.R.string.no_network));
        } else {
            handler.onError(-1, commonMessage());
        }
    }

    private static String commonMessage() {
        return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_error);
    }
}
