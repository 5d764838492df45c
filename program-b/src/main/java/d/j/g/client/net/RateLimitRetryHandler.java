/*
 * Shared retry logic for requests rejected with HTTP 429. getInstance lazily creates one handler,
 * and LoadingTransformers attaches it with retryWhen after the token handler. For each error in
 * the stream, apply inspects the exception. For a 429 it pulls the verification info from the
 * error body and asks a component to validate it, and the component callback decides whether the
 * request is retried or fails. Every other error is passed on unchanged, which ends retrying.
 */
package d.j.g.client.net;

import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * retryWhen handler for HTTP 429. It asks the valvirio component to validate the rate limit
 * and retries the request when that succeeds.
 */
public class RateLimitRetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * The one shared handler. It has no other fields, so every request pipeline can reuse it.
     */
    public static RateLimitRetryHandler instance;

    /**
     * Synchronized on the class, so concurrent first calls through this method share a single
     * instance.
     */
    public synchronized static RateLimitRetryHandler getInstance() {
        if (instance == null) {
            instance = new RateLimitRetryHandler();
        }
        return instance;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        // Each error maps to one inner observable. A value from it resubscribes to the original
        // request, and an error from it ends retrying and reaches the subscriber.
        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // Errors that are not HttpException get code 0, so an IOException, for example,
                // skips the 429 branch and is rethrown.
                int httpErrorCode = throwable instanceof HttpException ? ((HttpException) throwable).code() : 0;
                if (httpErrorCode == 429) {
                    String custominfo = "";
                    ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                    if (errorBody != null) {
                        // errorBody.string() consumes the body. If the JSON lacks
                        // "customverification", the raw body text is sent instead.
                        custominfo = errorBody.string();
                        try {
                            custominfo = (new JsonParser()).parse(custominfo).getAsJsonObject().get("customverification").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The capacity of 2 matches the two entries put below.
                    Map<String, String> map = new HashMap<>(2);
                    map.put("method", "validateOperationRateLimit");
                    map.put("errorinfo", custominfo);

                    // The component call runs only when retryWhen subscribes to this observable,
                    // once for each 429 error.
                    Observable observable = Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "valvirio.provider.serverOperation", map, new ResponseCallback<JsonObject>() {

                                @Override
                                public void onResponse(JsonObject result) {
                                    // Any onNext value triggers a resubscription to the original
                                    // request.
                                    emitter.onNext(1);
                                }

                                @Override
                                public void onFailure(int code, String error, JsonObject result) {
                                    // A validation failure ends the request with a plain Exception
                                    // carrying only the message.
                                    emitter.onError(new Exception(error));
                                }
                            });
                        }
                    });
                    // Runs the component call on the Android main thread.
                    return observable.subscribeOn(AndroidSchedulers.mainThread());
                }
                // 非429错误直接抛出
                return Observable.error(throwable);
            }
        });
    }
}
