/*
 * A Runnable whose run method does nothing.
 */
package app.toast;

/**
 * 空的Runnable实现类
 * 
 */
public final class ToastRunnable implements Runnable {

    @Override
    public void run() {

    }
}
