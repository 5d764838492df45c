package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import app.api.SecurityRequests;
import app.common.AppContext;
import app.core.network.callback.ResponseCallback;
import app.image.util.JsonStore;
import app.net.HttpService;
import app.network.retrofit.CachedServiceFactory;
import app.service2.ServiceLocator;
import lib.platform.workplatform.init.support.WplInitViewModel;
import sso.auth.SsoClient;
import uikit.security.lock.state.GestureLockState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the splash screen's view model asks the stand-in for the start parameters and the tab list and
 * gives the jump code WplInitActivity acts on: 0 login, 10 main screen, 12 the gesture lock the server holds for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJumpCodeTest {

    private RestServer server;
    private ICommonInfoProvider info;

    @Before
    public void start() throws Exception {
        // what the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        HttpService.client = new CachedServiceFactory();
        server = ProgramConfig.sharedServer();
        info = ServiceLocator.getService(ICommonInfoProvider.class);
    }

    /** Runs the splash's request and its (absent) advert countdown; returns the jump code. */
    private static int jumpCode() throws InterruptedException {
        WplInitViewModel viewModel = new WplInitViewModel();
        Integer[] code = new Integer[1];
        viewModel.getJumpAction().observeForever(action -> code[0] = action);
        viewModel.requestInit();
        viewModel.afterRequest();
        for (int i = 0; i < 400 && code[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return code[0] == null ? Integer.MIN_VALUE : code[0];
    }

    @Test
    public void withoutALoginTheSplashGoesToTheLoginPageAfterStoringTheStartParameters() throws Exception {
        info.setLoginState(false);
        assertEquals(0, jumpCode());
        assertFalse(JsonStore.INSTANCE.isStoredEmpty("params_startappparams"));
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreenWithTheServersTabsOrToTheGestureLockFirst() throws Exception {
        String[] login = new String[1];
        SsoClient.releaseInstance();
        SsoClient.getInstance().login(RuntimeEnvironment.getApplication(), "zhangsan", "Zs123456", "0",
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject token) {
                        login[0] = "ok";
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        login[0] = code + " " + message;
                    }
                });
        for (int i = 0; i < 250 && login[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("ok", login[0]);
        // what the login page does with a successful login
        info.setUserInfo("{\"loginid\":\"zhangsan\"}");
        info.setLoginState(true);
        try {
            assertEquals(10, jumpCode());
            assertEquals(4, JsonParser.parseString(JsonStore.INSTANCE.getStored("tab_list_zhangsan")).getAsJsonArray().size());

            // a gesture set on the server (as the gesture set-up screen uploads it): a start syncs the
            // account's lock switch from the server after its jump (the main looper runs past the splash's
            // 3 s timer for it), and the next start asks for the gesture first
            assertEquals(1, SecurityRequests.uploadGesturePassword("14753").blockingFirst().getStatus().getCode());
            jumpCode();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(12, jumpCode());
            assertTrue(GestureLockState.isGestureLockEnabled());
        } finally {
            SecurityRequests.deleteGesturePassword().blockingFirst();
            GestureLockState.clear();
            info.setLoginState(false);
            SsoClient.releaseInstance();
        }
    }
}
