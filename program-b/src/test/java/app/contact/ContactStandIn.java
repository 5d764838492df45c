package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.workarea.ybs.view.YBSMainActivity;


import app.address.api.AddressRequests;
import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.login.api.LoginRequests;
import app.service2.ServiceLocator;
import d.j.m.channel.MessageChannelManager;
import sso.auth.SsoClient;

/**
 * Test setup for the address-book and message jobs: the REST stand-in, program B's hosts pointed
 * at it, the user signed in through the program's own login request, and the contact plugin
 * created as PluginApplication does at start; or (mainTab) the main screen after a login. The stand-in is
 * ProgramConfig.sharedServer(): the program keeps some URLs it read once (RestUrlProvider), so every test of
 * the run talks to the same server.
 */
public final class ContactStandIn {
    private static org.robolectric.android.controller.ActivityController<YBSMainActivity> mainScreen;

    private ContactStandIn() {
    }

    public static synchronized RestServer signIn(String loginId, String password) throws Exception {
        RestServer server = standIn();
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        BaseData<JsonObject> answer = LoginRequests.login(loginId, password, null).blockingFirst();
        info.setToken(new JSONObject(answer.custom.toString()));
        info.setUserInfo(AddressRequests.getUserInfoByGuidV8("").blockingFirst().custom.toString());
        new com.quaralia.contact.plugin.ApplicationLogic().onCreate();
        return server;
    }

    /** The stand-in, with program B's hosts pointed at it. */
    static synchronized RestServer standIn() throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        // the test JVM's one stand-in, every host pointed at it
        RestServer server = ProgramConfig.sharedServer();
        MessageChannelManager.getInstance().loadConfig();
        return server;
    }

    /** The login the login page's presenter makes (token from the sso component, user info, tab list). */
    public static void logIn() throws Exception {
        standIn();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
    }

    /** Undoes logIn for the tests after this one (SsoClient replays its last login result for 5 s). */
    public static void logOut() {
        // the main screen (an EventBus subscriber) is closed, so later tests' events don't reach it
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
            mainScreen = null;
        }
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    /**
     * The main screen as the login leaves it (see logIn), with the tab whose page is {@code route}
     * selected; returns that tab's fragment.
     */
    public static Fragment mainTab(String route) throws Exception {
        logIn();
        mainScreen = Robolectric.buildActivity(YBSMainActivity.class).setup();
        YBSMainActivity main = mainScreen.get();
        await(() -> main.pagerAdapter != null);
        List<TabsBean> list = main.pagerAdapter.mainTabList;
        for (int i = 0; i < list.size(); i++) {
            if (route.equals(list.get(i).android)) {
                Fragment tab = main.pagerAdapter.getItem(i);
                main.binding.vp.setCurrentItem(i, false);
                await(tab::isResumed);
                return tab;
            }
        }
        throw new AssertionError("no tab " + route + " on the main screen");
    }

    /** Calls a component action ("domain.provider.action") as the screens do and waits for its answer. */
    public static JsonObject call(String fullName, Map<String, String> params) throws InterruptedException {
        AtomicReference<JsonObject> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ComponentManager.getInstance().callActionByName(AppContext.getApplication(), fullName, params,
                new ResponseCallback<JsonObject>() {
                    @Override public void onResponse(JsonObject data) { answer.set(data == null ? new JsonObject() : data); }
                    @Override public void onFailure(int code, String message, JsonObject data) { failure.set(code + " " + message); }
                });
        await(() -> answer.get() != null || failure.get() != null);
        assertNull(failure.get());
        assertNotNull(answer.get());
        return answer.get();
    }

    /** Runs the main looper (where the program delivers server answers) until done or 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until {@code text} is shown in the page (or view), and returns the view to tap it in. */
    public static View shown(Activity page, String text) throws InterruptedException {
        return shown(page.getWindow().getDecorView(), text);
    }

    public static View shown(View root, String text) throws InterruptedException {
        await(() -> Pages.shownText(root, text) != null);
        assertNotNull("\"" + text + "\" is not shown", Pages.shownText(root, text));
        return root;
    }

    /** The next page the program opens, which is to be {@code page}, started. */
    public static Activity opened(Class<? extends Activity> page) throws Exception {
        Intent next = Pages.next();
        assertNotNull("no page opened", next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Pages.open(next).get();
    }
}
