/*
 * Uses TokenRefreshHandler as the retryWhen function of an RxJava Observable that fails with a
 * Retrofit HttpException. With a 500 failure, the subscriber gets the very same error and no
 * EventBus event is posted. With a 417 failure, the call completes and exactly one EventMessage
 * with code 258 is recorded. Events collects the code of each posted message; it is registered
 * before each test and unregistered after it.
 */
package d.j.g.client.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.AppContext;
import com.quaralia.core.application.FrmApplication;
import com.tencent.mmkv.MMKV;
import d.j.g.event.EventMessage;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

/** Only an invalid (403) or taken-over (417) session is handled by the token handler; other failures pass. */
// The program's Application base class (AppApplication extends it) until AppApplication joins the build.
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class TokenRefreshRulesTest {

    /**
     * EventBus needs a public subscriber method to find and call onEvent. The list keeps the codes
     * in the order they arrive.
     */
    public static class Events {
        public final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            codes.add(message.code);
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so codes starts empty in every test.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        // what the Application does first at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Builds the exception Retrofit raises for a non-2xx reply. The body is always an empty JSON
     * object, so only the status code differs between tests.
     */
    private static HttpException answer(int code) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }

    @Test
    public void otherFailuresReachTheCallerUnchanged() {
        HttpException serverError = answer(500);
        TestObserver<Object> call = Observable.error(serverError)
                .retryWhen(TokenRefreshHandler.getInstance(true)).test();
        // Runs any work queued on the main looper before the assertions check the observer and the
        // recorded events.
        shadowOf(Looper.getMainLooper()).idle();

        call.assertError(serverError);
        assertEquals(Collections.emptyList(), events.codes);
    }

    @Test
    public void aTakenOverSessionPostsTheEventAndEndsTheCall() {
        TestObserver<Object> call = Observable.error(answer(417))
                .retryWhen(TokenRefreshHandler.getInstance(true)).test();
        shadowOf(Looper.getMainLooper()).idle();

        call.assertComplete();
        assertEquals(Collections.singletonList(258), events.codes);
    }
}
