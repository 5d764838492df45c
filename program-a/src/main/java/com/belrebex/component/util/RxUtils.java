package com.belrebex.component.util;

import io.reactivex.disposables.CompositeDisposable;

public class RxUtils {

    /**
     * The given container, or a new one when it is missing or already disposed (a disposed
     * container disposes whatever is added to it).
     */
    public static CompositeDisposable getNewCompositeSubIfUnsubscribed(CompositeDisposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposable;
    }

    public static void unsubscribe(CompositeDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
