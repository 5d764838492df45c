/*
 * Result of a request made for a mini program page: a success flag, a numeric status, status text,
 * headers and body. Each is written through its own setter, and there are no getters.
 */
package com.belrebex.core.common.jsbridge.model;

import java.util.Map;

/**
 * 小程序 request 动作的响应
 */
public class MiniResponse {
    private boolean ok;
    private int status;
    private String statusText;
    /**
     * Headers are held twice, once as a single String and once as a map; each has its own setter,
     * and neither is built from the other.
     */
    private String headers;
    private Map<String,String> headersMap;
    private String body;

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setHeadersMap(Map<String,String> headersMap) {
        this.headersMap = headersMap;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
