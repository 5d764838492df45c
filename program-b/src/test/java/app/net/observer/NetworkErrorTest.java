/*
 * Builds a Retrofit client with Gson and RxJava2 adapters against a local REST server, and routes
 * a form POST into a BaseObserver subclass that records success or the failure code and message.
 * The first call runs while the server is up and passes through TokenRefreshHandler via retryWhen.
 * The second call reuses the same URL after the try-with-resources has closed the server, so its
 * connection fails. AppContext and MMKV are set up before each test for the code under test.
 */
package app.net.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.common.AppContext;
import d.j.g.client.converter.GsonConverterFactory;
import d.j.g.client.net.TokenRefreshHandler;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The network layer's error path against the stand-in server: a refused token (HTTP 403) passes
 * the silent token handler and reaches the observer as code 403; a server that is gone reaches it
 * as the network error 4001 with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkErrorTest {

    interface SecondOuApi {
        @FormUrlEncoded
        @POST("user_getsecondoulist_v8")
        Observable<BaseData<JsonObject>> list(@Header("Authorization") String auth, @Field("params") String params);
    }

    /**
     * Only the last callback's values are kept; if neither callback runs, code stays 0 and success
     * stays false.
     */
    static class Recorder extends BaseObserver<JsonObject> {
        int code;
        String message;
        boolean success;

        @Override
        public void handleSuccess(JsonObject data) {
            success = true;
        }

        @Override
        public void handleFailure(int code, String message, JsonObject data) {
            this.code = code;
            this.message = message;
        }
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
    }

    /**
     * A new Retrofit instance is built per call. Retrofit rejects a base URL whose path does not
     * end in '/', so the URL passed in must end with one.
     */
    private static SecondOuApi api(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SecondOuApi.class);
    }

    @Test
    public void refusedTokenAndUnreachableServerReachTheObserverAsCodes() throws Exception {
        String url;
        Recorder refused = new Recorder();
        // Port 0 lets the server choose a free port. url is declared outside the block so the
        // second call can target the same address after the server is closed.
        try (RestServer server = RestServer.start(0)) {
            url = server.businessRestUrl();
            // blockingSubscribe runs the chain on the test thread and returns only after a
            // terminal event, so the Recorder's fields are set before the assertions read them.
            api(url).list("Bearer no-such-token", "{}")
                    .retryWhen(TokenRefreshHandler.getInstance(false))
                    .blockingSubscribe(refused);
        }
        assertFalse(refused.success);
        assertEquals(403, refused.code);

        Recorder unreachable = new Recorder();
        // There is no retryWhen here. With the server closed the connection fails, and the
        // observer reports that failure as code 4001 with the fixed message checked below.
        api(url).list("Bearer no-such-token", "{}").blockingSubscribe(unreachable);
        assertEquals(4001, unreachable.code);
        assertEquals("网络连接异常，请检查您的网络状态，稍后重试！", unreachable.message);
    }
}
