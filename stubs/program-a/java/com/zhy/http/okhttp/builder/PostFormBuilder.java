// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils is not served): collects the url,
// form fields and headers of a form POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * Collects the url, form fields and headers in insertion order and builds one OkHttp POST from
 * them; a field or header whose key or value is null is dropped at build time.
 */
public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        return this;
    }

    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                headers.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(mUrl).headers(headers.build()).post(form.build()).build();
        return new RequestCall(request);
    }
}
