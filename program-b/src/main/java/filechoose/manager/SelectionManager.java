/*
 * Holds one shared list of selected files for the process, created lazily by the synchronized
 * getInstance. addFile skips a file already present by equals, which for File compares paths, so
 * the count is the number of distinct paths.
 */
package filechoose.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:已选文件管理
 */
public class SelectionManager {

    public static SelectionManager instance;

    public List<File> selectedFiles = new ArrayList<>();

    public static synchronized SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    public boolean isSelected(File file) {
        return selectedFiles.contains(file);
    }

    public void addFile(File file) {
        if (!selectedFiles.contains(file)) {
            selectedFiles.add(file);
        }
    }

    public void removeFile(File file) {
        selectedFiles.remove(file);
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    public void clear() {
        selectedFiles.clear();
    }
}
