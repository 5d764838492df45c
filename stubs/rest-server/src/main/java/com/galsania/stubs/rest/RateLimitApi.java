// Stand-in (program B): the business call that lifts an operation rate limit.
package com.galsania.stubs.rest;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Operation rate limits of the signed-in user. When a user's operations come too often the server
 * answers HTTP 429 with a customverification block ({@link #limit}); the client lifts the limit
 * with the user's password:
 * <pre>
 *   business operationratelimit/validate   {operationratelimituuid, mode "password", password (SM2 or clear)}:
 *                                          the limit must be one issued to this user and still open
 * </pre>
 */
public final class RateLimitApi {
    /** Open limits: uuid -> login id. */
    static final Map<String, String> OPEN = new ConcurrentHashMap<>();
    /** Operations held back while their limit is open: "loginid|call" -> the limit's block. */
    static final Map<String, JsonObject> HELD = new ConcurrentHashMap<>();

    private RateLimitApi() {
    }

    static void register(RestServer server) {
        server.signedIn("operationratelimit/validate", call -> {
            String uuid = call.need("operationratelimituuid");
            if (!Store.loginId(call.user).equals(OPEN.get(uuid))) {
                throw new RestServer.Fail(0, "校验已失效");
            }
            if (!"password".equals(call.str("mode"))) {
                throw new RestServer.Fail(0, "不支持的校验方式");
            }
            if (!server.store.passwordMatches(call.user, call.need("password"))) {
                throw new RestServer.Fail(0, "密码错误");
            }
            OPEN.remove(uuid);
            return new JsonObject();
        });
    }

    /** Limits the user's operations: the customverification block of the 429 answer. */
    public static JsonObject limit(String loginId, String message) {
        String uuid = UUID.randomUUID().toString();
        OPEN.put(uuid, loginId);
        JsonObject block = new JsonObject();
        block.addProperty("httpstatuscode", 429);
        block.addProperty("operationratelimituuid", uuid);
        block.addProperty("mode", "password");
        block.addProperty("msgcontext", message);
        return block;
    }

    /**
     * Limits the user's calls of one operation (e.g. "frame/checkuser"): until the limit is lifted they
     * answer HTTP 429 with the block as "customverification" (a JSON string). Returns the block.
     */
    public static JsonObject limit(String loginId, String operation, String message) {
        JsonObject block = limit(loginId, message);
        HELD.put(loginId.toLowerCase() + "|" + RestServer.key(operation), block);
        return block;
    }

    /** The 429 answer of a held operation of the user, or null (no limit or lifted). */
    static JsonObject held(String loginId, String operation) {
        String key = loginId.toLowerCase() + "|" + operation;
        JsonObject block = HELD.get(key);
        if (block == null || !isOpen(block.get("operationratelimituuid").getAsString())) {
            HELD.remove(key);
            return null;
        }
        JsonObject answer = RestServer.envelope(429, block.get("msgcontext").getAsString(), null);
        answer.addProperty("customverification", block.toString());
        return answer;
    }

    /** Lifts the limit without a check (a test puts the stand-in's state back). */
    public static void lift(String uuid) {
        OPEN.remove(uuid);
    }

    /** Whether the limit is still open (not lifted). */
    public static boolean isOpen(String uuid) {
        return OPEN.containsKey(uuid);
    }
}
