/*
 * Lets OkDownload run its downloads through a given OkHttpClient. Callers first set headers and
 * the method on the request builder, then call execute. execute builds the Request and runs it
 * synchronously on the calling thread. The response code, headers and body are read from the
 * stored Response, and release closes it. Reading the response before execute throws IOException
 * or returns null.
 */
package lib.frame.core.net;

import com.liulishuo.okdownload.core.connection.DownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkDownload's connection over OkHttp: the downloads go through the app's OkHttp client (its
 * timeouts) instead of HttpURLConnection.
 */
public class OkHttpRequest implements DownloadConnection, DownloadConnection.Connected {

    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    public OkHttpRequest(OkHttpClient client, String url) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean setRequestMethod(String method) throws ProtocolException {
        // OkHttp rejects POST and PUT without a body, so those get an empty body. Other methods
        // get none.
        requestBuilder.method(method, "POST".equals(method) || "PUT".equals(method) ? RequestBody.create(null, new byte[0]) : null);
        return true;
    }

    @Override
    public Connected execute() throws IOException {
        request = requestBuilder.build();
        // Blocks until the response headers arrive. OkHttp follows redirects itself here, which
        // getRedirectLocation relies on.
        response = client.newCall(request).execute();
        return this;
    }

    @Override
    public void release() {
        request = null;
        if (response != null) {
            // Closing the response frees its connection back to the client's pool.
            response.close();
        }
        response = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // Before execute, the headers come from a request built from the builder just for this
        // read.
        return (request != null ? request.headers() : requestBuilder.build().headers()).toMultimap();
    }

    @Override
    public String getRequestProperty(String key) {
        return request != null ? request.header(key) : requestBuilder.build().header(key);
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        }
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null) {
            throw new IOException("Please invoke execute first!");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("no body found on response!");
        }
        return body.byteStream();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public String getRedirectLocation() {
        Response prior = response == null ? null : response.priorResponse();
        // When OkHttp followed a redirect, priorResponse is the redirect response. The final URL
        // is reported only if that redirect led to a successful response, and null otherwise.
        return prior != null && response.isSuccessful() && prior.isRedirect() ? response.request().url().toString() : null;
    }
}
