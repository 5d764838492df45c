package com.belrebex.qoffice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsania.stubs.aace.AaceServer;
import com.galsania.stubs.aace.CodeHttpServer;
import com.galsania.yiyang.testing.Launcher;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command of program A (not a test: its name does not end in Test, so surefire skips it).
 * main() starts the AACE stand-in on a free port and its HTTP side on another, points the program at them
 * (aace.allot, aace.file), then runs itself through JUnitCore: Robolectric boots the Application of the manifest, the launcher is
 * resolved and driven to RESUMED with the main looper running, and each screen that follows
 * (the activities the program starts next) is printed with the texts of its visible views.
 * Run: mvn -B -pl program-a -am -Pstart -DskipTests test
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramA {

    static final int MAX_SCREENS = 6;
    /** An account of the stand-in's data (stubs/aace-server/src/main/resources/aace-data.json). */
    static final String DEMO_ACCOUNT = "13800000002";
    static final String DEMO_PASSWORD = "Lisi2024";

    public static void main(String[] args) throws Exception {
        AaceServer server = AaceServer.start(0);
        System.setProperty("aace.allot", server.getHost() + ":" + server.getPort());
        System.out.println("AACE stand-in listening on " + server.getHost() + ":" + server.getPort());
        // Its HTTP side (files, one-code, mini-app packages) is the file host (aace.file).
        CodeHttpServer http = CodeHttpServer.start(server, 0);
        System.setProperty("aace.file", http.baseUrl());
        System.out.println("File host (HTTP side of the stand-in) at " + http.baseUrl());
        Result result = JUnitCore.runClasses(StartProgramA.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        http.close();
        server.close();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The permissions SplashActivity asks for after the consent: granted, as a user would.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity previous = null;
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Activity activity = show(next);
            next = shadowOf(activity).getNextStartedActivity();
            if (is(activity, "com.belrebex.qoffice.biz.login.PrivacyActivity")) {
                // The consent is the user's: this run plays the user and taps "agree".
                System.out.println("  >> the user taps the agree button");
                Launcher.tap(activity, "同意");
                shadowOf(previous).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
                settle();
                next = shadowOf(previous).getNextStartedActivity();
            } else if (is(activity, "com.belrebex.qoffice.biz.login.LoginActivity") && next == null) {
                System.out.println("  >> the user logs in with password as " + DEMO_ACCOUNT);
                ((EditText) view(activity, "tvPhone")).setText(DEMO_ACCOUNT);
                Launcher.tap(activity, "密码登录");
                ((EditText) view(activity, "tvPasswd")).setText(DEMO_PASSWORD);
                Launcher.tap(view(activity, "iv_agree"));
                Launcher.tap(activity, "登录");
                for (int t = 0; t < 50 && next == null; t++) {
                    settle();
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            previous = activity;
        }
    }

    /** The screens are named, not imported, so this command compiles whatever part of the program is in the build. */
    static boolean is(Activity activity, String className) {
        return activity.getClass().getName().equals(className);
    }

    static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        Activity activity = controller.get();
        print(activity);
        return activity;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) {
        System.out.println();
        System.out.println("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f.isVisible()) {
                    System.out.println("  [fragment " + f.getClass().getName() + "]");
                }
            }
        }
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text.toString().replace('\n', ' '));
            } else if (view instanceof EditText && tv.getHint() != null) {
                System.out.println(indent + "[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
