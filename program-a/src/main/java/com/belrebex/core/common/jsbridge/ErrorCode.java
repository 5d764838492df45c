package com.belrebex.core.common.jsbridge;

/**
 * 页面关心的服务错误码
 */
public class ErrorCode {

    /** 组织未开通该功能 */
    public static final int IMS_FUNCTION_NOT_OPEN = 5001;
}
