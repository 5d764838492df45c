package filechoose.callback;

import java.io.File;
import java.util.List;

/**
 * Reports changes to the set of selected files.
 */
public interface FileActionListener {

    /**
     * 文件选择
     *
     * @param checkedPaths
     * @param isSelect
     */
    void onFilesSelected(List<File> checkedPaths, Boolean isSelect);

    /**
     * 清空选择
     */
    void onSelectionCleared();
}
