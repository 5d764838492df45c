// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.galsania.stubs.aace.Pack.Struct;
import com.galsania.stubs.aace.Pack.Type;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud disk of program A on the data of disk-data.json: folders and files by organisation, space
 * (shareType 1 the caller's own, 2 the organisation's, 3 a shared space of its members) and folder, and an
 * HTTP side (127.0.0.1, a free port: {@link #baseUrl()}) that serves a file's bytes at disk/file/{id} to a
 * caller with the app's cookie and takes uploads at sfs/upload/disk (the app's URL_FILE path; the token in
 * the query). Uploads change the data in memory only. The same HTTP side serves the adverts' images at adv/
 * ({@link PortalService}).
 * <pre>
 *   DiskSrv.getShareList(orgId) -> (list&lt;DiskShare {long shareId, string name}&gt;): the spaces the caller is in
 *   DiskSrv.getFileList(orgId, int shareType, long shareId, long dirId) -> (list&lt;DiskFileInfo&gt;), folders first
 *   DiskSrv.getFileInfo(orgId, long fileId) -> (DiskFileInfo)
 *   DiskFileInfo {long id, string name, bool isDir, long size, string md5, string url, long dirId}
 * </pre>
 */
final class DiskHandlers {
    /** The caller may not see the space (another user's files, a space they are not in). */
    static final int NO_ACCESS = 801;
    static final int NOT_FOUND = 802;

    static final class Share {
        long orgId;
        long shareId;
        String name;
        List<String> members = new ArrayList<>();
    }

    static final class DiskFile {
        long id;
        long orgId;
        int shareType;
        long shareId;
        String owner;
        long dirId;
        String name;
        boolean isDir;
        String content;
        byte[] bytes;

        byte[] data() {
            return bytes != null ? bytes : (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
        }
    }

    static final class Data {
        List<Share> shares = new ArrayList<>();
        List<DiskFile> files = new ArrayList<>();
    }

    private final AaceServer aace;
    private final Data data;
    private final HttpServer http;
    private long nextId = 70000;

    private DiskHandlers(AaceServer aace, Data data) throws IOException {
        this.aace = aace;
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/disk/file/", this::download);
        http.createContext("/sfs/upload/disk", this::upload);
        http.createContext("/d/", ex -> aace.office.sendUpgradePackage(ex));
        http.createContext("/adv/", PortalService::sendImage);
        http.start();
    }

    static DiskHandlers register(AaceServer server) throws IOException {
        Data data;
        try (InputStream in = DiskHandlers.class.getResourceAsStream("/disk-data.json")) {
            data = in == null ? new Data() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        DiskHandlers h = new DiskHandlers(server, data);
        server.handle("DiskSrv", "getShareList", (c, a) -> {
            synchronized (h) {
                List<Struct> list = new ArrayList<>();
                for (Share s : h.data.shares) {
                    if (s.orgId == a.num(0) && s.members.contains(c.uid)) {
                        list.add(new Struct().num(s.shareId).str(s.name));
                    }
                }
                return Pack.reply(0, new Struct().list(Type.T, list));
            }
        });
        server.handle("DiskSrv", "getFileList", (c, a) -> {
            synchronized (h) {
                List<Struct> dirs = new ArrayList<>();
                List<Struct> files = new ArrayList<>();
                if (!h.canSee(c.uid, a.num(0), (int) a.num(1), a.num(2), "")) {
                    return Pack.reply(NO_ACCESS, new Struct().list(Type.T, dirs));
                }
                for (DiskFile f : h.data.files) {
                    if (f.orgId == a.num(0) && f.shareType == a.num(1) && f.shareId == a.num(2) && f.dirId == a.num(3)
                            && h.canSee(c.uid, f)) {
                        (f.isDir ? dirs : files).add(h.info(f));
                    }
                }
                dirs.addAll(files);
                return Pack.reply(0, new Struct().list(Type.T, dirs));
            }
        });
        server.handle("DiskSrv", "getFileInfo", (c, a) -> {
            synchronized (h) {
                DiskFile f = h.file(a.num(1));
                if (f == null || f.orgId != a.num(0)) {
                    return Pack.reply(NOT_FOUND, new Struct().struct(h.info(new DiskFile())));
                }
                if (!h.canSee(c.uid, f)) {
                    return Pack.reply(NO_ACCESS, new Struct().struct(h.info(new DiskFile())));
                }
                return Pack.reply(0, new Struct().struct(h.info(f)));
            }
        });
        return h;
    }

    String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void close() {
        http.stop(0);
    }

    private DiskFile file(long id) {
        for (DiskFile f : data.files) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    private boolean canSee(String uid, long orgId, int shareType, long shareId, String owner) {
        if (uid == null) {
            return false;
        }
        switch (shareType) {
            case 1:
                return owner.isEmpty() || owner.equals(uid);
            case 2:
                return true;
            case 3:
                for (Share s : data.shares) {
                    if (s.orgId == orgId && s.shareId == shareId) {
                        return s.members.contains(uid);
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canSee(String uid, DiskFile f) {
        return canSee(uid, f.orgId, f.shareType, f.shareId, f.owner == null ? "" : f.owner);
    }

    private Struct info(DiskFile f) {
        byte[] bytes = f.data();
        String url = f.isDir || f.id == 0 ? "" : baseUrl() + "disk/file/" + f.id;
        return new Struct().num(f.id).str(f.name == null ? "" : f.name).bool(f.isDir).num(f.isDir ? 0 : bytes.length)
                .str(f.isDir || f.id == 0 ? "" : md5(bytes)).str(url).num(f.dirId);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user when the token is md5(businessToken + timeStamp) of that user, else null. */
    private String user(Map<String, String> p) {
        Store.Account acc = aace.store.byUid(p.get("userId"));
        if (acc == null || p.get("token") == null || p.get("timeStamp") == null) {
            return null;
        }
        return p.get("token").equals(md5((acc.businessToken() + p.get("timeStamp")).getBytes(StandardCharsets.UTF_8))) ? acc.uid : null;
    }

    private void download(HttpExchange ex) throws IOException {
        String uid = user(CodeHttpServer.split(ex.getRequestHeaders().getFirst("Cookie"), ";"));
        DiskFile f;
        synchronized (this) {
            f = file(Long.parseLong("0" + ex.getRequestURI().getPath().substring("/disk/file/".length()).replaceAll("\\D", "")));
        }
        if (uid == null) {
            CodeHttpServer.send(ex, 401, new byte[0], "text/plain");
        } else if (f == null || f.isDir) {
            CodeHttpServer.send(ex, 404, new byte[0], "text/plain");
        } else if (!canSee(uid, f)) {
            CodeHttpServer.send(ex, 403, new byte[0], "text/plain");
        } else {
            CodeHttpServer.send(ex, 200, f.data(), "application/octet-stream");
        }
    }

    /** A multipart form: the fields orgId, shareType, shareId, dirId, fileName and the file's part. */
    private void upload(HttpExchange ex) throws IOException {
        String uid = user(CodeHttpServer.split(ex.getRequestURI().getRawQuery(), "&"));
        if (uid == null || !"POST".equals(ex.getRequestMethod())) {
            CodeHttpServer.send(ex, 401, new byte[0], "text/plain");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null || !type.contains("boundary=") ? "" : type.substring(type.indexOf("boundary=") + 9);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        Map<String, byte[]> parts = parts(body.toByteArray(), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        DiskFile f = new DiskFile();
        try {
            f.orgId = Long.parseLong(new String(parts.get("orgId"), StandardCharsets.UTF_8));
            f.shareType = Integer.parseInt(new String(parts.get("shareType"), StandardCharsets.UTF_8));
            f.shareId = Long.parseLong(new String(parts.get("shareId"), StandardCharsets.UTF_8));
            f.dirId = Long.parseLong(new String(parts.get("dirId"), StandardCharsets.UTF_8));
            f.name = new String(parts.get("fileName"), StandardCharsets.UTF_8);
            f.bytes = parts.get("file");
        } catch (RuntimeException e) {
            CodeHttpServer.send(ex, 400, new byte[0], "text/plain");
            return;
        }
        f.owner = f.shareType == 1 ? uid : null;
        JsonObject reply = new JsonObject();
        synchronized (this) {
            if (f.bytes == null || f.name.isEmpty() || !canSee(uid, f)) {
                CodeHttpServer.send(ex, 403, new byte[0], "text/plain");
                return;
            }
            f.id = nextId++;
            data.files.add(f);
            reply.addProperty("id", f.id);
            reply.addProperty("name", f.name);
            reply.addProperty("isDir", false);
            reply.addProperty("size", f.bytes.length);
            reply.addProperty("md5", md5(f.bytes));
            reply.addProperty("url", baseUrl() + "disk/file/" + f.id);
            reply.addProperty("dirId", f.dirId);
        }
        CodeHttpServer.send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    /** The parts of a multipart body by their form name. */
    private static Map<String, byte[]> parts(byte[] body, byte[] delimiter) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headerStart = at + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
