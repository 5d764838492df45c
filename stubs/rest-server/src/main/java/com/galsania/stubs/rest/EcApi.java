// Stand-in (program B): the platform's mini-program calls and the files it serves.
package com.galsania.stubs.rest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * EC mini-programs (h5://appkey) and downloadable files, from ec-data.json:
 * <pre>
 *   mp/getmpdetail                  appkey, editiontype   -> ECAppletDetailEntity (downloadurl = ${base}/ec/packages/appkey.zip, md5)
 *   mp/getcardmpdetail              cardguid or appkey    -> ECAppletCardDetailEntity
 *   appcenter/getapplicationdetail  applicationguid (the applet's appguid) or appkey -> ECAboutAppletEntity
 *   GET /ec/packages/appkey.zip     the applet's zip (built from its files at start)
 *   GET /files/name                 a file's bytes; "Range: bytes=N-" answers 206 from byte N
 * </pre>
 * Unknown appkey: status 0 "小程序不存在".
 */
public final class EcApi {
    static final Map<RestServer, EcApi> BY_SERVER = new HashMap<>();

    final JsonObject data;
    final Map<String, byte[]> packages = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    private EcApi() {
        try (Reader in = new InputStreamReader(EcApi.class.getResourceAsStream("/ec-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            // the logo of the app that asks to log in with the user's account (authApps in rest-data.json): a blue square
            try (InputStream logo = EcApi.class.getResourceAsStream("/demo-app.png")) {
                files.put("demo-app.png", logo.readAllBytes());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("applets")) {
            JsonObject applet = e.getAsJsonObject();
            packages.put(applet.get("appkey").getAsString().toLowerCase(Locale.ROOT), zip(applet.getAsJsonObject("files")));
        }
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
            files.put(f.getKey(), f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void register(RestServer server) {
        EcApi ec = new EcApi();
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, ec);
        }
        server.open("mp/getmpdetail", call -> ec.detail(call.base, call.need("appkey")));
        server.open("mp/getcardmpdetail", call -> ec.cardDetail(call.base, call.str("cardguid"), call.str("appkey")));
        server.open("appcenter/getapplicationdetail", call -> ec.applicationDetail(call.str("applicationguid"), call.str("appkey")));
    }

    /** The MD5 (hex) of the zip the server hands out for the applet. */
    public static String packageMd5(RestServer server, String appkey) {
        return md5(of(server).packages.get(appkey.toLowerCase(Locale.ROOT)));
    }

    /** Replaces the update/checkappupdate answer (UpdateBean: version, updatedesc, isforce, downloadurl, md5). */
    public static void setUpdate(RestServer server, JsonObject update) {
        server.store.data.add("update", update.deepCopy());
    }

    /** The bytes of a file served under /files/. */
    public static byte[] file(RestServer server, String name) {
        return of(server).files.get(name);
    }

    private static EcApi of(RestServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    JsonObject applet(String appkey) throws RestServer.Fail {
        for (JsonElement e : data.getAsJsonArray("applets")) {
            if (e.getAsJsonObject().get("appkey").getAsString().equalsIgnoreCase(appkey)) {
                return e.getAsJsonObject();
            }
        }
        throw new RestServer.Fail(0, "小程序不存在");
    }

    JsonObject detail(String base, String appkey) throws RestServer.Fail {
        JsonObject applet = applet(appkey);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"appguid", "name", "desc", "version", "updatetype", "minih5type"}) {
            d.add(k, applet.get(k));
        }
        d.addProperty("appid", applet.get("appkey").getAsString());
        d.addProperty("appkeyalias", applet.get("appkey").getAsString());
        d.addProperty("icon", "");
        d.addProperty("isisv", applet.has("isisv") ? applet.get("isisv").getAsString() : "0");
        d.addProperty("isv", "");
        d.addProperty("downloadurl", base + "/ec/packages/" + applet.get("appkey").getAsString() + ".zip");
        d.addProperty("md5", applet.has("md5") ? applet.get("md5").getAsString()
                : md5(packages.get(applet.get("appkey").getAsString().toLowerCase(Locale.ROOT))));
        d.add("params", applet.has("params") ? applet.get("params").deepCopy() : new JsonObject());
        return d;
    }

    JsonObject cardDetail(String base, String cardGuid, String appkey) throws RestServer.Fail {
        String key = appkey;
        String name = null;
        String guid = cardGuid;
        for (JsonElement e : data.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("cardguid").getAsString().equals(cardGuid)
                    || (cardGuid == null && card.get("appkey").getAsString().equalsIgnoreCase(String.valueOf(appkey)))) {
                key = card.get("appkey").getAsString();
                name = card.get("cardname").getAsString();
                guid = card.get("cardguid").getAsString();
            }
        }
        if (key == null || name == null) {
            throw new RestServer.Fail(0, "卡片不存在");
        }
        JsonObject detail = detail(base, key);
        JsonObject c = new JsonObject();
        c.addProperty("appkey", key);
        c.addProperty("cardguid", guid);
        c.addProperty("cardname", name);
        for (String k : new String[]{"downloadurl", "isisv", "md5", "minih5type", "params", "updatetype", "version"}) {
            c.add(k, detail.get(k));
        }
        return c;
    }

    JsonObject applicationDetail(String applicationGuid, String appkey) throws RestServer.Fail {
        JsonObject applet = null;
        for (JsonElement e : data.getAsJsonArray("applets")) {
            if (e.getAsJsonObject().get("appguid").getAsString().equals(applicationGuid)) {
                applet = e.getAsJsonObject();
            }
        }
        if (applet == null) {
            applet = applet(String.valueOf(appkey));
        }
        JsonObject a = new JsonObject();
        a.addProperty("appkey", applet.get("appkey").getAsString());
        a.addProperty("appguid", applet.get("appguid").getAsString());
        a.addProperty("applicationguid", applet.get("appguid").getAsString());
        a.addProperty("applicationname", applet.get("name").getAsString());
        a.addProperty("applicationdesc", applet.get("desc").getAsString());
        a.addProperty("version", applet.get("version").getAsString());
        a.addProperty("applicationtype", 1);
        a.addProperty("isisv", 0);
        a.addProperty("status", 1);
        a.addProperty("added", "1");
        a.addProperty("updatedesc", "");
        return a;
    }

    /** GET /ec/packages/*.zip and /files/*: true when it answered. */
    static boolean serveFile(RestServer server, HttpExchange exchange, String path) throws IOException {
        EcApi ec = of(server);
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (path.startsWith("/ec/packages/") && path.endsWith(".zip")) {
            String key = path.substring("/ec/packages/".length(), path.length() - 4).toLowerCase(Locale.ROOT);
            bytes = ec.packages.get(key);
            type = "application/zip";
        } else if (path.startsWith("/files/")) {
            bytes = ec.files.get(path.substring("/files/".length()));
        } else {
            return false;
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return true;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.isEmpty() ? 0 : Integer.parseInt(start.trim());
            if (from >= bytes.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return true;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            exchange.sendResponseHeaders(206, bytes.length - from);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
        }
        if (!"HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, from, bytes.length - from);
            }
        }
        return true;
    }

    static byte[] zip(JsonObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
