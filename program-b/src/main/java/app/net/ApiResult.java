/*
 * Mutable holder for one API call's outcome, filled in place: a flag, code and message plus
 * success data or error data.
 */
package app.net;

/**
 * @param <SUCCESS> 响应的返回类型
 * @param <ERROR>   错误数据类型
 */
public class ApiResult<SUCCESS, ERROR> {
    public boolean ok = true;
    public int code = 0;
    public String message = "";
    public SUCCESS data = null;
    public ERROR error = null;

    /**
     * Marks the result failed with code 0, empty message and null error; data keeps its old value.
     */
    public void reset() {
        setFailure(0, "", null);
    }

    /**
     * A null message keeps the previous text.
     */
    public void setFailure(int code, String message, ERROR error) {
        this.ok = false;
        this.code = code;
        if (message != null) {
            this.message = message;
        }

        this.error = error;
    }

    /**
     * 返回请求成功与否
     *
     * @return 是否请求成功
     */
    public boolean isOk() {
        return ok;
    }

    public void setSuccessCode(int code) {
        setResult(code, "", null);
    }

    public void setResult(int code, String message, SUCCESS data) {
        this.ok = true;
        this.code = code;
        this.message = message;
        this.data = data;

    }

    public void setSuccess(SUCCESS data) {
        setResult(1, "", data);
    }
}
