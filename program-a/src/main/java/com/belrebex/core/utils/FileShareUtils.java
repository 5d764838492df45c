/*
 * Decodes base64 content into a new file in the cache's share folder. It then offers that file
 * through the system chooser as a send intent, with read permission granted on its URI.
 */
package com.belrebex.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把页面给的文件（base64）存到缓存目录后用系统分享发出
 */
public class FileShareUtils {

    /**
     * @param type 0 为 PDF，其余按任意文件分享
     */
    public static void sharePdfFile(Activity activity, String base64, int type) throws IOException {
        // A data URL such as "data:application/pdf;base64,<data>" has a header before the first
        // comma, and only the part after it is base64.
        if (base64.contains(",")) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + (type == 0 ? ".pdf" : ""));
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data);
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a raw file URI may not leave the app, so a FileProvider URI under the
            // package name plus ".fileProvider" is used; earlier versions take the plain file URI.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == 0 ? "application/pdf" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
