/*
 * Holds permission groups as String arrays and request codes as ints, with several alias names
 * bound to the same array or value. permissionsOfType maps a numeric group type to its array. The
 * check, request and settings methods all delegate to hasPermissions, isDenied, requestPermissions
 * and openAppSettings. SYSTEM_ALERT_WINDOW takes a separate path in each: checking goes through
 * Settings.canDrawOverlays, and requesting opens the overlay settings screen with
 * startActivityForResult instead of the runtime permission dialog.
 */
package app.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission groups, their request codes, checks and requests.
 * The overlay permission (SYSTEM_ALERT_WINDOW) is checked with Settings.canDrawOverlays and
 * requested through its settings page.
 */
public class PermissionUtils {

    /**
     * The alias fields below hold the same array instance, not copies; a write into one element is
     * seen through every alias and by hasPermissions callers.
     */
    public static final String[] STORAGE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_STORAGE = STORAGE_PERMISSION;
    public static final String[] storagePermission = STORAGE_PERMISSION;

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] CAMERA_PERMISSION = CAMERA_PERMISSIONS;
    public static final String[] CAMERA_PERMS = CAMERA_PERMISSIONS;
    public static final String[] cameraPermissions = CAMERA_PERMISSIONS;
    public static final String[] cameraPermission = CAMERA_PERMISSIONS;

    public static final String[] MIC_PERMS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] SPEECH_PERMISSIONS = MIC_PERMS;

    public static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE};
    public static final String[] PHONE_PERMS = PHONE_PERMISSIONS;

    public static final String[] SMS_PERMISSIONS = {Manifest.permission.SEND_SMS};
    public static final String[] SMS_PERMS = SMS_PERMISSIONS;

    public static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] LOCATION_PERMS = LOCATION_PERMISSION;

    public static final String[] CONTACTS_PERMS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};

    /**
     * Handled specially by hasPermissions and requestPermissions, since this permission is not
     * granted through the runtime permission dialog.
     */
    public static final String[] DIALOG_PERMISSIONS = {Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * The distinct codes run from 1000 to 1009. Aliases share the same int, so
     * onRequestPermissionsResult or onActivityResult cannot tell which alias name was used, only
     * which code.
     */
    public static final int REQUEST_CODE = 1000;
    public static final int REQUEST_STORAGE_PERMISSION = 1001;
    public static final int STORAGE_REQUEST_CODE = REQUEST_STORAGE_PERMISSION;
    public static final int REQUEST_CODE_STORAGE = REQUEST_STORAGE_PERMISSION;
    public static final int REQUEST_CAMERA = 1002;
    public static final int CAMERA_REQUEST_CODE = REQUEST_CAMERA;
    public static final int requestCode = REQUEST_CAMERA;
    public static final int REQUEST_MICROPHONE = 1003;
    public static final int SPEECH_REQUEST_CODE = REQUEST_MICROPHONE;
    public static final int REQUEST_PHONE = 1004;
    public static final int PHONE_REQUEST_CODE = REQUEST_PHONE;
    public static final int REQUEST_SMS = 1005;
    public static final int SMS_REQUEST_CODE = REQUEST_SMS;
    public static final int REQUEST_LOCATION = 1006;
    public static final int LOCATION_REQUEST_CODE = REQUEST_LOCATION;
    public static final int REQUEST_CONTACTS = 1007;
    public static final int REQUEST_CAMERA_MIC = 1008;
    public static final int DIALOG_REQUEST_CODE = 1009;

    /**
     * Permission group of a JS "permissionsType": 0 location, 1 storage, 2 phone state and call,
     * 3 camera, 4 SMS, 5 contacts, 6 microphone, 7 phone and microphone.
     */
    public static String[] permissionsOfType(int type) {
        // Types 1 and 7 build a new array on each call; the other types return the shared constant
        // arrays.
        switch (type) {
            case 0:
                return LOCATION_PERMISSION;
            case 1:
                // Only WRITE_EXTERNAL_STORAGE is asked for here, not the two-entry
                // STORAGE_PERMISSION group.
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 2:
                return PHONE_PERMISSIONS;
            case 3:
                return CAMERA_PERMISSIONS;
            case 4:
                return SMS_PERMISSIONS;
            case 5:
                return CONTACTS_PERMS;
            case 6:
                return MIC_PERMS;
            case 7:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.RECORD_AUDIO};
            default:
                // Callers passing a type from JS data get this exception propagated through
                // checkPermission, isGranted, isDenied and requestPermission, which do not catch
                // it.
                throw new IllegalArgumentException("unknown permissionsType: " + type);
        }
    }

    /**
     * Returns on the first missing permission. An empty array yields true. The overlay check
     * happens only from Android M on; below M, SYSTEM_ALERT_WINDOW counts as granted without any
     * check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermission(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermission(Context context, int type) {
        // Example: type 0 checks both location permissions and returns true only if both are
        // granted.
        return hasPermissions(context, permissionsOfType(type));
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean isGranted(Context context, int type) {
        return hasPermissions(context, permissionsOfType(type));
    }

    public static boolean isAllGranted(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return hasPermissions(context, permission);
    }

    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * True when a permission of the group is refused and the system will not ask again.
     */
    public static boolean isDenied(Activity activity, int type) {
        // A permission counts as denied for good when it is not granted and
        // shouldShowRequestPermissionRationale is false. That rationale call also returns false
        // before the permission has ever been requested, so this is true in that state too.
        for (String permission : permissionsOfType(type)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The request needs an Activity context; the result comes to its onRequestPermissionsResult
     * (or onActivityResult for the overlay permission).
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // With a non-Activity context nothing is requested and no callback follows, so callers
        // waiting for a result get none.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // The settings-screen route is taken only when the overlay permission is the single entry.
        // If it sits in a larger array, the whole array goes to ActivityCompat.requestPermissions.
        if (permissions.length == 1 && Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permissions[0])) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermission(Context context, String[] permissions, int requestCode) {
        requestPermissions(context, permissions, requestCode);
    }

    public static void requestPermission(Context context, int type, int requestCode) {
        requestPermissions(context, permissionsOfType(type), requestCode);
    }

    public static void startRequestPermissions(Context context, String[] permissions, int requestCode) {
        requestPermissions(context, permissions, requestCode);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it the platform throws on startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        openAppSettings(context);
    }

    public static void gotoSettings(Context context) {
        openAppSettings(context);
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }
}
