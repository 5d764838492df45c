package com.belrebex.base.core.utils;

import com.belrebex.component.thread.task.TaskScheduler;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Thread switching for Rx chains: work on a background scheduler, results on the main thread.
 */
public class TransformUtils {

    private static final Scheduler TASK_SCHEDULER = Schedulers.from(TaskScheduler.INSTANCE.getExecutor());

    public static Scheduler getTaskScheduler() {
        return TASK_SCHEDULER;
    }

    /** Work on the task pool, results on the main thread. */
    public static <T> Transformer<T> schedule() {
        return new Transformer<T>(TASK_SCHEDULER, AndroidSchedulers.mainThread());
    }

    /** Work on the io scheduler, results on the main thread. */
    public static <T> Transformer<T> scheduleIo() {
        return new Transformer<T>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * Work on the io scheduler; results stay on the worker thread. The result type follows the
     * caller (an Observable built with create() is typed by its emitter only at runtime).
     */
    @SuppressWarnings("unchecked")
    public static <T, R> ObservableTransformer<T, R> subscribeOn() {
        return upstream -> (Observable<R>) upstream.subscribeOn(Schedulers.io());
    }

    public static CompletableTransformer completablesSchedule() {
        return new Transformer<Object>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer completableTaskSchedule() {
        return new Transformer<Object>(TASK_SCHEDULER, AndroidSchedulers.mainThread());
    }

    public static class Transformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
            FlowableTransformer<T, T>, CompletableTransformer {

        private final Scheduler mSubscribeOn;
        private final Scheduler mObserveOn;

        Transformer(Scheduler subscribeOn, Scheduler observeOn) {
            mSubscribeOn = subscribeOn;
            mObserveOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            Observable<T> o = upstream.subscribeOn(mSubscribeOn);
            return o.observeOn(mObserveOn);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            Single<T> s = upstream.subscribeOn(mSubscribeOn);
            return s.observeOn(mObserveOn);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            Flowable<T> f = upstream.subscribeOn(mSubscribeOn);
            return f.observeOn(mObserveOn);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            Completable c = upstream.subscribeOn(mSubscribeOn);
            return c.observeOn(mObserveOn);
        }
    }
}
