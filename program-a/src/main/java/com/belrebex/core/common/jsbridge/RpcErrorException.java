/*
 * Carries three values from a failed service call: a numeric code, a string identifier for the
 * page, and a description. The description also serves as the exception message.
 */
package com.belrebex.core.common.jsbridge;

/**
 * 服务返回的错误：错误码、页面用的错误标识和给用户看的说明
 */
public class RpcErrorException extends Exception {

    /**
     * Compared against ErrorCode constants; checkAuth uses it to pick out IMS_FUNCTION_NOT_OPEN.
     */
    private final int code;
    private final String errorCode;
    private final String desc;

    public RpcErrorException(int code, String errorCode, String desc) {
        super(desc);
        this.code = code;
        this.errorCode = errorCode;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }
}
