// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the mini app SDK; the app's cache folders and file types as
 * {@link com.belrebex.component.util.FileUtils} keeps them.
 */
public class FileUtils {

    /**
     * A new, not yet existing image file in the image cache folder.
     */
    public static File newImageCacheFile(Context context) {
        return com.belrebex.component.util.FileUtils.newImageCacheFile(context);
    }

    /**
     * The text after the last dot of a file name; "" without one.
     */
    public static String getExtensionName(String fileName) {
        return com.belrebex.component.util.FileUtils.getExtensionName(fileName);
    }

    /**
     * The MIME type known for the file's extension; null when unknown.
     */
    public static String getMimeType(String filePath) {
        return com.belrebex.component.util.FileUtils.getMimeType(filePath);
    }
}
