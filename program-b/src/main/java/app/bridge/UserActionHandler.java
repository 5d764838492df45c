/*
 * Serves user-related bridge calls. invoke checks the method name against three names and either
 * refreshes the user profile from the contact component, posts an application added-state event,
 * or returns request header values. The profile refresh stores the returned JSON through
 * ICommonInfoProvider and posts an update event before answering. Each handler calls the callback
 * directly, so callers must pass a non-null one.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.component.manager.ComponentManager;
import app.common.AppRequestInfo;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import d.j.g.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 用户行为 Handler
 * 处理应用状态变化
 * 获取用户认证和设备信息
 * 刷新用户数据
 **/

public class UserActionHandler extends ComponentAction {

    /**
     * Posts only when both added and applicationguid are non-empty; the event carries them in a
     * two-entry map.
     */
    public final void postAppStateChange(Map<String, String> param) {
        String added = param.get("added");
        String applicationguid = param.get("applicationguid");
        if (!TextUtils.isEmpty(added) && !TextUtils.isEmpty(applicationguid)) {
            Map<String, Object> map = new HashMap<>(2);
            map.put("applicationguid", applicationguid);
            map.put("added", added);
            // 发送应用状态变化消息
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3271, map));
        }
    }

    /**
     * 获取请求头信息
     *
     * @param callback 回调
     */
    public final void sendHeaderInfo(ResponseCallback<JsonObject> callback) {
        JsonObject result = new JsonObject();
        // usertoken and mobileframe come from the request and device strings that AppRequestInfo
        // builds.
        result.addProperty("usertoken", AppRequestInfo.instance.buildRequestParams());
        result.addProperty("mobileframe", AppRequestInfo.instance.buildDeviceInfo());
        callback.onResponse(result);
    }

    /**
     * 更新用户信息，调用contact.provider.serverOperation接口重新获取用户信息
     *
     * @param context  上下文
     * @param callback 回调
     */
    public final void updateUserInfo(Context context, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>(2);
        // Requests the v8 user info from the contact component with photo URL optimisation
        // enabled.
        params.put("method", "getuserinfo_v8");
        params.put("photourl_optimize", "1");
        ComponentManager.getInstance().callActionByName(context, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                // The whole response is stored as a JSON string before the update event is posted,
                // so listeners reacting to the event can read the new data. A null response
                // neither stores nor answers.
                if (jsonObject != null) {
                    String userJson = jsonObject.toString();
                    ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                    commonInfoProvider.setUserInfo(userJson);
                    // 发送用户信息更新消息
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(28673));
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {
                callback.onFailure(errorCode, errorInfo, errorData);
            }
        });
    }


    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            // The three checks are separate ifs rather than else-ifs, but at most one can match a
            // given method. An unknown method gets no answer.
            if ("updateUserInfo".equalsIgnoreCase(method)) {
                updateUserInfo(context, callback);
            }

            if ("changeAppState".equalsIgnoreCase(method)) {
                postAppStateChange(params);
                callback.onResponse(null);
            }

            if ("getHeaderInfo".equalsIgnoreCase(method)) {
                sendHeaderInfo(callback);
            }

        }
    }
}
