/*
 * File transfer callbacks: per-file progress, a result with a file count, errors, total, success
 * and error counts, a grouped file list with a response code, and completion.
 */
package app.callback;

import java.io.File;
import java.util.List;

public interface FileProgressView {
    void showFileProgress(String fileName, int progress);

    void showFileResult(boolean result, int files);
    void showFileError(String error);

    void showUploadStatus(int total, int success, int error);

    void showFileList(List<List<File>> resultFileList, int responseCode);

    void showFileDone();
}
