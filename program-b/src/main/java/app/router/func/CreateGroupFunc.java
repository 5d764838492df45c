/*
 * Handles the /func/createGroup route: asks the IM plugin's provider for the login state, and when
 * it reports "1" opens the create-group page through the same plugin, passing the route's bundle
 * entries as strings. Both requests go through ComponentManager.callActionWithParams with the
 * plugin type from ImPluginManager. The second request is made inside the first one's response
 * callback, so it runs only after the state is known. A failure toasts the returned message; any
 * other state toasts the no-create-group string.
 */
package app.router.func;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.google.gson.JsonObject;

import app.common.AppContext;
import app.common2.ToastUtils2;
import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.util.ContextHelper;
import app.util.ImPluginManager;

import java.util.HashMap;
import java.util.Map;

@Func(path = "/func/createGroup")
public class CreateGroupFunc implements IFunc {
    @Override
    public void invoke(Object source, AbsMate meta, Bundle param) {
        Map<String, String> paramIsCreateMap = new HashMap<>(1);
        paramIsCreateMap.put("method", "getLoginState");
        Application application = AppContext.getApplication();
        ComponentManager.getInstance().callActionWithParams(application, ImPluginManager.getInstance().getPluginType(),
                "provider", "serverOperation", paramIsCreateMap, new ResponseCallback<JsonObject>() {

                    @Override
                    public void onFailure(int returnCode, String returnMsg, JsonObject data) {
                        ToastUtils2.showShortToast(returnMsg);
                    }

                    @Override
                    public void onResponse(JsonObject data) {
                        // Null data, a missing state key or any value other than "1" all fall to
                        // the else branch.
                        if (data != null && data.has("state") && TextUtils.equals(data.get("state").getAsString(), "1")) {
                            // The source is resolved only now; if it is not a Context, Fragment or
                            // View, nothing opens and no toast is shown.
                            Context context = ContextHelper.getContext2(source);
                            if (context == null) {
                                return;
                            }
                            // Null bundle values are skipped and the others go through toString; a
                            // bundle key named method overwrites goCreateGroup.
                            Map<String, String> paramMap = new HashMap<>(param.size() + 1);
                            paramMap.put("method", "goCreateGroup");
                            for (String key : param.keySet()) {
                                if (param.get(key) == null) {
                                    continue;
                                }
                                paramMap.put(key, param.get(key).toString());
                            }
                            // No callback is passed, so the outcome of openNewPage is not handled
                            // here.
                            ComponentManager.getInstance().callActionWithParams(context,
                                    ImPluginManager.getInstance().getPluginType(), "provider", "openNewPage", paramMap,
                                    null);
                        } else {
                            ToastUtils2.showShortToast(AppContext.getApplication().getBaseContext().getString(R.string.main_no_create_group));
                        }
                    }
                });
    }
}
