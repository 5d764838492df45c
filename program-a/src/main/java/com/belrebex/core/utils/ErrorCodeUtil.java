/*
 * Every public entry point forwards to one shared routine with a login flag, and only the login
 * entry sets it. The entry points therefore differ only in the fallback text for a server error
 * that carries no message. Each call ends in exactly one handler call, or in none when the handler
 * is null.
 */
package com.belrebex.core.utils;

import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.component.ApplicationContext;
import com.annimon.stream.function.BiConsumer;

import java.io.IOException;

/**
 * Turns an error of an Rx chain into a code and a message for the screen. Server errors
 * ({@link AceException}) keep their code; network errors and anything else get code -1.
 */
public class ErrorCodeUtil {

    public static void handleCommon(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    public static void handleLogin(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, true);
    }

    public static void handleVisitor(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    public static void handleAdminError(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    public static void handleCloudDisk(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    public static void handleRoom(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    public static void handleIm(Throwable e, BiConsumer<Integer, String> handler) {
        handle(e, handler, false);
    }

    private static void handle(Throwable e, BiConsumer<Integer, String> handler, boolean login) {
        if (handler == null) {
            return;
        }
        if (e instanceof AceException) {
            AceException ace = (AceException) e;
            String msg = ace.getMessage();
            // A null or empty server message is replaced: for login by the text FrameworkUtils
            // gives for the code, otherwise by the common error text. A non-empty server message
            // always wins.
            if (TextUtils.isEmpty(msg)) {
                msg = login ? FrameworkUtils.getLoginMsg(ace.getCode()) : commonMessage();
            }
            handler.accept(ace.getCode(), msg);
        } else if (e instanceof NetworkConnectionException || e instanceof IOException) {
            // NetworkConnectionException and any IOException, such as a failed socket read, share
            // the no-network text, so the user sees one message for lost connectivity.
            handler.accept(-1, ApplicationContext.getInstance().getString(com.belrebex.push.R.string.no_network));
        } else {
            handler.accept(-1, commonMessage());
        }
    }

    private static String commonMessage() {
        return ApplicationContext.getInstance().getString(com.belrebex.base.R.string.common_error);
    }
}
