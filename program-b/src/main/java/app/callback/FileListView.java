/*
 * File list contract: loads and uploads files through ResponseCallback, exposes the files grouped
 * as lists of lists, their names and a title, and offers emptiness checks, clearing and reversing.
 */
package app.callback;

import app.core.network.callback.ResponseCallback;

import java.io.File;
import java.util.List;

public interface FileListView {
    void uploadFiles(List<File> list, ResponseCallback callback);

    boolean isEmptyList();

    List<List<File>> getFileGroups();

    void loadFiles(ResponseCallback callback);

    boolean hasFiles();

    void clearFiles();

    String[] getFileNames();

    void reverseList();

    String getTitle();
}
