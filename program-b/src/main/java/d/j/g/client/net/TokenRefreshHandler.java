/*
 * Retry policy for RxJava retryWhen that reacts to token errors from HTTP responses. An invalid
 * token (UnauthorizedException or HTTP 403), when handleKicked is set, triggers a forced refresh
 * through the SSO component; a successful refresh resubscribes the request. A kicked token
 * (ExpectationFailedException or HTTP 417) posts event 258 and ends the request without error,
 * unless a chat plugin is enabled and the user has a sequence id. Every other error is passed on
 * unchanged.
 */
package d.j.g.client.net;

import android.app.Activity;
import android.text.TextUtils;

import app.component.manager.ComponentManager;
import d.j.g.client.exception.ExpectationFailedException;
import d.j.g.client.exception.UnauthorizedException;
import app.common.AppContext;
import d.j.g.event.EventMessage;
import app.service2.ServiceLocator;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class TokenRefreshHandler implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * One instance per flag value, created lazily under the class lock in getInstance.
     */
    public static TokenRefreshHandler promptInstance;
    public static TokenRefreshHandler silentInstance;

    public final ICommonInfoProvider commonInfoProvider;
    /**
     * Gates only the refresh path; with it false, a 401/403 error falls to the else branch and is
     * rethrown, while 417 handling still applies.
     */
    public boolean handleKicked = false;

    /**
     * A marker item: takeWhile completes the retry stream when it sees it, instead of
     * resubscribing.
     */
    private static final Object STOP_RETRY = new Object();

    public TokenRefreshHandler(boolean _handleKicked) {
        commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        handleKicked = _handleKicked;
    }

    public static ICommonInfoProvider getCommonInfoProvider(TokenRefreshHandler handler) {
        return handler.commonInfoProvider;
    }

    public synchronized static TokenRefreshHandler getInstance(boolean _handleKicked) {
        if (_handleKicked) {
            if (promptInstance == null) {
                promptInstance = new TokenRefreshHandler(true);
            }
            return promptInstance;
        } else {
            if (silentInstance == null) {
                silentInstance = new TokenRefreshHandler(false);
            }
            return silentInstance;
        }
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) {
        // Each upstream error maps to one inner stream. An emitted item retries, an error fails
        // with that error, and completion via takeWhile finishes the request.
        return throwableObservable.flatMap(throwable -> {
            boolean isTokenInvalid = throwable instanceof UnauthorizedException ||
                    (throwable instanceof HttpException && ((HttpException) throwable).code() == 403);
            if (isTokenInvalid && handleKicked) {
                Activity activity = EpointAppManager.getInstance().getCurrentActivity();
                // A refresh needs a current activity whose intent lacks "kickedTokendDialog" set
                // to true; otherwise the error is rethrown.
                if (activity != null && !activity.getIntent().getBooleanExtra("kickedTokendDialog", false)) {
                    return refreshToken();
                }
                return Observable.error(throwable);
            } else {
                boolean isTokenKicked = throwable instanceof ExpectationFailedException ||
                    (throwable instanceof HttpException && ((HttpException) throwable).code() == 417);
                Activity activity = EpointAppManager.getInstance().getCurrentActivity();
                // With no current activity, the kicked handling still runs.
                if (isTokenKicked && (activity == null || !activity.getIntent().getBooleanExtra("kickedTokendDialog", false))) {
                    String bklSequenceId = commonInfoProvider.getUserInfo().optString("sequenceid", "");
                    // For example, with "ccim" enabled and sequenceid "42", the 417 error is
                    // rethrown and no event is posted.
                    if ((commonInfoProvider.pluginEnable("ccim") || commonInfoProvider.pluginEnable("rongy")) && !TextUtils.isEmpty(bklSequenceId)) {
                        return Observable.error(throwable);
                    }
                    // The event stream completes empty, and STOP_RETRY then ends the retry stream
                    // through takeWhile.
                    return this.<Object>postTokenInvalidEvent().concatWith(Observable.just(STOP_RETRY));
                }
            }
            return Observable.error(throwable);
        }).takeWhile(item -> item != STOP_RETRY);

    }

    public final <T> Observable<T> postTokenInvalidEvent() {
        // Completes without onNext; the handler then stops retrying, so the original request finishes
        // with no value and no error.
        return Observable.<T>create(emitter -> {
            EventBus.getDefault().post(new EventMessage(258));
            if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls "sso.provider.serverOperation" with method "refreshToken" and isforce "1";
     * TokenRefreshCallback feeds the result into this emitter. The call is made on io and
     * delivered on the main thread.
     */
    public final Observable refreshToken() {
        return Observable.create(emitter -> {
            Map<String, String> map = new HashMap<>();
            map.put("method", "refreshToken");
            map.put("isforce", "1");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sso.provider.serverOperation",
                    map, new TokenRefreshCallback(TokenRefreshHandler.this, emitter));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
