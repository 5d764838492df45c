/*
 * Static helpers that read display metrics and system bar sizes, switch status bar flags, and show
 * or hide the soft keyboard. Other helpers classify the active network and read the SIM operator,
 * local IPv4 and wlan0 hardware address, and build a device-id JSON text. The rest launch SMS and
 * call intents, optionally picking a SIM. Most methods are independent lookups on a passed
 * Context. Some share private helpers: activeNetwork feeds getNetworkState and getNetworkClass,
 * activeSims feeds isMultiSim and getSimNames, and getDeviceInfo combines getDeviceId with
 * DeviceInfo.isHarmonyOs. The one persistent state is the random device id stored in the
 * "device_id" preferences file.
 */
package app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonObject;
import com.quaralia.core.util.reflect.ResManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.common.AppContext;

/**
 * Screen, keyboard, network, telephony and device facts of this phone.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width and height come from the same resource metrics as getScreenWidth and getScreenHeight,
     * so the two values swap when orientation changes.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0 rather than throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Only the system dimension is read; it does not tell whether a navigation bar is actually
        // shown.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    /**
     * Height of the window's display area (without the navigation bar).
     */
    public static int getWindowHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to apps, while getRealMetrics below includes the
        // system bars. The gap between the two results is the space those bars take up.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Full height of the display, system bars included.
     */
    public static int getRealScreenHeight(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isTablet(Context context) {
        // The size bits are compared as numbers, so both LARGE and XLARGE layouts count as
        // tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Display scaling is off when the string resource "display_scale_disabled" is "1".
     */
    public static boolean isScaleDisabled(Context context) {
        int id = ResManager.getStringInt("display_scale_disabled");
        // A zero id short-circuits before getString, so a missing resource yields false instead of
        // a lookup failure.
        return id != 0 && "1".equals(context.getString(id));
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param darkText true: dark icons on a light status bar; false: light icons.
     */
    public static void setStatusBarStyle(Activity activity, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write keeps every other system UI flag already on the decor view; only the
        // light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void showSoftInput(View view) {
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view's window token is used so the keyboard can still
        // be hidden for this window.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    // ---- network

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Networks that exist but are not connected are treated as no network, so callers see -1.
        return info != null && info.isConnected() ? info : null;
    }

    /**
     * -1 no network, 1 wifi, 0 any other connection.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return -1;
        }
        // Any connected type other than Wi-Fi, such as mobile or Ethernet, maps to 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * -1 no network, 1 wifi, 2/3/4/5 mobile 2G/3G/4G/5G, 0 other.
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Non-mobile, non-Wi-Fi connections return 0 before the subtype is read, since their
        // subtype carries no mobile generation.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Subtypes not listed, including unknown ones, fall through to 3. For example
        // NETWORK_TYPE_LTE gives 4 and NETWORK_TYPE_EDGE gives 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * Same codes as {@link #getNetworkClass}: -1 means offline.
     */
    public static int getNetworkType(Context context) {
        return getNetworkClass(context);
    }

    /**
     * Operator of the SIM: 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 other or none.
     */
    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager or an empty operator string both return -1 through the
        // isEmpty check below.
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return -1;
        }
        // The operator string is matched exactly against the listed codes; any other value returns
        // -1.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 0;
            case "46001":
            case "46006":
            case "46009":
                return 1;
            case "46003":
            case "46005":
            case "46011":
                return 2;
            default:
                return -1;
        }
    }

    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order. It
            // returns "" when none exists or enumeration throws.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (case-insensitive) is read; other interfaces are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    // If wlan0 exposes no hardware address, the loop stops and the fixed fallback
                    // string below is returned.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // A byte formatted with %02X prints as its unsigned two-digit hex form, so
                    // (byte) -1 appears as "FF" and 10 as "0A".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    // ---- device

    /**
     * ANDROID_ID, or a random id kept in the app's preferences when the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID is used whenever it is non-empty; the preferences fallback is read only
        // otherwise.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = sp.getString("deviceid", null);
        if (id == null) {
            // The UUID with dashes removed is 32 hex characters. It is saved with apply, so later
            // calls return the same id even before the write reaches disk.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceid", id).apply();
        }
        return id;
    }

    /**
     * JSON text of this device: deviceid, brand, model, systemname, systemversion.
     */
    public static String getDeviceInfo() {
        JsonObject info = new JsonObject();
        // Uses the application context from AppContext, so this method needs no Context argument
        // but depends on that being set up first.
        info.addProperty("deviceid", getDeviceId(AppContext.getApplication()));
        info.addProperty("brand", Build.BRAND);
        info.addProperty("model", Build.MODEL);
        info.addProperty("systemname", DeviceInfo.isHarmonyOs() ? "HarmonyOS" : "Android");
        info.addProperty("systemversion", Build.VERSION.RELEASE);
        return info.toString();
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a package that cannot be found.
            return 0;
        }
    }

    /**
     * Package names of the installed apps.
     */
    public static List<String> getInstalledPackages(PackageManager packageManager) {
        List<String> names = new ArrayList<>();
        // Flags 0 returns basic package info only; the list keeps the order the PackageManager
        // returns.
        for (PackageInfo pi : packageManager.getInstalledPackages(0)) {
            names.add(pi.packageName);
        }
        return names;
    }

    public static List<String> getInstalledAppsInfo(PackageManager packageManager) {
        return getInstalledPackages(packageManager);
    }

    // ---- telephony

    public static void sendSms(Context context, String number) {
        sendSms(context, number, "");
    }

    public static void sendSms(Context context, String number, String message) {
        // ACTION_SENDTO with an smsto URI opens an SMS app addressed to the number, and the
        // sms_body extra pre-fills the text. An empty message leaves the body blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    public static void callPhone(Context context, String number) {
        // ACTION_CALL places the call directly instead of opening the dialer, and needs the
        // CALL_PHONE permission at run time.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Calls through the SIM at index {@code sim} of {@link #getSimNames}.
     */
    @SuppressLint("MissingPermission")
    public static void callPhoneBySim(Context context, int sim, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            List<PhoneAccountHandle> accounts = tm.getCallCapablePhoneAccounts();
            // An index outside the account list leaves the extra unset, so the call goes through
            // the system's default account.
            if (sim >= 0 && sim < accounts.size()) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(sim));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    private static List<SubscriptionInfo> activeSims(Context context) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            List<SubscriptionInfo> list = sm == null ? null : sm.getActiveSubscriptionInfoList();
            // Callers always get a list, never null: empty when the service is missing, returns
            // null or refuses access.
            return list == null ? new ArrayList<>() : list;
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    public static boolean isMultiSim(Context context) {
        // True only for two or more active subscriptions; no SIM and one SIM both give false.
        return activeSims(context).size() > 1;
    }

    public static String[] getSimNames(Context context) {
        List<SubscriptionInfo> sims = activeSims(context);
        String[] names = new String[sims.size()];
        for (int i = 0; i < names.length; i++) {
            CharSequence name = sims.get(i).getDisplayName();
            // A subscription without a display name is labelled by its one-based position, e.g.
            // index 0 becomes "SIM1".
            names[i] = name == null ? "SIM" + (i + 1) : name.toString();
        }
        return names;
    }
}
