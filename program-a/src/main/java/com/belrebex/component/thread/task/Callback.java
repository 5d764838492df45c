package com.belrebex.component.thread.task;

/**
 * Work of an {@link AsyncTask}: {@link #doInBackground()} runs on a worker thread, the other
 * methods on the main thread.
 */
public interface Callback<Result> {

    Result doInBackground() throws Exception;

    void onSuccess(Result result);

    void onFailure(Throwable throwable);
}
