package app.common.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.galsania.yiyang.BuildConfig;
import com.google.gson.JsonArray;
import com.quaralia.core.util.reflect.ResManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Locale;

import app.common.AppContext;

/**
 * Files on this phone: create, copy, delete, sizes, uris (through the app's FileProvider),
 * opening and sharing, assets, paths returned by file pickers, and file-type icons.
 */
public class FileUtils {

    /**
     * Authority of the app's FileProvider (res/xml/file_paths.xml).
     */
    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".fileprovider";
    public static final String FILE_PROVIDER_AUTHORITY = AUTHORITY;

    // ---- create / write / copy

    public static void makeDirs(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Creates the file and its parent directories when missing.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Like {@link #createFile} but reports failure as false instead of throwing.
     */
    public static boolean ensureFile(String path) {
        return createFile(path).exists();
    }

    /**
     * Replaces the file's content with the text (UTF-8).
     */
    public static void writeFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(createFile(path))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(String source, String dest) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(createFile(dest))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void saveBase64ToFile(String base64, String path) throws IOException {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        try (OutputStream out = new FileOutputStream(createFile(path))) {
            out.write(data);
        }
    }

    // ---- delete

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            clear(file);
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteRecursively(File file) {
        return deleteFile(file);
    }

    /**
     * Deletes everything inside the directory and keeps the directory.
     */
    public static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    // ---- sizes and names

    /**
     * Size in bytes of the file, or of everything under the directory.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static long getFileSize(File file) {
        return getSize(file);
    }

    public static long getFolderSize(File dir) {
        return getSize(dir);
    }

    /**
     * 1023 -> "1023B", 1536 -> "1.50KB", then MB and GB.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String mimeType(File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
        return type == null ? "*/*" : type;
    }

    // ---- icons

    /**
     * Mipmap "document_&lt;group&gt;" of the file's type (doc, xls, ppt, pdf, txt, zip, image, video,
     * audio, apk); 0 when the type or its icon is not there.
     */
    public static int getFileIcon(String name) {
        String group;
        switch (extension(name)) {
            case "doc": case "docx": case "wps":
                group = "doc"; break;
            case "xls": case "xlsx": case "et":
                group = "xls"; break;
            case "ppt": case "pptx": case "dps":
                group = "ppt"; break;
            case "pdf":
                group = "pdf"; break;
            case "txt": case "log":
                group = "txt"; break;
            case "zip": case "rar": case "7z":
                group = "zip"; break;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                group = "image"; break;
            case "mp4": case "3gp": case "avi": case "mov": case "mkv":
                group = "video"; break;
            case "mp3": case "wav": case "amr": case "aac": case "m4a":
                group = "audio"; break;
            case "apk":
                group = "apk"; break;
            default:
                return 0;
        }
        return ResManager.getMipmapInt("document_" + group);
    }

    public static int getFileIconRes(String name) {
        return getFileIcon(name);
    }

    public static int getFileTypeIconRes(String name) {
        return getFileIcon(name);
    }

    // ---- uris and intents

    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(AppContext.getApplication(), AUTHORITY, file);
    }

    public static Uri getFileUri(File file) {
        return getUriForFile(file);
    }

    public static Uri fileToUri(File file) {
        return getUriForFile(file);
    }

    public static Uri toUri(File file) {
        return getUriForFile(file);
    }

    public static Intent getInstallIntent(Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The system picker for any file type.
     */
    public static Intent getFileChooseIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Opens the file in an app that views its type; false when no app can.
     */
    public static boolean openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(file), mimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean viewFile(Activity activity, String path) {
        return openFile(activity, new File(path));
    }

    public static void sendFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }

    // ---- assets

    /**
     * Text of an asset (UTF-8); "" when it is missing.
     */
    public static String readAssetFile(String name) {
        try (InputStream in = AppContext.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static String readAssetText(String name) {
        return readAssetFile(name);
    }

    // ---- paths from picker / share intents

    /**
     * Local path of a uri: the file itself for file://, the media _data column when the provider
     * has one, else a copy in the cache directory. "" when there is nothing to read.
     */
    private static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // the provider has no _data column; the content is copied below
        }
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                name = new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            // keeps the generated name
        }
        File dest = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Path of the intent's data uri ("" when it has none).
     */
    public static String getFilePath(Context context, Intent intent) {
        return intent == null ? "" : getPathFromUri(context, intent.getData());
    }

    /**
     * Result of a file picker: the app's own chooser gives "resultData"; the system picker gives a
     * uri (one path) or clip data (a JSON array of paths).
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        String resultData = intent.getStringExtra("resultData");
        if (resultData != null) {
            return resultData;
        }
        ClipData clip = intent.getClipData();
        if (clip != null && clip.getItemCount() > 1) {
            JsonArray paths = new JsonArray();
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(getPathFromUri(context, clip.getItemAt(i).getUri()));
            }
            return paths.toString();
        }
        if (clip != null && clip.getItemCount() == 1 && intent.getData() == null) {
            return getPathFromUri(context, clip.getItemAt(0).getUri());
        }
        return getFilePath(context, intent);
    }

    public static String getFilePaths(Context context, Intent intent) {
        return getPathFromIntent(context, intent);
    }
}
