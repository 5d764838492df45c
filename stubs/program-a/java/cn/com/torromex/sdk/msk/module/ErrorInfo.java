// Part of the stand-in for the MSK certificate SDK (its own classes are not in the tree; no registry serves them).
package cn.com.torromex.sdk.msk.module;

/**
 * 错误信息
 */
public class ErrorInfo {
    private int code;
    private String message;
    private String description;

    public ErrorInfo(int code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public String getErrorInfo() {
        return "code:" + code + ", message:" + message + ", description:" + description;
    }
}
