/*
 * Handles component calls that drive Records through a string map. The "method" entry picks write,
 * flush or upload, matched case-insensitively, and the outcome goes to the optional callback.
 * Write also needs a non-negative integer type. Every branch calls into Records, which throws if
 * Records was never initialized.
 */
package com.quaralia.dailyrecords.plugin;

import android.content.Context;

import com.quaralia.dailyrecords.Records;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.common2.StringUtils;
import app.component.ComponentAction;

import java.util.Map;

public class LocalOperationAction extends ComponentAction
{
    public static final String WRITE = "write"; // 写入日志
    public static final String UPLOAD = "upload"; // 上传日志
    public static final String FLUSH = "flush"; // 刷入

    @Override
    public void invoke(Context appContext, Map<String, String> map, ResponseCallback<JsonObject> callback)
    {
        // Nothing below runs unless checkNotNull passes.
        if(checkNotNull(map,callback)){
            String methodName = map.get("method");
            String type = map.get("type");
            String log = map.get("log");
            String typeName = map.get("typeName");
            // A method name other than the three matches no branch, so the callback gets neither a
            // response nor a failure.
            if (WRITE.equalsIgnoreCase(methodName))
            {
                int value = StringUtils.toIntOrDefault(type,-1);
                // Any value below zero, including the -1 fallback, is rejected with "type
                // invalid". For example, type "3" writes with type 3.
                if (value>-1) {
                    Records.w(log,value,typeName);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }else{
                    if (callback != null) {
                        callback.onFailure(-1,"type invalid",null);
                    }
                }
            }else if (FLUSH.equalsIgnoreCase(methodName))
            {
                Records.f();
                if (callback != null) {
                    callback.onResponse(null);
                }
            }else if (UPLOAD.equalsIgnoreCase(methodName))
            {
                Records.s();
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        }
    }
}
