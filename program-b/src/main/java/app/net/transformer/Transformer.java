/*
 * One static factory, applied with compose(), gives every Observable chain the same thread switch.
 */
package app.net.transformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换: 在后台线程请求, 在主线程收到
 */
public class Transformer {

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        // subscribeOn runs the upstream work on the io pool. observeOn moves only the downstream
        // emissions to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
