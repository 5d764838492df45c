/*
 * Checked exception that only wraps another throwable as its cause.
 */
package cn.com.torromex.sdk.msk.exception;

/**
 * 流程异常处理
 */
public class ApiInitError extends  Exception{

    public ApiInitError(Throwable ex) {
       super(ex);
    }
}
