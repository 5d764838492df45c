// Stand-in HTTP server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The file service's uploads under sfs/ (pictures of posts, announcements' covers): POST
 * sfs/upload/file (and sfs/upload/avatar) with a multipart body keeps the body and answers
 * {"url": "&lt;base&gt;sfs/files/&lt;n&gt;"}; GET sfs/files/&lt;n&gt; gives the part's bytes back.
 */
final class UploadHandler {
    private final String baseUrl;
    /** n to the uploaded part's bytes. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    UploadHandler(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] reply;
        int status = 200;
        if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/sfs/upload/")) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String id;
            synchronized (files) {
                id = String.valueOf(files.size() + 1);
                files.put(id, part(body));
            }
            reply = ("{\"url\":\"" + baseUrl + "sfs/files/" + id + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            synchronized (files) {
                reply = files.get(path.substring(path.lastIndexOf('/') + 1));
            }
            if (reply == null) {
                status = 404;
                reply = new byte[0];
            }
        }
        CodeHttpServer.send(ex, status, reply, status == 200 && path.startsWith("/sfs/upload/") ? "application/json" : "application/octet-stream");
    }

    /**
     * The content of the file part of a multipart body (the part whose headers name a filename; form
     * fields may come before it), between its headers and the next boundary.
     */
    private static byte[] part(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (eol < 0) {
            return body;
        }
        String boundary = "\r\n" + text.substring(0, eol);
        int at = 0;
        while (true) {
            int start = text.indexOf("\r\n\r\n", at);
            if (start < 0) {
                return body;
            }
            int end = text.indexOf(boundary, start + 4);
            if (end < 0 || text.substring(at, start).contains("filename=")) {
                return text.substring(start + 4, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = end + boundary.length();
        }
    }
}
