// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the dispatcher that MiniController extends. It finds the ActionAnnotation methods by reflection and
// calls them by action name; the SDK's own page engine is not reproduced.
package com.belrebex.minisinglesdk.coreinterface;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BaseController {
    protected Map<String, MethodDescription> actions = new HashMap<>();
    protected int appId;

    public BaseController(Activity context, WebView webView) {
        for (Method method : getClass().getMethods()) {
            ActionAnnotation annotation = method.getAnnotation(ActionAnnotation.class);
            if (annotation == null) {
                com.belrebex.core.common.jsbridge.ActionAnnotation h5Annotation = method.getAnnotation(com.belrebex.core.common.jsbridge.ActionAnnotation.class);
                if (h5Annotation != null) {
                    actions.put(method.getName(), new MethodDescription(method, h5Annotation.isAsyn()));
                }
            } else {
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
