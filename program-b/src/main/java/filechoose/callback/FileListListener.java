package filechoose.callback;

import java.io.File;
import java.util.List;

public interface FileListListener {
    /**
     * 文件列表
     *
     * @param result 文件列表数据
     * @param type   文件类型
     */
    void onFilesLoaded(List<List<File>> result, int type);

    /**
     * Passes counts for three file groups after a load.
     */
    void onCountsChanged(int doc, int pic, int other);
}
