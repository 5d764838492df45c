/*
 * Watches one crash-file upload and deletes that file through LaunchManager on success and on
 * failure alike, so the file is removed after one attempt whatever the result.
 */
package app.account;

import com.google.gson.JsonObject;

import app.net.observer.BaseObserver;

import java.io.File;

class FileUploadCallback extends BaseObserver<String> {
    private final LaunchManager launchManager;
    private final File file;

    public FileUploadCallback(LaunchManager launchManager, File file) {
        this.launchManager = launchManager;
        this.file = file;
    }

    @Override
    public void handleSuccess(String res) {
        launchManager.deleteFile(file);
    }

    @Override
    public void handleFailure(int code, String msg, JsonObject data) {
        launchManager.deleteFile(file);
    }
}
