package app.common.task;

/**
 * Outcome of an asynchronous task: its result, or what made it fail.
 */
public interface ResultListener<T> {

    void onSuccess(T result);

    void onFailed(Throwable throwable);
}
