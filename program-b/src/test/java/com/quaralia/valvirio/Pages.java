package com.quaralia.valvirio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.valvirio.login.AccountAuth;
import sso.auth.SsoClient;

/** Program B's pages as a test goes through them: the launcher to the login page, the next page opened. */
public final class Pages {
    private Pages() {
    }

    /** The launcher, through the privacy consent, to the page it opens (the login page when logged out). */
    public static ActivityController<? extends Activity> fromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartProgramB.idle();
            ScreenActions.agreePrivacy(splash);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash opened no page", next);
        return open(next);
    }

    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
        StartProgramB.idle();
        return page;
    }

    /** Waits (at most ~20 s, the main looper running) for the next page the program opens; null if none. */
    public static Intent next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 20 && next == null; i++) {
            StartProgramB.idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Logs the user in without the page, as the login page's presenter does: token from the sso
     * component, then the user info (contact component) and the tab list. Returns "ok" or the failure.
     */
    public static String logIn(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        SsoClient.releaseInstance();
        // the plugins' components (sso, contact, ...), as the splash registers them
        ((AppApplication) app).loadProviders();
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", user);
        params.put("password", password);
        params.put("encrypttype", "0");
        String[] token = new String[1];
        ComponentManager.getInstance().callActionByName(app, "sso.provider.serverOperation", params, into(token));
        if (!"ok".equals(await(token))) {
            return token[0];
        }
        String[] info = new String[1];
        AccountAuth.instance.requestUserInfoDefault(into(info));
        return await(info);
    }

    /** Runs the main looper for about a second (the program's calls answer on background threads). */
    public static void idle() {
        StartProgramB.idle();
    }

    /** Waits (at most ~10 s) with the main looper running until a callback set result[0]. */
    public static String await(String[] result) {
        for (int i = 0; i < 10 && result[0] == null; i++) {
            StartProgramB.idle();
        }
        return result[0];
    }

    static ResponseCallback<JsonObject> into(String[] result) {
        return new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                result[0] = code + " " + message;
            }
        };
    }

    /** The texts of a view and its children, in order. */
    static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
