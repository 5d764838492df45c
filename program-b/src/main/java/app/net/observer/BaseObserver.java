/*
 * Turns a BaseData response into success or failure hooks. A status code of 1 or 200 passes the
 * custom payload to handleSuccess, while any other code or a missing status goes to handleFailure.
 * onFailure also toasts the message unless isErrorHandled() is true.
 */
package app.net.observer;

import android.text.TextUtils;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import app.common2.ToastUtils2;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> extends d.j.g.client.base.BaseObserver<BaseData<T>> {

    @Override
    public void onFailure(int code, String message, JsonObject data) {
    	if (!isErrorHandled()&&!TextUtils.isEmpty(message)) {
    		ToastUtils2.showShortToast(message);
		}
        handleFailure(code, message, data);
    }

    @Override
    public void onResponse(BaseData<T> data) {
        if (data.getStatus() == null) {
            // A missing status is reported as code 200 with null data, so the code alone cannot
            // tell it apart from other failures.
            handleFailure(200, "服务器响应数据格式错误或者数据解析失败", null);
            return;
        }

        if (data.getStatus().getCode() == 1 || data.getStatus().getCode() == 200) {
            handleSuccess(data.getCustom());
        } else {
            handleFailure(data.getStatus().getCode(), data.getStatus().getText(), data.toJsonObject());
        }
    }

    public abstract void handleSuccess(T data);

    public abstract void handleFailure(int code, String message, JsonObject data);

    @Override
    public void onStart(Disposable d) {

    }

    @Override
    public void onFinish() {

    }
}
