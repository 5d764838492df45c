/*
 * Lazily creates one OkHttpClient with 30-second connect, read and write timeouts, and gives every
 * caller that same instance.
 */
package com.belrebex.base.core.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * One shared plain OkHttp client for the few direct HTTP calls.
 */
public class OkHttpUtil {

    /**
     * volatile lets the double-checked lock hand out only a fully built client.
     */
    private static volatile OkHttpClient sSimpleClient;

    public static OkHttpClient getSimpleClient() {
        if (sSimpleClient == null) {
            synchronized (OkHttpUtil.class) {
                if (sSimpleClient == null) {
                    sSimpleClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sSimpleClient;
    }
}
