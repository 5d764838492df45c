package com.belrebex.base.core;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter that runs Rx requests; their subscriptions end with the view.
 */
public class BaseRxPresenter<V> extends Presenter<V> {

    /**
     * Result of a request passed through {@code addApi}.
     */
    public interface Callback<T> {
        void processData(T t);

        void processError(Throwable e);
    }

    protected <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        mSubscription.add(observable.compose(com.belrebex.base.core.utils.TransformUtils.<T>schedule())
                .subscribeWith(observer));
    }

    /**
     * Observer whose results are dropped once the view has detached.
     */
    public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

        @Override
        public void onNext(T t) {
            if (isViewAttached()) {
                onSafeNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                onSafeError(e);
            }
        }

        @Override
        public void onComplete() {
        }

        protected void onSafeNext(T t) {
        }

        protected void onSafeError(Throwable e) {
        }
    }
}
