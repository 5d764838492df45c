package com.belrebex.base.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter bound to one view between {@link #attachView} and {@link #detachView}. Requests are
 * added to {@link #mSubscription}, which is disposed when the view detaches.
 */
public class Presenter<V> {

    protected CompositeDisposable mSubscription = new CompositeDisposable();

    private V mView;

    public void attachView(V view) {
        mView = view;
        if (mSubscription.isDisposed()) {
            mSubscription = new CompositeDisposable();
        }
    }

    public void detachView() {
        mSubscription.dispose();
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * Observer that hides the view's loading indicator and shows the message when the request
     * fails.
     */
    public static class CommonSubscriber<T> extends DisposableObserver<T> {

        private final LoadDataView mView;

        public CommonSubscriber(Object view) {
            mView = view instanceof LoadDataView ? (LoadDataView) view : null;
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
            if (mView != null) {
                mView.hideLoading();
                mView.showError(e.getMessage());
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
