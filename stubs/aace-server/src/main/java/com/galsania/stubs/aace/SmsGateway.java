// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

/**
 * The stand-in's "SMS gateway": a text sent to a phone lands in a log line instead of on a phone,
 * where the person at the console reads it (a test asks its server: AaceServer.lastSmsCode).
 */
public final class SmsGateway {
    private SmsGateway() {
    }

    static void deliver(String phone, String code) {
        System.out.println("[aace-server] SMS to " + phone + ": " + code);
    }
}
