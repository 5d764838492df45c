package com.galsania.yiyang.testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Native libraries do not load on the host JVM: under Robolectric, Fresco's SoLoader.init puts the
 * loader in its no-op mode (SoLoader's own test mode) instead of scanning the app's native library
 * directory, which the host does not have. Registered in robolectric.properties.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
