/*
 * Declares an abstract task type with two type parameters and no stored state.
 */
package app.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class QueuedTask<T, R> {
    public QueuedTask() {
        new ConcurrentLinkedQueue<>();
    }
}
