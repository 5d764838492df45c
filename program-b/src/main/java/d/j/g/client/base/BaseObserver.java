/*
 * RxJava observer base that adapts stream events to the RequestCallback methods. On subscribe it
 * records the disposable, registers it with RequestManager under getRequestTag(), and calls
 * onStart. Values go to onResponse and completion goes to onFinish, unless the subscription was
 * disposed first. Errors are converted by the network provider into an ApiException and reported
 * through sendError as onFailure.
 */
package d.j.g.client.base;

import app.error.ApiException;
import app.core.network.client.callback.RequestCallback;
import app.net.request.RequestManager;
import app.service2.ServiceLocator;

import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>, RequestCallback<T> {

    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // The tag is null unless a subclass overrides getRequestTag.
        RequestManager.getInstance().addDisposable(getRequestTag(), d);
        onStart(d);
    }

    @Override
    public void onNext(T value) {
        // A value or completion that arrives after disposal is dropped silently, so the callbacks
        // are never invoked after a cancel.
        if (!disposable.isDisposed()) {
            onResponse(value);
        }
    }

    @Override
    public void onComplete() {
        if (!disposable.isDisposed()) {
            onFinish();
        }
    }

    public final void sendError(int errorCode, String errorMessage, String errorBody) {
        JsonObject jo = new JsonObject();
        // For example, code 500 yields {"code":500,"error":"<exception text>"}, and the message is
        // passed separately as the second argument.
        jo.addProperty("code", errorCode);
        jo.addProperty("error", errorBody);
        onFailure(errorCode, errorMessage, jo);
    }

    @Override
    public void onError(Throwable e) {
        final ApiException apiException = ServiceLocator.getService(INetworkProvider.class).handleException(e);
        final String errorMessage = apiException.getMessage();
        final int errorCode = apiException.getCode();
        sendError(errorCode, errorMessage, apiException.toString());
    }

    public boolean isErrorHandled() {
        return true;
    }

    public String getRequestTag() {
        return null;
    }
}
