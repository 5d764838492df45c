package com.belrebex.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a phone by the system properties and features the device reports.
 */
public class EmulatorCheckUtil {

    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Whether the device looks like an emulator: an emulator's hardware (goldfish, ranchu, vbox86)
     * or build flavor, no camera flash and no light sensor count as signs; three or more make an
     * emulator. The callback gets the values read.
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        int suspectCount = 0;
        String hardware = getMProperty("ro.hardware");
        if (hardware == null || hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("vbox86") || hardware.contains("nox") || hardware.contains("ttvm")) {
            suspectCount++;
        }
        String flavor = getMProperty("ro.build.flavor");
        if (flavor == null || flavor.contains("vbox") || flavor.contains("sdk_gphone")) {
            suspectCount++;
        }
        String model = getMProperty("ro.product.model");
        if (model == null || model.toLowerCase().contains("sdk") || model.toLowerCase().contains("emulator")) {
            suspectCount++;
        }
        String manufacturer = getMProperty("ro.product.manufacturer");
        if (manufacturer == null || manufacturer.contains("Genymotion") || manufacturer.contains("unknown")) {
            suspectCount++;
        }
        String board = getMProperty("ro.product.board");
        if (board == null || board.contains("android") || board.contains("goldfish")) {
            suspectCount++;
        }
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            suspectCount++;
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT)) {
            suspectCount++;
        }
        if (callback != null) {
            callback.findEmulator("suspectCount = " + suspectCount + ", hardware = " + hardware
                    + ", flavor = " + flavor + ", model = " + model + ", manufacturer = " + manufacturer
                    + ", board = " + board);
        }
        return suspectCount > 3;
    }

    /** The system property, or null when it is unset or cannot be read. */
    public String getMProperty(String propName) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, propName);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
