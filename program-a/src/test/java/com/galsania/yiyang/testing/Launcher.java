package com.galsania.yiyang.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.LoginSelectOrgActivity;
import com.belrebex.qoffice.biz.login.PrivacyActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.galsania.stubs.aace.AaceServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: program A as a user reaches it, from the launcher (consent, password login, organisation,
 * main screen), against the AACE stand-in. Each job's test starts with {@link #toMainScreen}.
 */
public final class Launcher {

    private Launcher() {
    }

    /** Starts the AACE stand-in on a free port and points the program at it. */
    public static AaceServer startServer() throws Exception {
        AaceServer server = AaceServer.start(0);
        System.setProperty("aace.allot", server.getHost() + ":" + server.getPort());
        return server;
    }

    /**
     * Opens the launcher, agrees to the privacy terms, logs in with the account's password (choosing the first
     * organisation where there are several) and returns the main screen once its tabs are shown.
     */
    public static MainActivity toMainScreen(AaceServer server, String account, String password) throws Exception {
        return toMainScreen(server, account, password, 0);
    }

    /** As {@link #toMainScreen(AaceServer, String, String)}, choosing the organisation of this row where there are several. */
    public static MainActivity toMainScreen(AaceServer server, String account, String password, int orgRow) throws Exception {
        // ButterKnife lets one click through until a runnable posted to the main looper runs; a click at the end
        // of an earlier test leaves that runnable in a looper that is gone.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the file provider keeps the roots it read from the storage of the test that first used it; a new
        // process reads them from its own
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        Application app = RuntimeEnvironment.getApplication();
        // as a phone: a screen the manifest does not declare cannot be started
        shadowOf(app).checkActivities(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        PrivacyActivity consent = (PrivacyActivity) open(privacy);
        tap(consent, "同意");
        shadowOf(splash).receiveResult(privacy, shadowOf(consent).getResultCode(), null);

        LoginActivity login = next(splash, LoginActivity.class);
        logIn(login, account, password);

        Activity after = next(login, Activity.class);
        if (after instanceof LoginSelectOrgActivity) {
            ListView list = (ListView) view(after, "select_list");
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > orgRow);
            tap(list.getChildAt(orgRow));
            after = next(after, Activity.class);
        }
        MainActivity main = (MainActivity) after;
        waitUntil(() -> view(main, "tab_service").getVisibility() == View.VISIBLE);
        return main;
    }

    /** Logs in on the login screen with the account's password, agreeing to the terms, as a user does. */
    public static void logIn(LoginActivity login, String account, String password) throws InterruptedException {
        ((EditText) view(login, "tvPhone")).setText(account);
        tap(login, "密码登录");
        ((EditText) view(login, "tvPasswd")).setText(password);
        tap(view(login, "iv_agree"));
        tap(login, "登录");
    }

    /** Opens the screen an intent names, as Android would, and lets its first work run. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Installs another app as a phone has it (the dialer, a messages app, the camera, the files picker...): a screen
     * that answers intents like {@code like}, i.e. its action and categories (and DEFAULT), its data's scheme, its type.
     */
    public static void installApp(String packageName, Intent like) throws Exception {
        ComponentName screen = new ComponentName(packageName, packageName + ".MainActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(like.getAction());
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (like.getCategories() != null) {
            for (String category : like.getCategories()) {
                filter.addCategory(category);
            }
        }
        if (like.getScheme() != null) {
            filter.addDataScheme(like.getScheme());
        }
        if (like.getType() != null) {
            filter.addDataType(like.getType());
        }
        pm.addIntentFilterForActivity(screen, filter);
    }

    /** Waits for the next screen that {@code from} starts, opens it and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return expected.cast(open(started[0]));
    }

    /** Taps the main screen's tab with this title. */
    public static void tab(MainActivity main, String title) throws Exception {
        String[][] tabs = {{"tab_message", "tab_message_tv"}, {"tab_agenda", "tab_agenda_tv"}, {"tab_work", "tab_work_tv"},
                {"tab_contacts", "tab_contact_tv"}, {"tab_service", "tab_service_tv"}};
        for (String[] tab : tabs) {
            if (title.contentEquals(((TextView) view(main, tab[1])).getText())) {
                tap(view(main, tab[1]));
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Runs the main looper until the condition holds (about ten seconds at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps, as a finger does, the middle of the shown text {@code text} on the screen: the touch goes to whatever view is there. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View label = shown(activity.getWindow().getDecorView(), text);
        if (label == null) {
            throw new AssertionError("\"" + text + "\" is not shown in " + texts(activity.getWindow().getDecorView()));
        }
        tap(label);
    }

    /** Taps the middle of a shown view through its window's touch events (scrolled into sight first). */
    public static void tap(View target) throws InterruptedException {
        if (!target.isShown() || target.getWidth() == 0 || target.getHeight() == 0) {
            throw new AssertionError(target + " is not shown or has no size to tap");
        }
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        settle();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        target.getRootView().dispatchTouchEvent(down);
        target.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // a list row's click comes once its pressed state has shown: the phone's clock runs on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        settle();
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
