// Stand-in (program B, issue 13): the business call that lifts an operation rate limit.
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

    /** Whether the limit is still open (not lifted). */
    public static boolean isOpen(String uuid) {
        return OPEN.containsKey(uuid);
    }
}
