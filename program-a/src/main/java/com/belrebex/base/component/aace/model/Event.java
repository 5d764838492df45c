package com.belrebex.base.component.aace.model;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock with one condition: timeWait and broadcast are called while holding the lock.
 */
public class Event {
    protected ReentrantLock lock_ = new ReentrantLock();
    protected Condition cond_ = lock_.newCondition();

    public void lock() {
        lock_.lock();
    }

    public void unlock() {
        lock_.unlock();
    }

    public void broadcast() {
        cond_.signalAll();
    }

    /**
     * @return false when the time ran out or the wait was interrupted (the interrupt is set again)
     */
    public boolean timeWait(long millis) {
        try {
            return cond_.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
