/*
 * Callback contract for face-and-ID verification: success with message and face key, or failure
 * with an error code.
 */
package com.belrebex.core.utils.htjy.listener;

import com.belrebex.core.utils.htjy.ErrorCode;

/**
 * Describe: 人证核验 回调
 */

public interface CAFaceLiveCallBack {
    void success(String errorMsg, String faceKey);
    void fail(ErrorCode errorCode);
}
