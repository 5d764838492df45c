// Stand-in HTTP server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Store.Account;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP side that program A reaches through Constants.URL_FILE (a test sets it to {@link #baseUrl()}):
 * one-code checking and the checker's records (baas-yiyangcode/web/...), and files under /files/ from the
 * directory named by -Dhttp.files (mini-app packages and other downloads). Calls carry the app's cookie
 * "userId=..;token=md5(businessToken + timeStamp);timeStamp=..;orgId=.."; a wrong token answers 401.
 * Mini-apps (MiniSdk's base URL is the same): smallapp/detailBySecret (form appId, secret) answers the detail of
 * the portal-data app whose smallApp JSON holds that secret, its appUrl the package that smallapp/package/{appId}
 * serves: a zip with the app's entry page (its "page", a resource of this stand-in) as index.html.
 */
public final class CodeHttpServer {
    private final HttpServer http;
    private final AaceServer aace;
    private final PortalAppHandlers.Data data = PortalAppHandlers.load();
    /** checker uid -> the codes they checked, newest first */
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    private CodeHttpServer(AaceServer aace, int port) throws IOException {
        this.aace = aace;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/baas-yiyangcode/web/idcode/code-checking", this::codeChecking);
        http.createContext("/baas-yiyangcode/web/code-record/find-page", this::findPage);
        http.createContext("/files/", this::file);
        http.createContext("/smallapp/detailBySecret", this::detailBySecret);
        http.createContext("/smallapp/package/", this::miniPackage);
        http.createContext("/sfs/", new UploadHandler("http://127.0.0.1:" + http.getAddress().getPort() + "/")::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one); users and tokens are those of the AACE stand-in. */
    public static CodeHttpServer start(AaceServer aace, int port) throws IOException {
        return new CodeHttpServer(aace, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void close() {
        http.stop(0);
    }

    static Map<String, String> split(String text, String sep) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String part : text.split(sep)) {
            int i = part.indexOf('=');
            if (i > 0) {
                map.put(part.substring(0, i).trim(), URLDecoder.decode(part.substring(i + 1).trim(), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The caller's uid when the cookie's token is right, else null. */
    private String caller(HttpExchange ex) {
        Map<String, String> cookie = split(ex.getRequestHeaders().getFirst("Cookie"), ";");
        Account acc = aace.store.byUid(cookie.get("userId"));
        if (acc == null || cookie.get("token") == null || cookie.get("timeStamp") == null) {
            return null;
        }
        return cookie.get("token").equals(md5(acc.businessToken() + cookie.get("timeStamp"))) ? acc.uid : null;
    }

    static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void json(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private void codeChecking(HttpExchange ex) throws IOException {
        String uid = caller(ex);
        if (uid == null) {
            send(ex, 401, new byte[0], "text/plain");
            return;
        }
        String codeStr = split(ex.getRequestURI().getRawQuery(), "&").get("codeStr");
        JsonObject owner = null;
        for (JsonObject code : data.codes) {
            if (code.get("codeStr").getAsString().equals(codeStr)) {
                owner = code;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", owner != null);
        if (owner != null) {
            JsonObject record = new JsonObject();
            record.addProperty("gmtCreate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            record.addProperty("userName", owner.get("realName").getAsString());
            record.addProperty("idCard", owner.get("idCard").getAsString());
            Account acc = aace.store.byUid(owner.get("uid").getAsString());
            record.addProperty("mobile", acc == null ? "" : acc.phone);
            records.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, record);
        }
        json(ex, 200, reply);
    }

    private void findPage(HttpExchange ex) throws IOException {
        String uid = caller(ex);
        if (uid == null) {
            send(ex, 401, new byte[0], "text/plain");
            return;
        }
        Map<String, String> q = split(ex.getRequestURI().getRawQuery(), "&");
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("pageIndex", "1")));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "20")));
        List<JsonObject> mine = records.getOrDefault(uid, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(mine.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", mine.size());
        data.add("records", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        json(ex, 200, reply);
    }

    private void file(HttpExchange ex) throws IOException {
        String dir = System.getProperty("http.files");
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File f = dir == null || name.contains("..") ? null : new File(dir, name);
        if (f == null || !f.isFile()) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
    }

    /** The portal-data app of this id that is a mini-app (type 1), or null. */
    private JsonObject miniApp(String appId) {
        for (JsonObject app : data.apps) {
            if (app.get("type").getAsInt() == 1 && app.has("smallApp") && String.valueOf(app.get("appId").getAsInt()).equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private void detailBySecret(HttpExchange ex) throws IOException {
        Map<String, String> form = split(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
        JsonObject app = miniApp(form.get("appId"));
        JsonObject small = app == null ? null : com.google.gson.JsonParser.parseString(app.get("smallApp").getAsString()).getAsJsonObject();
        JsonObject reply = new JsonObject();
        if (small == null || !small.get("secret").getAsString().equals(form.get("secret"))) {
            reply.addProperty("success", false);
            reply.addProperty("code", 500);
            reply.addProperty("msg", "小程序不存在");
            json(ex, 200, reply);
            return;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("appId", app.get("appId").getAsInt());
        detail.addProperty("appName", app.get("appName").getAsString());
        detail.addProperty("iconUrl", app.has("iconUrl") ? app.get("iconUrl").getAsString() : "");
        detail.addProperty("appUrl", small.get("downloadUrl").getAsString());
        detail.addProperty("version", small.get("version").getAsString());
        detail.addProperty("appSecret", small.get("secret").getAsString());
        reply.addProperty("success", true);
        reply.addProperty("code", 200);
        reply.add("data", detail);
        json(ex, 200, reply);
    }

    private void miniPackage(HttpExchange ex) throws IOException {
        JsonObject app = miniApp(ex.getRequestURI().getPath().substring("/smallapp/package/".length()));
        java.io.InputStream page = app == null || !app.has("page") ? null
                : CodeHttpServer.class.getResourceAsStream("/" + app.get("page").getAsString());
        if (page == null) {
            send(ex, 404, new byte[0], "text/plain");
            return;
        }
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (page; java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("index.html"));
            page.transferTo(out);
            out.closeEntry();
        }
        send(ex, 200, zip.toByteArray(), "application/zip");
    }
}
