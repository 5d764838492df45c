/*
 * Runs callables on a fixed-size thread pool. submit returns a Future to the caller. execute runs
 * the callable and then posts its result or its thrown error to a ResultListener on the main
 * thread. Instances are made only through ExecutorBuilder (or its subclass Builder), which sets
 * the pool size before build.
 */
package app.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on a fixed pool of threads; execute hands the task's result (or failure) to the
 * listener on the main thread.
 */
public class TaskExecutor {

    private final ExecutorService pool;
    /**
     * Bound to the main looper rather than the calling thread's, so execute may be called from any
     * thread and the listener still runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor(int poolSize) {
        pool = Executors.newFixedThreadPool(poolSize);
    }

    public ExecutorService getExecutorService() {
        return pool;
    }

    public <T> Future<T> submit(Callable<T> task) {
        return pool.submit(task);
    }

    public <T> void execute(final Callable<T> task, final ResultListener<T> listener) {
        // The callable runs on a pool thread; only the listener callback is handed over to the
        // main thread through mainHandler.post.
        pool.execute(() -> {
            try {
                final T result = task.call();
                if (listener != null) {
                    mainHandler.post(() -> listener.onSuccess(result));
                }
            } catch (final Throwable t) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onFailed(t));
                }
            }
        });
    }

    public static class ExecutorBuilder {
        /**
         * Defaults to one thread, so tasks given to execute or submit run one at a time in the
         * order they were queued.
         */
        private int poolSize = 1;

        public static ExecutorBuilder newBuilder() {
            return new ExecutorBuilder();
        }

        public static ExecutorBuilder builder() {
            return new ExecutorBuilder();
        }

        /**
         * Returns void, so calls cannot be chained; the value is only used when build is called.
         */
        public void setPoolSize(int poolSize) {
            this.poolSize = poolSize;
        }

        public TaskExecutor build() {
            return new TaskExecutor(poolSize);
        }
    }

    /**
     * The same builder under its other name.
     */
    public static class Builder extends ExecutorBuilder {
        public static Builder create() {
            return new Builder();
        }
    }
}
