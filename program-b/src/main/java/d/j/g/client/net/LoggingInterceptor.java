/*
 * Records each OkHttp exchange as JSON text and writes failed ones through the
 * "dailyrecords.provider.localOperation" component action. intercept gathers headers and request
 * text, proceeds down the chain, then derives a success flag and response text. Both texts are
 * built into one per-call map by the log builders. isPlainText decides whether a body is decoded
 * or replaced by a placeholder, and saveLog filters and dispatches the record.
 */
package d.j.g.client.net;

import android.text.TextUtils;

import app.component.manager.ComponentManager;
import app.common.AppContext;
import app.logging.Logger;

import com.google.gson.Gson;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Captures request and response text and hands failed exchanges to the daily-records component.
 * Each call keeps its state in locals, so concurrent requests through one instance do not mix
 * their data.
 */
public final class LoggingInterceptor implements Interceptor {

    /**
     * Used when a body has no content type or its content type has no charset parameter.
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Shared by all calls, but used only for toJson on per-call maps.
     */
    public Gson gson = new Gson();

    public LoggingInterceptor() {
        super();
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // Serves as "requesttime" and as the base for the elapsed "responsetime".
        long startTime = System.currentTimeMillis();
        // Starts at 1; only the string "0" makes saveLog write a record.
        int successFlag = 1;
        String requestLog;
        String responseLog;
        Map<String, Object> logFields = new ConcurrentHashMap<>();
        Map<String, String> headers = new ConcurrentHashMap<>();

        Request request = chain.request();

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        String requestUrl = request.url().toString();
        String requestMethod = request.method();

        // The body's type and length are taken from the body itself. The loop below skips
        // same-named request headers, so these values are not overwritten. A length of -1 means
        // unknown and is not recorded.
        if (hasRequestBody) {
            if (requestBody.contentType() != null) {
                headers.put("Content-Type", String.valueOf(requestBody.contentType()));
            }
            if (requestBody.contentLength() != -1) {
                headers.put("Content-Length", String.valueOf(requestBody.contentLength()));
            }
        }

        Headers headerSet = request.headers();
        int headerCount = headerSet.size();
        for (int i = 0; i < headerCount; i++) {
            String name = headerSet.name(i);
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                headers.put(name, headerSet.value(i));
            }
        }

