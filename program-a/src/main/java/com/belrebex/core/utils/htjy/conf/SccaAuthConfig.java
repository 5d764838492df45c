package com.belrebex.core.utils.htjy.conf;

/**
 * Settings of the SCCA ID-check client. The server address is a setting (system property
 * {@code scca.base}); without it no request reaches a server.
 */
public class SccaAuthConfig {

    public static final String BASE_URL = System.getProperty("scca.base", "");

    public static final String APP_ID = System.getProperty("scca.appId", "");

    public static final String SDK_CLIENT_VERSION = "1.2.1";

    public static final boolean IS_DEBUG = false;

    /** Milliseconds. */
    public static final long HTTP_CONNECT_TIMEOUT = 25000;

    /** Milliseconds. */
    public static final long HTTP_READ_TIMEOUT = 25000;
}
