// Stand-in REST server for program B's tests and start command (not part of the product).
package com.galsania.stubs.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server standing in for program B's REST hosts. Each host is a path prefix:
 * <pre>
 *   platform-rest-url          ${base}/platform/rest/     (its "frame" URL is then ${base}/platform/frame/)
 *   business-rest-url          ${base}/business/rest/     (its "frame" URL is ${base}/business/rest/frame/)
 *   oauth-rest-url             ${base}/oauth/             (MobileApi adds "rest/": ${base}/oauth/rest/)
 *   business_custom_rest_url   ${base}/custom/
 *   message-rest-url           ${base}/message/
 *   boot-check JSON            ${base}/appboot/check.json
 * </pre>
 * A call is found by the path after the host prefix (and a "rest/" after it), so "mobilelogin/applogin"
 * under /platform/rest/ is the same call under any host. The client posts a form with one field
 * "params" holding a JSON string (JSON bodies with a "params" object are read too); a params field
 * that is not JSON is SM2-decrypted with the server's key. Answers are the platform envelope
 * {"status":{"code":1,"text":""},"custom":{...}}: code 1 = done, anything else = refused with text.
 * Calls for a signed-in user need "Authorization: Bearer &lt;access_token&gt;": none gives HTTP 401,
 * an unknown, expired or replaced token HTTP 403 (the client then refreshes and retries), a token taken
 * over by the user's password login on another device HTTP 417, an operation held by an open rate limit
 * ({@link RateLimitApi#limit(String, String, String)}) HTTP 429.
 * <p>
 * Tests: {@code RestServer server = RestServer.start(0);} (a free port on 127.0.0.1), {@link #baseUrl()},
 * {@link #lastSmsCode}, {@link #expireTokens}, {@link #setBootCheck}, {@code server.close()}.
 * Command line: {@code main [port]} (or -Drest.port, -Drest.host), default 127.0.0.1:18080.
 */
public final class RestServer implements AutoCloseable {
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 18080;
    private static final String[] HOSTS = {"platform", "business", "oauth", "custom", "message"};

    /** A refusal: the status code and text of the envelope, and an optional custom part. */
    static final class Fail extends Exception {
        final int code;
        final JsonElement custom;

        Fail(int code, String text) {
            this(code, text, null);
        }

        Fail(int code, String text, JsonElement custom) {
            super(text);
            this.code = code;
            this.custom = custom;
        }
    }

    /** One incoming call: its params and, for calls that need one, the signed-in user and token. */
    static final class Call {
        final JsonObject params;
        final String base;
        JsonObject user;
        String accessToken;

        Call(JsonObject params, String base) {
            this.params = params;
            this.base = base;
        }

        String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        String need(String name) throws Fail {
            String value = str(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(0, "缺少参数 " + name);
            }
            return value;
        }
    }

    interface Handler {
        JsonElement handle(Call call) throws Fail;
    }

    private static final class Route {
        final boolean signedIn;
        final Handler handler;

        Route(boolean signedIn, Handler handler) {
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    final Store store;
    private final MessageHostApi messageHost;
    private final AuthApi auth;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();
    private final CountDownLatch closed = new CountDownLatch(1);
    private volatile boolean down;

    /** Starts a server on 127.0.0.1; port 0 picks a free one (see {@link #getPort()}). */
    public static RestServer start(int port) throws IOException {
        return new RestServer(DEFAULT_HOST, port);
    }

    public RestServer(String host, int port) throws IOException {
        store = Store.load();
        PlatformApi.register(this);
        BusinessApi.register(this);
        OauthApi.register(this);
        EcApi.register(this);
        PersonalApi.register(this);
        auth = AuthApi.register(this);
        ContactsApi.register(this);
        messageHost = MessageHostApi.register(this);
        PortalApi.register(this);
        RateLimitApi.register(this);
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** A call anyone may make. */
    void open(String key, Handler handler) {
        routes.put(key.toLowerCase(Locale.ROOT), new Route(false, handler));
    }

    /** A call for the signed-in user (Bearer token). */
    void signedIn(String key, Handler handler) {
        routes.put(key.toLowerCase(Locale.ROOT), new Route(true, handler));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://host:port, without a trailing slash. */
    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + getPort();
    }

    public String platformRestUrl() {
        return baseUrl() + "/platform/rest/";
    }

    public String businessRestUrl() {
        return baseUrl() + "/business/rest/";
    }

    public String oauthRestUrl() {
        return baseUrl() + "/oauth/";
    }

    public String messageRestUrl() {
        return baseUrl() + "/message/";
    }

    public String bootCheckUrl() {
        return baseUrl() + "/appboot/check.json";
    }

    /** The public key (hex, 04…) the client's {@code sm2-public-key} setting must hold. */
    public String sm2PublicKey() {
        return store.data.getAsJsonObject("sm2").get("publicKey").getAsString();
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** A new device code, as the user's trusted device shows it (mobilelogin/getdevicecode). */
    public String deviceCode(String loginId) {
        return store.newDeviceCode(store.user(loginId));
    }

    /** An auth code for the app, as the user's consent in another app gets it (common/getUserAuthCode). */
    public String authCode(String appKey, String loginId) {
        try {
            return auth.authCode(appKey, loginId);
        } catch (Fail e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /** Drops a binding of a WeChat openid / Alipay userid made while running (a test that bound one puts it back). */
    public void unbind(String accountId) {
        auth.unbind(accountId);
    }

    /** Sets the user's password back (a test that changed it through the program restores it). */
    public void setPassword(String loginId, String password) {
        store.setPassword(store.user(loginId), password);
    }

    /** Expires every access token of the user now; its refresh token still works once. */
    public void expireTokens(String loginId) {
        store.expireTokens(loginId);
    }

    /** The push token the user's device registered on the message host, or null. */
    public String pushDevice(String loginId) {
        JsonElement number = store.user(loginId).get("pushdevice");
        return number == null ? null : number.getAsString();
    }

    /**
     * The message server sends the user a new message of the type: it joins the user's message list and
     * is published to the user's topic on the MQTT broker at brokerUri (tcp://host:port). Returns its guid.
     */
    public String sendMessage(String brokerUri, String loginId, String typeid, String title, String content) throws IOException {
        try {
            return messageHost.send(brokerUri, store.user(loginId), typeid, title, content);
        } catch (Fail unknownType) {
            throw new IOException(unknownType.getMessage());
        }
    }

    /** The time (ms) until which the user put the announcement off ("remind later"), or 0. */
    public long remindAt(String loginId, String noticeGuid) {
        JsonElement until = messageHost.later(store.user(loginId)).get(noticeGuid);
        return until == null ? 0 : until.getAsLong();
    }

    /**
     * Names the MQTT broker (tcp://host:port) the start parameters give as message-mqtt-uri, which the
     * program connects to after its login; null leaves it out again.
     */
    public void setMqttBroker(String uri) {
        JsonObject params = store.data.getAsJsonObject("appStart").getAsJsonObject("params");
        if (uri == null) {
            params.remove("message-mqtt-uri");
        } else {
            params.addProperty("message-mqtt-uri", uri);
        }
    }

    /** Replaces the boot-check JSON ({"type":…,"android":{"link":…,"version":[…]}}). */
    public void setBootCheck(JsonObject bootCheck) {
        store.bootCheck = bootCheck.deepCopy();
    }

    /** Takes the REST hosts down (every call but the boot-check JSON answers HTTP 503) or brings them up. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Sets the launch pictures system/appstartparams gives ({"default":{phone,during,url,…},"fes":[…]}); null drops them. */
    public void setLaunchPictures(JsonObject launchpic) {
        if (launchpic == null) {
            store.data.getAsJsonObject("appStart").remove("launchpic");
        } else {
            store.data.getAsJsonObject("appStart").add("launchpic", launchpic.deepCopy());
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equalsIgnoreCase("/appboot/check.json")) {
                reply(exchange, 200, store.bootCheck.toString());
                return;
            }
            if (down) {
                reply(exchange, 503, envelope(503, "服务不可用", null).toString());
                return;
            }
            if (EcApi.serveFile(this, exchange, path)) {
                return;
            }
            Route route = routes.get(key(path));
            if (route == null) {
                reply(exchange, 404, envelope(404, "no such call: " + path, null).toString());
                return;
            }
            Call call;
            try {
                call = new Call(readParams(exchange), baseUrl());
            } catch (Fail fail) {
                reply(exchange, 200, envelope(fail.code, fail.getMessage(), fail.custom).toString());
                return;
            }
            if (route.signedIn) {
                String token = bearer(exchange);
                if (token.isEmpty()) {
                    reply(exchange, 401, envelope(401, "未登录", null).toString());
                    return;
                }
                Store.Session session = store.sessions.get(token);
                if (session != null && session.takenOver) {
                    reply(exchange, 417, envelope(417, "账号已在其他设备登录", null).toString());
                    return;
                }
                if (session == null || !session.valid()) {
                    reply(exchange, 403, envelope(403, "token已失效", null).toString());
                    return;
                }
                JsonObject held = RateLimitApi.held(session.loginId, key(path));
                if (held != null) {
                    reply(exchange, 429, held.toString());
                    return;
                }
                call.user = store.user(session.loginId);
                call.accessToken = token;
            }
            JsonObject answer;
            try {
                answer = envelope(1, "", route.handler.handle(call));
            } catch (Fail fail) {
                answer = envelope(fail.code, fail.getMessage(), fail.custom);
            }
            reply(exchange, 200, answer.toString());
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope(500, String.valueOf(e), null).toString());
        } finally {
            exchange.close();
        }
    }

    /** "/platform/rest/mobilelogin/applogin" -> "mobilelogin/applogin". */
    static String key(String path) {
        String key = path.toLowerCase(Locale.ROOT);
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        for (String host : HOSTS) {
            if (key.startsWith(host + "/")) {
                key = key.substring(host.length() + 1);
                break;
            }
        }
        if (key.startsWith("rest/")) {
            key = key.substring(5);
        }
        return key;
    }

    private static String bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return "";
        }
        auth = auth.trim();
        if (auth.regionMatches(true, 0, "Bearer", 0, 6)) {
            auth = auth.substring(6).trim();
        }
        return auth;
    }

    private JsonObject readParams(HttpExchange exchange) throws IOException, Fail {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String params = null;
        if (type.contains("multipart/form-data")) {
            return PersonalApi.multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        }
        if (type.contains("application/json")) {
            JsonElement json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            if (json.isJsonObject() && json.getAsJsonObject().has("params")) {
                JsonElement inner = json.getAsJsonObject().get("params");
                if (inner.isJsonObject()) {
                    return inner.getAsJsonObject();
                }
                params = inner.getAsString();
            } else {
                return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("params")) {
                    params = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        if (params == null || params.isBlank()) {
            return new JsonObject();
        }
        String text = params.trim();
        if (!text.startsWith("{")) {
            String plain = store.sm2.decrypt(text);
            if (plain == null) {
                throw new Fail(0, "params 无法解析");
            }
            text = plain.trim();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(0, "params 不是 JSON");
        }
    }

    static JsonObject envelope(int code, String text, JsonElement custom) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", text == null ? "" : text);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        answer.add("custom", custom == null ? new JsonObject() : custom);
        return answer;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
        closed.countDown();
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("rest.host", DEFAULT_HOST);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("rest.port", DEFAULT_PORT);
        RestServer server = new RestServer(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println("stand-in REST server for program B on " + server.baseUrl());
        System.out.println("  platform-rest-url        " + server.platformRestUrl());
        System.out.println("  business-rest-url        " + server.businessRestUrl());
        System.out.println("  oauth-rest-url           " + server.oauthRestUrl());
        System.out.println("  business_custom_rest_url " + server.baseUrl() + "/custom/");
        System.out.println("  message-rest-url         " + server.messageRestUrl());
        System.out.println("  boot check               " + server.bootCheckUrl());
        System.out.println("  sm2-public-key           " + server.sm2PublicKey());
        server.closed.await();
    }
}
