/*
 * Sync callbacks: start, progress with sizes and a type, success, failure, and a message.
 */
package app.callback;

public interface SyncListener {
    void onSyncStart();
    void onSyncProgress(long progress, long currentSize, String type);
    void onSyncSuccess();
    void onSyncFailure();
    void onSyncMessage(String msg, String error);
}
