package com.quaralia.crashcatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (test scope, a Robolectric shadow named in robolectric.properties) for the NDK crash
 * catcher: NativeCrash loads libnativecrashcatch.so in its static block, and no such library exists
 * for the host JVM. Java crashes are still caught by CrashReporter; native ones are not caught here.
 */
@Implements(NativeCrash.class)
public class ShadowNativeCrash {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void initNativeCrash(String path) {
    }

    @Implementation
    protected static void triggerNativeCrash() {
    }
}
