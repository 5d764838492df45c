package com.belrebex.component.thread.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's background tasks on a shared pool (or, for serial tasks, one at a time) and
 * cancels them by group.
 */
public enum TaskScheduler {
    INSTANCE;

    /** {@link #scheduleTask(int, String)} code that cancels the tasks of a group. */
    public static final int CODE_CANCEL_GROUP = 2;

    private final ExecutorService mPool = Executors.newCachedThreadPool(new NamedFactory("task-pool"));
    private final ExecutorService mSerial = Executors.newSingleThreadExecutor(new NamedFactory("task-serial"));
    private final List<AsyncTask<?>> mTasks = new ArrayList<AsyncTask<?>>();

    public ExecutorService getExecutor() {
        return mPool;
    }

    Future<?> submit(AsyncTask<?> task, Runnable runnable, boolean serial) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
        return (serial ? mSerial : mPool).submit(runnable);
    }

    void finished(AsyncTask<?> task) {
        synchronized (mTasks) {
            mTasks.remove(task);
        }
    }

    /**
     * code {@link #CODE_CANCEL_GROUP}: cancels every running or waiting task of the group.
     */
    public void scheduleTask(int code, String groupName) {
        if (code != CODE_CANCEL_GROUP || groupName == null) {
            return;
        }
        List<AsyncTask<?>> cancelled = new ArrayList<AsyncTask<?>>();
        synchronized (mTasks) {
            Iterator<AsyncTask<?>> it = mTasks.iterator();
            while (it.hasNext()) {
                AsyncTask<?> task = it.next();
                if (groupName.equals(task.getGroupName())) {
                    cancelled.add(task);
                    it.remove();
                }
            }
        }
        for (AsyncTask<?> task : cancelled) {
            task.cancel();
        }
    }

    private static class NamedFactory implements ThreadFactory {
        private final String mName;
        private final AtomicInteger mCount = new AtomicInteger();

        NamedFactory(String name) {
            mName = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, mName + "-" + mCount.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
}
