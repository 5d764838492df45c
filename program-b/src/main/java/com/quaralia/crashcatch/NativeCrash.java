/*
 * Exposes native calls that set up native crash capture for a given path and trigger a test crash.
 * The native library loads when the class initializes.
 */
package com.quaralia.crashcatch;

public class NativeCrash
{
    /**
     * 初始化NDK crash抓取
     */
    public static native void initNativeCrash(String path);
    
    static
    {
        System.loadLibrary("nativecrashcatch");
    }
    
    /**
     * 触发NDK crash抓取用
     */
    public static native void triggerNativeCrash();
}
