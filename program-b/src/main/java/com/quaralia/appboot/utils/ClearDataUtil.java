/*
 * Empties the app's storage directories for a reset. init must be called with the Application
 * first; until then both clear methods return without doing anything. Each method keeps the top
 * directory and deletes everything inside it recursively.
 */
package com.quaralia.appboot.utils;

import android.app.Application;

import java.io.File;

/**
 * 重置应用时清除应用数据：公共目录（外部存储）与私有目录
 */
public class ClearDataUtil {

    private static volatile ClearDataUtil instance;

    public Application application;

    public static ClearDataUtil getInstance() {
        // Double-checked locking on a volatile field creates the instance only once, even across
        // threads.
        if (instance == null) {
            synchronized (ClearDataUtil.class) {
                if (instance == null) {
                    instance = new ClearDataUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * 清除外部存储中的应用文件与缓存
     */
    public void clearPublicFile() {
        if (application == null) {
            return;
        }
        deleteChildren(application.getExternalFilesDir(null));
        deleteChildren(application.getExternalCacheDir());
    }

    /**
     * 清除应用私有目录（文件、缓存、数据库、SharedPreferences等）
     */
    public void clearPrivateFile() {
        if (application == null) {
            return;
        }
        deleteChildren(application.getDataDir());
    }

    private void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles returns null when the directory is missing or cannot be read, so that case is
        // treated as empty.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    /**
     * Children are deleted first because File.delete removes only empty directories; a failed
     * delete just returns false, which is ignored.
     */
    private void delete(File file) {
        if (file.isDirectory()) {
            deleteChildren(file);
        }
        file.delete();
    }
}
