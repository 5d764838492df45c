// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.api.model;

/**
 * detailBySecret 接口的返回
 */
public class DetailBySecret {
    private int code;
    private String msg;
    private boolean success;
    private SmallAppInfo data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public SmallAppInfo getData() {
        return data;
    }
}
