package app.callback;

public interface SyncListener {
    void onStart();
    /**
     * Progress comes with the current size and a type label.
     */
    void onProgress(long progress, long currentSize, String type);
    void onSuccess();
    void onFailed();
    void onInfo(String msg, String error);
}
