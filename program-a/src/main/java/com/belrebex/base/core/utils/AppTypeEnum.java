package com.belrebex.base.core.utils;

/**
 * Kind of client, sent to the server as the app type (login, tokens, cookies).
 */
public enum AppTypeEnum {

    CAIYUN(1);

    private final int value;

    AppTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
