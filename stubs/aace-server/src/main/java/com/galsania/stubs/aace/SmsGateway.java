// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's "SMS gateway": a text sent to a phone (a code, an invitation) lands here instead of on a
 * phone, where a test (or the person at the console, which gets a log line) reads it. An SMS check's code is
 * read from its own server (AaceServer.lastSmsCode), which knows the code it has not yet seen used.
 */
public final class SmsGateway {
    private static final Map<String, String> LAST = new ConcurrentHashMap<>();

    private SmsGateway() {
    }

    static void deliver(String phone, String code) {
        LAST.put(phone, code);
        System.out.println("[aace-server] SMS to " + phone + ": " + code);
    }

    /** The last text sent to the phone by any server in this JVM, or null. */
    public static String lastCode(String phone) {
        return LAST.get(phone);
    }
}
