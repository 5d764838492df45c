/*
 * Reads connectivity and Wi-Fi state from the system services and joins Wi-Fi networks. The
 * connectivity checks run at once. The Wi-Fi list, connection info and join are wrapped in
 * Observable.fromCallable, so nothing runs until subscription, and the work runs on whatever
 * scheduler the caller subscribes on. A missing service gives false, 0 or an empty Optional.
 */
package com.belrebex.base.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AppCompatActivity;

import com.annimon.stream.Optional;

import java.util.List;

import io.reactivex.Observable;

/**
 * Network state and Wi-Fi access.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Kind of the active connection: 1 Wi-Fi, 2 mobile, 0 none or other.
     */
    public static int searchCommuType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network not yet connected all give 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 0;
    }

    public static boolean isWiFiEnable(Context context) {
        WifiManager wm = wifi(context);
        return wm != null && wm.isWifiEnabled();
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The last Wi-Fi scan results; empty when Wi-Fi is off. */
    @SuppressLint("MissingPermission")
    public static Observable<Optional<List<ScanResult>>> getWifiList(Context context) {
        return Observable.fromCallable(() -> {
            WifiManager wm = wifi(context);
            if (wm == null || !wm.isWifiEnabled()) {
                return Optional.<List<ScanResult>>empty();
            }
            // getScanResults may return null, which ofNullable turns into an empty Optional. The
            // results come from the last scan; no new scan is started here.
            return Optional.ofNullable(wm.getScanResults());
        });
    }

    /** The current Wi-Fi connection; empty when there is none (or, if asked, when Wi-Fi is off). */
    @SuppressLint("MissingPermission")
    public static Observable<Optional<WifiInfo>> getConnectionInfo(Context context, boolean checkEnable) {
        return Observable.fromCallable(() -> {
            WifiManager wm = wifi(context);
            if (wm == null || (checkEnable && !wm.isWifiEnabled())) {
                return Optional.<WifiInfo>empty();
            }
            WifiInfo info = wm.getConnectionInfo();
            // A network id of -1 means the WifiInfo describes no configured network, that is,
            // Wi-Fi is on but not connected.
            if (info == null || info.getNetworkId() == -1) {
                return Optional.<WifiInfo>empty();
            }
            return Optional.of(info);
        });
    }

    /**
     * Joins the network: open when {@code capabilities} names no WEP/WPA, otherwise with the
     * password. Emits whether the system accepted the network.
     */
    @SuppressLint("MissingPermission")
    public static Observable<Boolean> connectWifi(AppCompatActivity activity, String ssid, String capabilities,
                                                  String password) {
        return Observable.fromCallable(() -> {
            WifiManager wm = wifi(activity);
            if (wm == null) {
                return false;
            }
            if (!wm.isWifiEnabled()) {
                // This only asks for Wi-Fi to turn on and does not wait, so addNetwork may run
                // before the radio is up.
                wm.setWifiEnabled(true);
            }
            WifiConfiguration config = new WifiConfiguration();
            // Android expects the SSID and text keys wrapped in double quotes; for example, ssid
            // Home becomes "Home" with its quotes.
            config.SSID = "\"" + ssid + "\"";
            String caps = capabilities == null ? "" : capabilities;
            // WPA is checked first, so capabilities naming both use WPA. Matching is by
            // case-sensitive substring; for example, "[WPA2-PSK-CCMP][ESS]" contains "WPA".
            if (caps.contains("WPA")) {
                config.preSharedKey = "\"" + password + "\"";
            } else if (caps.contains("WEP")) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            int netId = wm.addNetwork(config);
            // addNetwork returns -1 when the configuration is rejected. enableNetwork with true
            // also disables the other configured networks, so that this one is tried.
            return netId != -1 && wm.enableNetwork(netId, true);
        });
    }
}
