/*
 * Base RxJava observer that routes stream events to callback hooks. onSubscribe keeps the
 * Disposable, registers it with RequestManager under getTag() and calls onStart. Each value goes
 * to onResponse and then handleResult. Errors become a code, message and JSON body passed to
 * onFailure and then handleError. Values and completion are dropped once the Disposable is
 * disposed.
 */
package app.net.observer;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.INetworkProvider;
import com.google.gson.JsonObject;

import app.common2.ToastUtils2;
import app.error.ApiException;
import app.net.callback.ResponseCallback;
import app.net.request.RequestManager;
import app.service2.ServiceLocator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> implements Observer<T>, ResponseCallback<T> {

    public Disposable disposable;

    @Override
    public void onComplete() {
        if (!disposable.isDisposed()) {
            onFinish();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        RequestManager.getInstance().addDisposable(getTag(), disposable);
        onStart(disposable);
    }

    @Override
    public void onNext(T o) {
        if (!disposable.isDisposed()) {
            onResponse(o);
            handleResult(o);
        }
    }

    @Override
    public void onFailure(int code, String message, JsonObject data) {
        // A toast appears only when shouldShowError returns false and the message is non-empty.
        // With the default of true, no toast is shown.
        if (!shouldShowError() && !TextUtils.isEmpty(message)) {
            ToastUtils2.showShortToast(message);
        }
        handleError(code, message, data);
    }

    public final void showError(int code, String message, String localErrMsg) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("error", localErrMsg);
        onFailure(code, message, data);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException keeps its own code and message, and its data only if that is a
        // JsonObject. Any other throwable is converted by the network provider, and showError
        // builds a body holding the code and the exception's toString under "error".
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            Object data = apiException.getData();
            JsonObject jsonObject = null;
            if (data instanceof JsonObject) {
                jsonObject = (JsonObject) data;
            }
            onFailure(apiException.getCode(), apiException.getMessage(), jsonObject);
        } else {
            INetworkProvider provider = ServiceLocator.getService(INetworkProvider.class);
            ApiException apiException = provider.handleException(e);
            showError(apiException.getCode(), apiException.getMessage(), apiException.toString());
        }

    }

    @Override
    public void onResponse(T data) {

    }

    /**
     * With the default null tag, RequestManager skips the disposable.
     */
    public String getTag() {
        return null;
    }

    public boolean shouldShowError() {
        return true;
    }

    @Override
    public void onStart(Disposable disposable) {

    }

    @Override
    public void onFinish() {

    }

    public abstract void handleError(int code, String message, JsonObject data);

    public abstract void handleResult(T data);
}
