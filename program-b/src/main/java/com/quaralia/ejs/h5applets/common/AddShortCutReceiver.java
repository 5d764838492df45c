/*
 * A broadcast receiver that writes only a verbose log line for each intent it receives and does
 * nothing else.
 */
package com.quaralia.ejs.h5applets.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.Logger;

@Deprecated
public class AddShortCutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logVerbose(() -> "创建快捷成功会收到的回调");
    }
}
