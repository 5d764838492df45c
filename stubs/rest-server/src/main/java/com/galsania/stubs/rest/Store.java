// Stand-in REST server for program B's tests and start command (not part of the product): its data and state.
package com.galsania.stubs.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users, devices, tabs and portal from rest-data.json, plus what the server learns while running:
 * tokens, SMS codes, reset tickets, device codes, trusted devices, changed passwords.
 */
final class Store {

    /** One issued access token. */
    static final class Session {
        final String loginId;
        final String refreshToken;
        volatile long expiresAt;
        volatile boolean revoked;
        /** The device a password login named (else null); taken over = by a newer login on another device. */
        volatile String deviceId;
        volatile boolean takenOver;

        Session(String loginId, String refreshToken, long expiresAt) {
            this.loginId = loginId;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return !revoked && System.currentTimeMillis() < expiresAt;
        }
    }

    final JsonObject data;
    final Sm2 sm2;
    final long tokenLifetimeSeconds;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Set<String> trustedDevices = ConcurrentHashMap.newKeySet();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> resetTickets = new ConcurrentHashMap<>();
    private final Map<String, String> deviceCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    volatile JsonObject bootCheck;

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/rest-data.json")) {
            if (in == null) {
                throw new IOException("rest-data.json missing");
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    private Store(JsonObject data) {
        this.data = data;
        sm2 = new Sm2(data.getAsJsonObject("sm2").get("privateKey").getAsString());
        tokenLifetimeSeconds = data.get("tokenLifetimeSeconds").getAsLong();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            users.put(user.get("loginid").getAsString().toLowerCase(), user);
        }
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            trustedDevices.add(device.get("loginid").getAsString().toLowerCase() + "|" + device.get("deviceid").getAsString());
        }
        bootCheck = data.getAsJsonObject("bootCheck").deepCopy();
    }

    JsonObject user(String loginId) {
        return loginId == null ? null : users.get(loginId.toLowerCase());
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject user : users.values()) {
            if (user.getAsJsonObject("info").get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    static String loginId(JsonObject user) {
        return user.get("loginid").getAsString();
    }

    static String mobile(JsonObject user) {
        return user.getAsJsonObject("info").get("mobile").getAsString();
    }

    /** A value the client may have SM2-encrypted (passwords): the clear text either way. */
    String clear(String value) {
        String plain = sm2.decrypt(value);
        return plain != null ? plain : value;
    }

    boolean passwordMatches(JsonObject user, String sent) {
        return sent != null && user.get("password").getAsString().equals(clear(sent));
    }

    void setPassword(JsonObject user, String sent) {
        user.addProperty("password", clear(sent));
    }

    boolean isTrusted(JsonObject user, String deviceId) {
        return !user.get("devicecheck").getAsBoolean()
                || trustedDevices.contains(loginId(user).toLowerCase() + "|" + deviceId);
    }

    void trust(JsonObject user, String deviceId) {
        trustedDevices.add(loginId(user).toLowerCase() + "|" + deviceId);
    }

    /** A new token pair for the user, in the OAuth shape the client saves (TokenBean). */
    JsonObject issueToken(JsonObject user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        sessions.put(access, new Session(loginId(user), refresh, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        refreshTokens.put(refresh, access);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", tokenLifetimeSeconds);
        token.addProperty("refresh_token", refresh);
        token.addProperty("scope", "user");
        return token;
    }

    /** The new token pair for a refresh token; the old access and refresh tokens stop working. Null if unknown. */
    JsonObject refresh(String refreshToken) {
        String access = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        Session old = access == null ? null : sessions.get(access);
        if (old == null || old.revoked) {
            return null;
        }
        old.revoked = true;
        JsonObject token = issueToken(user(old.loginId));
        sessions.get(token.get("access_token").getAsString()).deviceId = old.deviceId;
        return token;
    }

    /** A password login on the device: the user's sessions on other devices are taken over (they answer 417). */
    void loggedInOn(JsonObject token, String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return;
        }
        Session newest = sessions.get(token.get("access_token").getAsString());
        newest.deviceId = deviceId;
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            Session session = e.getValue();
            if (session.loginId.equals(newest.loginId) && session.deviceId != null
                    && !session.deviceId.equals(deviceId) && session.valid()) {
                session.takenOver = true;
                revoke(e.getKey());
            }
        }
    }

    void revoke(String accessToken) {
        Session session = sessions.get(accessToken);
        if (session != null) {
            session.revoked = true;
            refreshTokens.remove(session.refreshToken);
        }
    }

    /** Makes every access token of the user expired (its refresh token still works). */
    void expireTokens(String loginId) {
        for (Session session : sessions.values()) {
            if (session.loginId.equalsIgnoreCase(loginId)) {
                session.expiresAt = 0;
            }
        }
    }

    String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A right code is used up. */
    boolean checkSms(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    String newResetTicket(JsonObject user) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        resetTickets.put(ticket, loginId(user).toLowerCase());
        return ticket;
    }

    /** A reset ticket from verifysmscode, or the SMS code itself, for this user; used up. */
    boolean useResetCode(JsonObject user, String code) {
        if (code != null && resetTickets.remove(code, loginId(user).toLowerCase())) {
            return true;
        }
        return checkSms(mobile(user), code);
    }

    String newDeviceCode(JsonObject user) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        deviceCodes.put(code, loginId(user).toLowerCase());
        return code;
    }

    boolean useDeviceCode(JsonObject user, String code) {
        return code != null && deviceCodes.remove(code, loginId(user).toLowerCase());
    }

    /** The user info answer: the "info" block plus the current organisation. */
    JsonObject userInfo(JsonObject user) {
        return user.getAsJsonObject("info").deepCopy();
    }

    JsonArray tabs() {
        return data.getAsJsonArray("tabs").deepCopy();
    }

    static String mask(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
