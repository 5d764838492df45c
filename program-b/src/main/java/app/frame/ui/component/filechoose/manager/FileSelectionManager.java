/*
 * A second access point to the shared SelectionManager selection, as a lazy singleton. It reads
 * and clears the same files as FileChooseManager.
 */
package app.frame.ui.component.filechoose.manager;

import java.io.File;
import java.util.List;

import filechoose.manager.SelectionManager;

/**
 * 已选文件（与文件列表共用 SelectionManager 的选择）
 */
public class FileSelectionManager {
    public static FileSelectionManager instance;

    public static synchronized FileSelectionManager getInstance() {
        if (instance == null) {
            instance = new FileSelectionManager();
        }
        return instance;
    }

    public List<File> getSelectedFiles() {
        // Returns SelectionManager's own list, so any change made through it changes the shared
        // selection.
        return SelectionManager.getInstance().selectedFiles;
    }

    public void clearSelection() {
        SelectionManager.getInstance().clear();
    }
}
