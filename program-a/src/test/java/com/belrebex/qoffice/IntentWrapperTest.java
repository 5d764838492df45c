/*
 * Checks that IntentWrapper passes a live object from one screen to the next by keying it on an
 * Intent or Bundle. The object comes back as the same reference, and can be taken only once.
 */
package com.belrebex.qoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screens hand objects to the next screen through IntentWrapper (a selected person list, a remind time...). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentWrapperTest {

    @Test
    public void objectCrossesAnIntentOnceWithoutSerialization() {
        ArrayList<String> people = new ArrayList<>(Arrays.asList("u1", "u2"));
        Intent intent = new Intent("select");
        IntentWrapper.putExtra(intent, "members", people);

        ArrayList<String> got = IntentWrapper.getExtra(intent, "members");
        // assertSame shows the reference itself is returned, not a serialized copy.
        assertSame(people, got);
        // A second read of the same key gives null, because the first read consumed the entry.
        assertNull(IntentWrapper.getExtra(intent, "members"));
        // An Intent that never had the key put on it also gives null.
        assertNull(IntentWrapper.getExtra(new Intent(), "members"));
    }

    /**
     * Two bundles use the same key "k", and each read must return its own bundle's object.
     */
    @Test
    public void keysOfABundleDoNotMixObjects() {
        Bundle a = new Bundle();
        Bundle b = new Bundle();
        IntentWrapper.putExtra(a, "k", "first");
        IntentWrapper.putExtra(b, "k", "second");
        // b is read before a, so the check does not depend on the order of the puts.
        assertEquals("second", IntentWrapper.getExtra(b, "k"));
        assertEquals("first", IntentWrapper.getExtra(a, "k"));
    }
}
