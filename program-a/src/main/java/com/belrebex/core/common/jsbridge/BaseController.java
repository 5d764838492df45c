/*
 * Builds a name-to-method table once, in the constructor, from the public annotated methods of the
 * actual subclass, including inherited ones. Calls are then dispatched by name through reflection.
 */
package com.belrebex.core.common.jsbridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按方法名分发页面调用，方法签名为 (String callbackId, String params)，并带有ActionAnnotation
 */
public class BaseController {
    protected Map<String, MethodDescription> actions = new HashMap<>();

    public BaseController() {
        for (Method method : getClass().getMethods()) {
            ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
            if (annotation != null) {
                // Keyed by method name only, so methods that share a name keep a single entry.
                actions.put(method.getName(), new MethodDescription(method, annotation.isAsyn()));
            }
        }
    }

    public boolean contains(String action) {
        return actions.containsKey(action);
    }

    public boolean isAsync(String action) {
        MethodDescription description = actions.get(action);
        return description != null && description.isAsyn;
    }

    public Object onSchemaCall(String callbackId, String action, String params) {
        MethodDescription description = actions.get(action);
        if (description == null) {
            return null;
        }
        try {
            // null comes back for an unknown action, a void or null-returning action, and any
            // failure. Failures include a signature other than (String, String) or an exception
            // inside the action, which is only printed.
            return description.method.invoke(this, callbackId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class MethodDescription {
        public Method method;
        public boolean isAsyn;

        public MethodDescription(Method method, boolean isAsyn) {
            this.method = method;
            this.isAsyn = isAsyn;
        }
    }
}
