package com.quaralia.valvirio;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-scope stand-in: every test makes a new Application; its onCreate (AppApplication) locks RxJava's plugins, which a second onCreate in the JVM would then fail to set. */
@Implements(RxJavaPlugins.class)
public class ShadowRxJavaPlugins {
    @Implementation
    protected static void lockdown() {
    }
}
