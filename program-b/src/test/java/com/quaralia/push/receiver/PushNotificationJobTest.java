/*
 * Follows one push from broadcast to opened page. The test sends the push channel's
 * MESSAGE_ARRIVED broadcast to this package and drains the main looper so the receiver posts its
 * notification. It then fires that notification's content intent and starts the activity it names.
 * The main-activity-alive flag is set before the push and cleared in @After, because it lives in a
 * shared provider rather than in the test.
 */
package com.quaralia.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.quaralia.app.view.PushTranslaterActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service2.ServiceLocator;

/**
 * A push the Xiaomi channel brings as a notification message is shown as an Android
 * notification (the manifest's XiaoMiReceiver hears it arrive); tapping it starts the push
 * translater page, which opens the page the push names (its "url", in the web container).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {

    @After
    public void stop() {
        ServiceLocator.getService(ICommonInfoProvider.class).setMainActivityAlive(false);
    }

    @Test
    public void aPushNotificationOpensTheNamedPageWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the main screen's presenter leaves it
        ServiceLocator.getService(ICommonInfoProvider.class).setMainActivityAlive(true);
        // The tap target travels inside the push as intent_uri: an intent URI for
        // PushTranslaterActivity that carries the page address as its url extra.
        String open = new Intent(app, PushTranslaterActivity.class)
                .putExtra("url", "http://127.0.0.1/notice/detail.html?messageguid=m1")
                .toUri(Intent.URI_INTENT_SCHEME);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("title", "待办提醒").putExtra("description", "你有一条新的待办")
                .putExtra("content", "{\"title\":\"待办提醒\"}").putExtra("intent_uri", open));
        // The broadcast is delivered through the main looper, so no notification exists until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("待办提醒", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Sending the content intent is the user's tap; the activity it starts is queued on the
        // application.
        shown.get(0).contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(PushTranslaterActivity.class.getName(), tapped.getComponent().getClassName());
        // setup() runs the translater through to resumed. The page it then starts must be
        // ECWebActivity, with the push's url unchanged in its pageUrl extra.
        Robolectric.buildActivity(PushTranslaterActivity.class, tapped).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.quaralia.ec.view.ECWebActivity", page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/detail.html?messageguid=m1", page.getStringExtra("pageUrl"));
    }
}