        if (hasRequestBody) {
            // A compressed body is not decoded, only noted.
            if (hasEncodedBody(request.headers())) {
                requestLog = buildRequestLog(logFields, headers, requestMethod + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // For example, a 1024-byte image POST is logged as "POST (binary 1024-byte body
                // omitted)". If the length is unknown, the number is -1.
                if (isPlainText(buffer)) {
                    requestLog = buildRequestLog(logFields, headers, buffer.readString(charset));
                } else {
                    requestLog = buildRequestLog(logFields, headers, requestMethod + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        } else {
            // An empty string still puts the "requestBody" key into the map.
            requestLog = buildRequestLog(logFields, headers, "");
        }
        Response response;
        try {
            // Any exception is logged as "HTTP FAILED: ..." with flag 0 and then rethrown
            // unchanged, so callers see the original failure.
            response = chain.proceed(request);
        } catch (Exception e) {
            successFlag = 0;
            String errorBody = buildResponseLog(logFields, headers, "HTTP FAILED: " + e.toString());
            responseLog = errorBody;
            // Timeouts, refused connections and unknown hosts are rethrown without saving a log.
            if (!(e instanceof SocketTimeoutException || e instanceof ConnectException
                    || e instanceof ConnectTimeoutException
                    || e instanceof UnknownHostException)) {
                saveLog(requestUrl, requestLog, errorBody, String.valueOf(successFlag), startTime);
            }
            throw e;
        }

        ResponseBody responseBody = response.body();
        // Read before buffering; -1 means the length is unknown.
        long contentLength = responseBody.contentLength();
        int responseCode = response.code();

        if (!HttpHeaders.hasBody(response)) {
            // Only 200 or 1 counts as success. For example, a 204 or 404 sets the flag to 0, and
            // the exchange is saved.
            successFlag = (responseCode == HttpURLConnection.HTTP_OK || responseCode == 1) ? 1 : 0;
            responseLog = buildResponseLog(logFields, headers, "");
        } else if (hasEncodedBody(response.headers())) {
            successFlag = (responseCode == HttpURLConnection.HTTP_OK || responseCode == 1) ? 1 : 0;
            responseLog = buildResponseLog(logFields, headers, "HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // This pulls the whole body into the source's buffer without consuming it. Reading a
            // clone below leaves the full body for the caller.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    successFlag = (responseCode == HttpURLConnection.HTTP_OK || responseCode == 1)
                            ? 1 : 0;
                    responseLog = buildResponseLog(logFields, headers, "Couldn't decode the response body; charset is likely malformed.");
                    saveLog(requestUrl, requestLog, responseLog, String.valueOf(successFlag), startTime);
                    return response;
                }
            }

            // A binary body gets the same placeholder text as the charset failure, and also
            // returns early.
            if (!isPlainText(buffer)) {
                successFlag = (responseCode == HttpURLConnection.HTTP_OK || responseCode == 1)
                        ? 1 : 0;
                responseLog = buildResponseLog(logFields, headers, "Couldn't decode the response body; charset is likely malformed.");
                saveLog(requestUrl, requestLog, responseLog, String.valueOf(successFlag), startTime);
                return response;
            }

            // With a known length of 0, an empty response body is logged.
            successFlag = (responseCode == HttpURLConnection.HTTP_OK || responseCode == 1) ? 1 : 0;
            // A length of -1 (unknown) is not 0, so such bodies are still read in full.
            if (contentLength != 0) {
                responseLog = buildResponseLog(logFields, headers, buffer.clone().readString(charset));
            } else {
                responseLog = buildResponseLog(logFields, headers, "");
            }
        }
        // Reached by the no-body, encoded and decoded paths; the two early returns save their own
        // records.
        saveLog(requestUrl, requestLog, responseLog, String.valueOf(successFlag), startTime);
        return response;
    }

    /**
     * For example, "gzip" gives true, while an absent header or "identity" gives false.
     */
    public final boolean hasEncodedBody(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        return encoding != null && !"identity".equalsIgnoreCase(encoding);
    }

    /**
     * Both builders write into the call's one logFields map, so the response log also contains the
     * request body entry.
     */
    public final String buildRequestLog(Map<String, Object> logFields, Map<String, String> headers, String content) {
        logFields.put("requestBody", content);
        // Headers are serialized to a string first, so they appear as an escaped JSON string
        // inside the outer JSON.
        logFields.put("header", gson.toJson(headers));
        return gson.toJson(logFields);
    }

    public final String buildResponseLog(Map<String, Object> logFields, Map<String, String> headers, String content) {
        logFields.put("response", content);
        logFields.put("header", gson.toJson(headers));
        return gson.toJson(logFields);
    }

    /**
     * Builds the record only when the call failed and dispatches it with method "write" and type
     * "3". The callback is null, so the outcome is not observed.
     */
    public final void saveLog(String url, String request, String response, String successFlag, long startTime) {
        // Only failures are saved, and URLs ending in "uploadpoint" are excluded.
        Map<String, String> logRecords = new ConcurrentHashMap<>();
        if (TextUtils.equals(successFlag, "0") && !url.endsWith("uploadpoint")) {
            logRecords.put("url", url);
            logRecords.put("requesttime", String.valueOf(startTime));
            // Elapsed milliseconds: a start of 1000 and a current time of 1250 give "250".
            logRecords.put("responsetime", String.valueOf(System.currentTimeMillis() - startTime));
            logRecords.put("request", request);
            logRecords.put("response", response);
            // Only the URL and the request size are logged here, not the request content.
            Logger.logVerbose(() -> "url:" + url + "request size:" + request.length());
            logRecords.put("belong", "0");
            logRecords.put("successorfail", successFlag);
            Map<String, String> map = new HashMap<>();
            map.put("method", "write");
            map.put("log", gson.toJson(logRecords));
            map.put("type", "3");
            ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "dailyrecords.provider.localOperation",
                    map, null);
        }
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    public static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most 64 bytes are sampled; a 10-byte buffer copies 10. copyTo leaves the original
            // buffer unread.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // At most 16 code points are checked, and an empty buffer counts as plain text.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Whitespace controls such as tab and newline pass; a NUL byte marks the body as
                // binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
