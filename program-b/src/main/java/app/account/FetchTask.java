/*
 * Runs the device-info report request as a Callable. call subscribes to it with the default
 * loading transformer and hands the outcome to a FetchSubscriber, which forwards it to the stored
 * callback.
 */
package app.account;

import java.util.concurrent.Callable;

import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import app.api.MobileApi;
import app.core.network.callback.ResponseCallback;
import d.j.g.client.net.LoadingTransformers;

public class FetchTask implements Callable {


    public final ResponseCallback callback;

    public FetchTask(SessionRepository sessionRepository, ResponseCallback responseCallback) {
        callback = responseCallback;
    }

    @Override
    public Object call() throws Exception {
        io.reactivex.Observable<BaseData<JsonObject>> portals = MobileApi.reportDeviceInfo(false);
        portals.compose(LoadingTransformers.defaultTransformer()).subscribe(new FetchSubscriber(this));
        return null;
    }
}
