package com.belrebex.base.core.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Public storage folders (album, camera) and file-size text.
 */
public class FileUtil {

    private static final String ALBUM_DIR = "qoffice";

    /**
     * The app's folder in the public pictures folder, created if missing.
     */
    public static String getAlbumPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The camera folder under DCIM, created if missing.
     */
    public static String getDCIMPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new jpg path in the camera folder for a photo about to be taken.
     */
    public static String newCameraPath() {
        return getDCIMPath() + File.separator + "IMG_" + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Size in bytes as text, e.g. 1536 gives "1.50KB".
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        DecimalFormat format = new DecimalFormat("0.00");
        if (size >= gb) {
            return format.format((double) size / gb) + "GB";
        } else if (size >= mb) {
            return format.format((double) size / mb) + "MB";
        } else if (size >= kb) {
            return format.format((double) size / kb) + "KB";
        }
        return size + "B";
    }
}
