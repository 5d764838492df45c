/*
 * Bridges the component manager's token-refresh result to the Rx emitter created in
 * TokenRefreshHandler.refreshToken. Success emits the result, which makes retryWhen resubscribe
 * the original request. Failure ends the retry with an UnauthorizedException. Nothing is sent once
 * the emitter is disposed.
 */
package d.j.g.client.net;

import app.core.network.callback.ResponseCallback;
import d.j.g.client.exception.UnauthorizedException;
import app.logging.Logger;

import com.google.gson.JsonObject;

import io.reactivex.ObservableEmitter;

public class TokenRefreshCallback implements ResponseCallback<JsonObject> {

    public final TokenRefreshHandler tokenManager;
    public final ObservableEmitter emitter;

    public TokenRefreshCallback(TokenRefreshHandler manager, ObservableEmitter e) {
        tokenManager = manager;
        emitter = e;
    }

    @Override
    public void onResponse(JsonObject result) {
        Logger.logVerbose(() -> "token刷新成功");
        if (!emitter.isDisposed()) {
            emitter.onNext(result);
        }
    }

    @Override
    public void onFailure(int code, String error, JsonObject result) {
        if (!emitter.isDisposed()) {
            if (result != null) {
                // The message carries the failure's JSON text when it is present, and a fixed text
                // otherwise.
                emitter.onError(new UnauthorizedException(result.toString()));
            } else {
                emitter.onError(new UnauthorizedException("刷新token失败"));
            }
        }
    }
}
