package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.util.PermissionUtils;
import app.contact.ContactStandIn;
import app.ui.popup.ActionSheet;

/**
 * After the login from the launcher: the offline directory syncs the organisation into the local database; a
 * person opened from it (as the offline list does, isOffline 1) shows the local copy, and its
 * "send message" button texts the number picked (an ACTION_SENDTO smsto: intent).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDetailSmsJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void aSyncedPersonIsTextedFromTheLegacyDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        // A messaging app that answers smsto intents is installed so the send intent can resolve.
        com.quaralia.valvirio.Pages.installApp("com.android.messaging", new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:1")));
        Map<String, String> sync = new HashMap<>();
        sync.put("method", "synOrganization");
        sync.put("issynall", "1");
        // The sync runs before the detail opens, so the person is read from the local database
        // filled here.
        ContactStandIn.call("contact.provider.serverOperation", sync);

        // Clears the intents started during the login, so the next started activity read below is
        // the detail page.
        shadowOf(app).clearNextStartedActivities();
        // The last argument is the offline flag, 1, as the offline list passes it.
        ContactDetailActivity.go(app, "u-0002", null, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, next).setup().get();
        ContactStandIn.await(() -> find(detail.getWindow().getDecorView(), "李四") != null);

        // SMS permissions are granted before the tap on the message button.
        shadowOf(app).grantPermissions(PermissionUtils.SMS_PERMISSIONS);
        com.quaralia.valvirio.Pages.tap(detail.getWindow().getDecorView(), app.getString(com.quaralia.app.R.string.contact_message));
        ActionSheet sheet = (ActionSheet) shadowOf(app).getLatestPopupWindow();
        com.quaralia.valvirio.Pages.tap(sheet.itemContainer, "13800000002");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
    }

    /** A detail opened with neither a user guid nor a sequence id ends its loading with the error, not a wait. */
    @Test
    public void aDetailWithoutAnIdReportsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        shadowOf(app).clearNextStartedActivities();
        // This call passes neither a user guid nor a sequence id, and the page is not offline.
        ContactDetailActivity.go(app, null, null, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(ContactDetailActivity.class, next).setup().get();
        ContactStandIn.await(() -> "参数错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("参数错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * Does a depth-first search of the view tree for the first TextView whose text equals the
     * given text exactly, and returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
