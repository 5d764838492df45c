package com.quaralia.valvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.message.service.MessageMqttService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.mqtt.Mosquitto;

/**
 * Starts program B under Robolectric and prints what its screens show (not a test: no *Test name).
 * <p>
 * It starts the REST stand-in (stubs/rest-server) on a free port and the MQTT broker its start parameters
 * name (mosquitto, app.mqtt.Mosquitto), boots the Application named in the
 * manifest, points the program's platform/business/oauth/message URLs and the boot-check JSON at the
 * stand-in through the settings the code reads, resolves the launcher, drives it to RESUMED and runs
 * the main looper. Each screen that opens is printed (activity, visible fragments, texts of visible
 * views). Where a screen waits for the user, it acts as the user: it agrees to the privacy dialog and
 * logs in with the stand-in's user ({@code -Dstart.user}, {@code -Dstart.password}; default zhangsan).
 * The services the program starts run as Android would run them; the message service's MQTT subscription
 * is printed.
 * <p>
 * Run: {@code main} (through JUnitCore), e.g. by exec-maven-plugin with the test classpath.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramB {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartProgramB.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try (RestServer server = RestServer.start(0); Mosquitto broker = Mosquitto.start()) {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("stand-in REST server: " + server.baseUrl());
            // the MQTT broker the start parameters name (message-mqtt-uri): the program connects after its login
            server.setMqttBroker(broker.uri());
            System.out.println("MQTT broker (mosquitto): " + broker.uri());
            System.out.println("Application: " + app.getClass().getName());
            try {
                ProgramConfig.pointAt(server);
            } catch (RuntimeException | LinkageError e) {
                System.out.println("  (the program's settings are not in the build yet: " + e + ")");
            }

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                System.out.println("no launcher activity in the manifest");
                return;
            }
            Activity activity = show(launch);
            String user = System.getProperty("start.user", "zhangsan");
            String password = System.getProperty("start.password", "Zs123456");
            boolean loggedIn = false;
            for (int screens = 0; screens < 12; screens++) {
                if (activity == null) {
                    break;
                }
                idle();
                if (ScreenActions.agreePrivacy(activity)) {
                    System.out.println("  (agreed to the privacy dialog)");
                    idle();
                    print(activity);
                }
                if (!loggedIn && ScreenActions.logIn(activity, user, password)) {
                    loggedIn = true;
                    System.out.println("  (logged in as " + user + ")");
                    idle();
                    print(activity);
                }
                // the program's calls to the stand-in run on background threads: wait a while for the next page
                Intent next = shadowOf(app).getNextStartedActivity();
                for (int waits = 0; waits < 20 && next == null; waits++) {
                    idle();
                    next = shadowOf(app).getNextStartedActivity();
                }
                if (next == null) {
                    print(activity);
                    break;
                }
                activity = show(next);
                runStartedServices(app, broker);
            }
            for (ServiceController<?> service : services) {
                service.destroy();
            }
        }
    }

    private final List<ServiceController<?>> services = new ArrayList<>();

    /** Runs the services the program started, as Android would; reports the MQTT subscription. */
    private void runStartedServices(Application app, Mosquitto broker) throws Exception {
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            System.out.println("  (service started: " + type.getName() + ")");
            if (type == MessageMqttService.class) {
                System.out.println(broker.logged("Sending SUBACK")
                        ? "  MQTT: connected to " + broker.uri() + ", subscribed to the user's message topic"
                        : "  MQTT: no subscription on " + broker.uri());
            }
        }
    }

    private static Activity show(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            System.out.println("== no such activity in the build: " + intent.getComponent().getClassName());
            return null;
        }
        Activity activity = controller.setup().get();
        idle();
        print(activity);
        return activity;
    }

    static void idle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) {
        if (activity == null) {
            return;
        }
        System.out.println("== " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        for (View root : windowViews(activity)) {
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("  | " + text);
            }
        }
        // the main screen's bottom bar: the tabs of the account's tab list
        View bottom = ScreenActions.find(activity.getWindow().getDecorView(), "ll_bottom");
        if (bottom != null && bottom.isShown()) {
            List<String> tabs = new ArrayList<>();
            collectTexts(bottom, tabs);
            System.out.println("  tabs: " + tabs);
        }
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                System.out.println(indent + "fragment " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
            }
        }
    }

    /** The activity's window and the dialogs shown over it. */
    static List<View> windowViews(Activity activity) {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Method method = global.getDeclaredMethod("getWindowViews");
            method.setAccessible(true);
            for (Object view : (List<?>) method.invoke(instance)) {
                if (((View) view).isShown()) {
                    views.add((View) view);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            views.clear();
        }
        if (views.isEmpty()) {
            views.add(activity.getWindow().getDecorView());
        }
        return views;
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            String text = edit.getText().length() > 0 ? edit.getText().toString() : "";
            CharSequence hint = edit.getHint();
            out.add("[" + text + (hint != null ? " | " + hint : "") + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
