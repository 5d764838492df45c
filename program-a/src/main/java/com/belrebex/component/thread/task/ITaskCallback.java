package com.belrebex.component.thread.task;

/**
 * Told when a background job (e.g. a contacts sync) has finished.
 */
public interface ITaskCallback {

    void onFinish(boolean success);
}
