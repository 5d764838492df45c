package app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Calling a person from the address book goes out as the phone's own call intent, and only
 * once the phone permissions are granted (before that the call asks for them and waits).
 */
@RunWith(RobolectricTestRunner.class)
public class CallHelperTest {

    @Test
    public void callGoesOutAsCallIntentOnceAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        CallHelper.callNumber(activity, "13800000003");
        // only the permission request goes out, no call
        Intent asked = shadow.getNextStartedActivity();
        assertNotEquals(Intent.ACTION_CALL, asked == null ? null : asked.getAction());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadow.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        CallHelper.callNumber(activity, "13800000003");
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }
}
