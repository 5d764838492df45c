/*
 * Receives the result of one HTTP request: the parsed JSON reply on success, or a display message
 * on failure.
 */
package com.belrebex.core.utils.htjy.listener;

import org.json.JSONObject;

public interface HttpCallBack {
    void success(JSONObject data);
    void fail(String message);
}
