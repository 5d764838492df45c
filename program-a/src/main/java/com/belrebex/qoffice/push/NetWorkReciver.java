package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * Connectivity changes (registered at runtime by YbApplication): when the network comes back and
 * an account is logged in without a live long connection, it logs in again.
 */
public class NetWorkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected() && AccountManager.getInstance().isLogin()
                && !ConnectHolder.get().isConnected()) {
            AccountManager.getInstance().quickLogin();
        }
    }
}
