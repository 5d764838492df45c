/*
 * Routes component calls by name: components register under a "domain.provider" key, callers
 * describe each call as an ActionRequest, and dispatch resolves the action and invokes it.
 * Resolution never yields null, because an unknown component or action is answered by an
 * ErrorAction through the same callback. Exceptions thrown inside an action are caught and
 * reported as a failure with code -1, so callers only hear back through the callback.
 */
package app.component.manager;

import android.content.Context;

import com.google.gson.JsonObject;

import app.component.ComponentAction;
import app.component.ComponentBase;
import app.component.ErrorAction;
import app.core.network.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.收发注册
 * 2.解包参数
 */
public class ComponentManager {

    public static ComponentManager instance;

    public HashMap<String, ComponentBase> components = new HashMap<>();

    public ComponentManager() {
    }

    /**
     * Lazily creates one shared manager; synchronization keeps two concurrent first calls from
     * each creating one.
     */
    public synchronized static ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
        }
        return instance;
    }

    /**
     * 处理组件方法的请求入口
     */
    public void dispatch(Context context, ActionRequest request, ResponseCallback<JsonObject> callback) {

        // Taking the data first clears it from the request, and copying the parameters isolates
        // the action from later changes to the caller's map. Both steps run outside the try, so
        // the request's params must not be null.
        Object data = request.takeData();
        Map<String, String> params = new HashMap<>(request.getParams());
        ComponentAction componentAction = resolveAction(request);
        try {
            // A non-null data object selects the data-carrying overload, which reports failure
            // unless the action overrides it.
            if (data == null) {
                componentAction.invoke(context, params, callback);
            } else {
                componentAction.invoke(context, params, data, callback);
            }
        } catch (Exception e) { //避免API的抛出异常影响调用方，在底层对异常进行捕获
            if (callback != null)
                callback.onFailure(-1, "", null);
        }

    }

    public void callAction(Context context, String domain, String provider, String action, ResponseCallback<JsonObject> callback) {
        ActionRequest request = ActionRequest.obtain()
                .setDomain(domain)
                .setProvider(provider)
                .setAction(action);
        dispatch(context, request, callback);
    }

    public void callAction(Context context, String domain, String provider, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        ActionRequest request = ActionRequest.obtain()
                .setDomain(domain)
                .setProvider(provider)
                .setAction(action)
                .setParams(params);
        dispatch(context, request, callback);
    }

    public void callAction(Context context, String fullName, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        // The name is split on literal dots and only the first three parts are used, so
        // "user.profile.get.x" gives domain user, provider profile and action get. With fewer than
        // three parts, the request is dispatched with its fields as obtained.
        String[] splits = fullName.split("\\.");
        ActionRequest request = ActionRequest.obtain();
        if (splits.length > 2) {
            request.setDomain(splits[0])
                    .setProvider(splits[1])
                    .setAction(splits[2])
                    .setParams(params);
        }
        dispatch(context, request, callback);
    }

    public void callActionByName(Context context, String fullName, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        callAction(context, fullName, params, callback);
    }

    public void callActionWithParams(Context context, String domain, String provider, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        callAction(context, domain, provider, action, params, callback);
    }

    /**
     * 注册组件
     */
    public void registerComponent(String domain, String provider, ComponentBase componentBase) {
        components.put(domain + "." + provider, componentBase);
    }

    public final ComponentAction resolveAction(ActionRequest request) {
        String componentKey = request.getDomain() + "." + request.getProvider();
        ComponentBase component = components.get(componentKey);
        if (component != null) {
            ComponentAction action = component.findAction(request.getAction());
            if (action != null) return action;
        }
        return new ErrorAction(-1, "组件API[" + request.fullName() + "]未找到");
    }

}
