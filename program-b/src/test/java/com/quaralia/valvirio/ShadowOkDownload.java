package com.quaralia.valvirio;

import com.liulishuo.okdownload.OkDownload;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Test-scope stand-in: every test makes a new Application, whose onCreate (AppApplication) sets the download singleton again. */
@Implements(OkDownload.class)
public class ShadowOkDownload {
    @Implementation
    protected static void setSingletonInstance(OkDownload okDownload) {
        ReflectionHelpers.setStaticField(OkDownload.class, "singleton", okDownload);
    }
}
