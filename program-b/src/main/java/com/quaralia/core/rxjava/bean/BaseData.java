package com.quaralia.core.rxjava.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The platform's response envelope: {"status": {"code": 1, "text": "..."}, "custom": ...}.
 * Codes 1 and 200 mean success; custom carries the payload.
 */
public class BaseData<T> {

    public StatusBean status;
    public T custom;

    public StatusBean getStatus() {
        return status;
    }

    public T getCustom() {
        return custom;
    }

    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public static class StatusBean {
        public int code;
        public String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
