/*
 * Receives the newly selected index when a scroll selection changes.
 */
package app.popup.data;

/**
 * 滑动选中的操作
 */
public interface IndexCallback {
    void onIndexChanged(int index);
}
