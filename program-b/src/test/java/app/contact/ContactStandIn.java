package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import com.quaralia.valvirio.Pages;

import app.common.AppContext;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * Test helpers for the address-book and message jobs, which start from the launcher (Pages.mainScreen) against
 * ProgramConfig.sharedServer(): component calls as the screens make them, waiting for what a page shows or opens,
 * and the log-out after a test.
 */
public final class ContactStandIn {
    private ContactStandIn() {
    }

    /** Undoes the login for the tests after this one (SsoClient replays its last login result for 5 s). */
    public static void logOut() {
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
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

    /** Runs the main looper (where the program delivers server answers) until done or 30 s (a slow machine late in the suite). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 30_000;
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
        if (Pages.shownText(root, text) == null) {
            List<String> texts = new ArrayList<>();
            Pages.texts(root, texts);
            fail("\"" + text + "\" is not shown; the page holds " + texts + ", the latest toast: " + ShadowToast.getTextOfLatestToast());
        }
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
