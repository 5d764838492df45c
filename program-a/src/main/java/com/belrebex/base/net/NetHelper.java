/*
 * Subscribes an Observable with the TransformUtils.schedule() transformer and forwards its events
 * to an optional NetCallBack. The subscription is added to the given CompositeDisposable, so
 * disposing that container cancels the request.
 */
package com.belrebex.base.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belrebex.base.core.utils.TransformUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class NetHelper {


    public static<T>  void netRequest(CompositeDisposable compositeSubscription,@NonNull Observable<T> observable,@Nullable final NetCallBack<T> callBack){


        // Without a container, the request is never subscribed and the callback receives nothing.
        if(compositeSubscription==null){
           return;
        }
        compositeSubscription.add(observable.compose(TransformUtils.schedule()).subscribeWith(new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                if(callBack!=null){
                    callBack.success(t);
                }


            }

            @Override
            public void onError(Throwable e) {
                if(callBack!=null){
                    callBack.error(e);
                    // RxJava ends a stream with either onError or onComplete, not both, so
                    // complete() is called here too. That way complete() runs exactly once on
                    // either path.
                    callBack.complete();
                }

            }

            @Override
            public void onComplete() {
                if(callBack!=null){
                    callBack.complete();
                }
            }
        }));
    }

}
