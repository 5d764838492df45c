/*
 * Holds the settings of the file-choosing page (single or multiple choice, and whether it was
 * opened from an EJS page) in one lazy singleton. The chosen files themselves sit in the shared
 * SelectionManager. init clears them when the page opens, and startPicker turns them into the
 * activity result and closes the page.
 */
package app.frame.ui.component.filechoose.manager;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common2.ActivityUtils;
import filechoose.manager.SelectionManager;

/**
 * 文件选择页面的状态：单选/多选、是否来自 EJS 页面；已选文件存放在 SelectionManager 中
 */
public class FileChooseManager {
    public static FileChooseManager instance;

    public int multiMode = 0;
    public boolean fromEjs = false;

    public static synchronized FileChooseManager getInstance() {
        if (instance == null) {
            // Created on first use; the method is synchronized, so concurrent first calls get one
            // instance.
            instance = new FileChooseManager();
        }
        return instance;
    }

    /**
     * 打开选择页面时清空上次的选择
     */
    public void init(Activity activity) {
        reset();
    }

    public void setMultiMode(int multi) {
        this.multiMode = multi;
    }

    public void setFromEjs(boolean fromEjs) {
        this.fromEjs = fromEjs;
    }

    public void reset() {
        SelectionManager.getInstance().clear();
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Paths keep the order of the shared selection.
        for (File file : SelectionManager.getInstance().selectedFiles) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * 确定：多选时返回路径数组（JSON），单选时返回路径，然后关闭页面
     */
    public void startPicker(Activity activity) {
        List<String> paths = getSelectedPaths();
        String resultData;
        // Any non-zero mode returns a JSON array, for example two files give ["/a.pdf","/b.png"].
        // Mode 0 returns the first path, or an empty string when nothing is chosen.
        if (multiMode != 0) {
            resultData = new Gson().toJson(paths);
        } else {
            resultData = paths.isEmpty() ? "" : paths.get(0);
        }
        ActivityUtils.setResultData(activity, resultData);
        activity.finish();
    }
}
