/*
 * Describes one job, configured through chained setters and handed to TaskScheduler by start().
 * start passes the scheduler this task plus a wrapper that runs runTask and then, in a finally
 * block, reports finished, so the scheduler hears of the end even when the job throws. A Runnable
 * runs as is; a Callback job's result or Throwable reaches onSuccess or onFailure through
 * Handlers.postMain.
 */
package com.belrebex.component.thread.task;

import com.belrebex.component.util.Handlers;

import java.util.concurrent.Future;

/**
 * A background task run by {@link TaskScheduler}: a plain Runnable, or a {@link Callback} whose
 * result is handed to the result callback on the main thread. Tasks carry a name and a group; a
 * group can be cancelled at once.
 */
public class AsyncTask<Result> {

    /** dualPolicy: a task of the same name still running is left alone and this one runs too. */
    public static final int DUAL_POLICY_DEFAULT = 0;

    private final Runnable mRunnable;
    private final Callback<Result> mJob;
    private final Callback<Result> mCallback;
    private String mTaskName;
    private String mGroupName;
    private boolean mSerialExecute;
    private int mDualPolicy = DUAL_POLICY_DEFAULT;
    /**
     * Volatile because cancel may be called on another thread while a worker thread reads the flag
     * in runTask.
     */
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    private AsyncTask(Runnable runnable) {
        mRunnable = runnable;
        mJob = null;
        mCallback = null;
    }

    public AsyncTask(Callback<Result> job, Callback<Result> callback) {
        mRunnable = null;
        mJob = job;
        mCallback = callback;
    }

    public static AsyncTask<Void> build(Runnable runnable) {
        return new AsyncTask<Void>(runnable);
    }

    public static AsyncTask<Void> start(Runnable runnable) {
        return build(runnable).start();
    }

    /**
     * Same as start: builds a Runnable task with default settings and submits it at once, leaving
     * no chance to set a name, group or serial flag first.
     */
    public static AsyncTask<Void> execute(Runnable runnable) {
        return start(runnable);
    }

    public AsyncTask<Result> taskName(String taskName) {
        mTaskName = taskName;
        return this;
    }

    public AsyncTask<Result> groupName(String groupName) {
        mGroupName = groupName;
        return this;
    }

    public AsyncTask<Result> serialExecute(boolean serialExecute) {
        mSerialExecute = serialExecute;
        return this;
    }

    public AsyncTask<Result> dualPolicy(int dualPolicy) {
        mDualPolicy = dualPolicy;
        return this;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public int getDualPolicy() {
        return mDualPolicy;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * mFuture is set only after submit returns; a cancel before that still sets the flag, so
     * runTask returns without running the job.
     */
    public AsyncTask<Result> start() {
        mFuture = TaskScheduler.INSTANCE.submit(this, new Runnable() {
            @Override
            public void run() {
                try {
                    runTask();
                } finally {
                    TaskScheduler.INSTANCE.finished(AsyncTask.this);
                }
            }
        }, mSerialExecute);
        return this;
    }

    private void runTask() {
        if (mCancelled) {
            return;
        }
        // Exceptions from a plain Runnable are not caught here and pass out through the wrapper's
        // finally.
        if (mRunnable != null) {
            mRunnable.run();
            return;
        }
        try {
            final Result result = mJob.doInBackground();
            // The flag is checked before posting and again on the main thread, so a cancel between
            // the two still stops the callback.
            if (mCallback != null && !mCancelled) {
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) {
                            mCallback.onSuccess(result);
                        }
                    }
                });
            }
        } catch (final Throwable throwable) {
            if (mCallback != null && !mCancelled) {
                Handlers.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCancelled) {
                            mCallback.onFailure(throwable);
                        }
                    }
                });
            }
        }
    }

    public void cancel() {
        mCancelled = true;
        if (mFuture != null) {
            // cancel(true) also interrupts the worker if the job is already running; whether the
            // job then stops depends on the job itself.
            mFuture.cancel(true);
        }
    }
}
