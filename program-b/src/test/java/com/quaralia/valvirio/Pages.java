package com.quaralia.valvirio;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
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
        // as a phone: a page the manifest does not declare cannot be started
        shadowOf(app).checkActivities(true);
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

    /**
     * From the launcher through the login page (account and password) to the main screen it opens; as on a
     * phone no account has used yet (no remembered user, so the launcher opens the account login page).
     */
    public static Activity mainScreen(String user, String password) throws Exception {
        ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setLoginState(false);
        info.setUserInfo("{}");
        SsoClient.releaseInstance();
        Activity login = fromLauncher().get();
        if (!ScreenActions.logIn(login, user, password)) {
            throw new AssertionError("no login page: " + login.getClass().getName());
        }
        Intent main = next();
        for (int i = 0; i < 2 && main == null; i++) {
            main = next();
        }
        assertNotNull("the login opened no page (" + ShadowToast.getTextOfLatestToast() + ")", main);
        return open(main).get();
    }

    /** Installs another app (dialer, permission controller, ...) whose page takes intents like {@code like}, as on a phone. */
    public static void installApp(String packageName, Intent like) throws Exception {
        ComponentName page = new ComponentName(packageName, packageName + ".MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(like.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (like.getScheme() != null) {
            filter.addDataScheme(like.getScheme());
        }
        if (like.getType() != null) {
            filter.addDataType(like.getType());
        }
        pm.addIntentFilterForActivity(page, filter);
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

    /**
     * Taps, as a finger would, the middle of the text {@code text} shown in {@code within}: the touch goes
     * through the window to whatever view is there.
     */
    public static void tap(View within, String text) {
        TextView label = shownText(within, text);
        assertNotNull("\"" + text + "\" is not shown", label);
        tapAt(label);
    }

    /** Taps the middle of {@code target} through the touch events of its window. */
    public static void tapAt(View target) {
        View root = target.getRootView();
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            throw new AssertionError(target + " has no size to tap");
        }
        // scrolled into sight first, as a finger would
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        StartProgramB.idle();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        StartProgramB.idle();
    }

    /** The shown text view whose text is {@code text}, or null. */
    public static TextView shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a view and its children, in order. */
    public static void texts(View view, List<String> out) {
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
