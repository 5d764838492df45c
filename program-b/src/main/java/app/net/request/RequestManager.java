/*
 * Process-wide registry that groups RxJava Disposables by tag object. Each tag owns one
 * CompositeDisposable, created on first use.
 */
package app.net.request;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RequestManager {
    public static RequestManager instance;
    public HashMap<Object, CompositeDisposable> disposables;

    public RequestManager() {
        disposables = new HashMap<>();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }


    public void addDisposable(Object tag, Disposable disposable) {
        // A null tag is ignored, so untagged requests are never registered.
        if (tag == null) {
            return;
        }

        // Equal tags share one map entry, so later disposables for the same tag join the existing
        // CompositeDisposable.
        CompositeDisposable d = disposables.get(tag);
        if (d == null) {
            d = new CompositeDisposable();
            d.add(disposable);
            disposables.put(tag, d);
        } else {
            d.add(disposable);
        }
    }
}
