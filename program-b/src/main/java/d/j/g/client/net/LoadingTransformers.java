/*
 * Builds RxJava transformers that run the request on the io scheduler and deliver on the main
 * thread. They show and hide an optional LoadingView and attach two retry stages. The three
 * factory methods differ only in the handleKicked flag and whether a LoadingView is supplied.
 */
package d.j.g.client.net;

import app.net.callback.LoadingView;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoadingTransformers {

    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return compose(true, null);
    }

    public static <T> ObservableTransformer<T, T> withLoading(LoadingView loadingView) {
        return compose(true, loadingView);
    }

    public static <T> ObservableTransformer<T, T> withRefresh(boolean handleKicked) {
        return compose(handleKicked, null);
    }

    public static <T> ObservableTransformer<T, T> compose(boolean handleKicked, LoadingView loadingView) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (loadingView != null) {
                        loadingView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                })
                .doOnTerminate(() -> {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                })
                .retryWhen(TokenRefreshHandler.getInstance(handleKicked))
                .retryWhen(RateLimitRetryHandler.getInstance());
    }
}
