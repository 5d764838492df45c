/*
 * Builds the app's storage paths from one base directory and clears or measures its Temp, Log and
 * Upgrade folders. Temp and Attach sit under a per-user folder named from the current login id.
 * Log and Upgrade sit directly under the base and are shared across users. clearTempDirs and
 * getTotalSize cover the same three folders.
 */
package app.common2;

import android.os.Environment;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.AppContext;
import app.common.file.FileUtils;
import app.service2.ServiceLocator;

import java.io.File;

/**
 * 目录和文件清理
 */
public class StorageDirs {
    /**
     * 清理Temp/Log/Upgrade目录
     */
    public static void clearTempDirs() {
        FileUtils.clear(new File(getTempDir()));
        FileUtils.clear(new File(getLogDir()));
        FileUtils.clear(new File(getUpgradeDir()));
    }

    /**
     * 用户的默认文件存储区
     */
    public static String getDefaultAttachDir() {
        return getAttachDirFor("");
    }

    public static String getAttachDirFor(String attach) {
        return getUserDir() + "Attach/" + (TextUtils.isEmpty(attach) ? "" : (attach + "/"));
    }

    public static String getLogDir() {
        return getBaseDir() + "Log/";
    }

    public static String getBaseDir(){
        //获取文件访问的根路径
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            //外部存储不可读
            return AppContext.getApplication().getFilesDir().getAbsolutePath() + File.separator +"epoint" + File.separator;
        } else {
            //app私有目录下
            return AppContext.getApplication().getExternalFilesDir(null).getAbsolutePath() + File.separator +"epoint" + File.separator;
        }
    }
    /**
     * 收集Temp/Log/Upgrade目录的文件大小
     */
    public static long getTotalSize(){
        // Temp counts only the current user's folder, while Log and Upgrade are shared.
        long tempSize = FileUtils.getSize(new File(getTempDir()));
        long logSize = FileUtils.getSize(new File(getLogDir()));
        long updateSize = FileUtils.getSize(new File(getUpgradeDir()));
        return tempSize + logSize + updateSize;
    }

    public static String getTempDir() {
        return getUserDir() + "Temp/";
    }

    public static String getUpgradeDir() {
        return getBaseDir() + "Upgrade/";
    }

    /**
     * 当前用户的文件根路径
     */
    public static String getUserDir() {
        ICommonInfoProvider provider = ServiceLocator.getService(ICommonInfoProvider.class);
        String login_id = provider.getUserInfo().optString("loginid");
        // Names the folder as AttachPathUtils does, so switching users changes the Temp and Attach
        // paths.
        if (TextUtils.isEmpty(login_id)) {
            login_id = "Vistor";
        } else {
            login_id = PinyinUtils.toPinyin(login_id);
        }
        return getBaseDir() + login_id + "/";
    }
}
