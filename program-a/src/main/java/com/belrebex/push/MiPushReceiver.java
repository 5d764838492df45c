/*
 * Handles Xiaomi push events: a tapped notification's JSON content becomes arguments for
 * ImService.startPushActivity, and a successful registration saves the returned id under
 * "xiaomi_push_regid". Pass-through messages, arrival notices and command results are ignored.
 */
package com.belrebex.push;

import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.router.service.ImService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米转发Receiver
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String content = message.getContent();
        LogUtil.e("MiPushReceiver", "onNotificationMessageClicked---" + content);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            // The opt getters do not throw for absent keys: a missing type gives 0 and a missing
            // string gives an empty string, so content such as {"type":2} still opens with empty
            // from, name and extra.
            int type = jsonObject.optInt("type");
            String from = jsonObject.optString("from");
            String name = jsonObject.optString("name");
            String extra = jsonObject.optString("extra");
            // The service is looked up under the key "app" and may be null, in which case the
            // click does nothing.
            ImService service = Router.getService(ImService.class, "app");
            if (service != null) {
                service.startPushActivity(context, type, from, name, extra);
            }
        } catch (JSONException e) {
            // Content that is not valid JSON still opens the push screen, with type 0 and empty
            // strings, the same values an empty JSON object would yield.
            ImService service = Router.getService(ImService.class, "app");
            if (service != null) {
                service.startPushActivity(context, 0, "", "", "");
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the registration id; with no arguments it is null,
        // and null is what gets passed to putString.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 counts as success; any other code just logs the reason.
            if (message.getResultCode() == 0L) {
                SharePrefsManager.getCommonInstance().putString("xiaomi_push_regid", cmdArg1);
                LogUtil.e("MiPushReceiver", "onReceiveRegisterResult register push xiaomi success---" + cmdArg1);
            } else {
                LogUtil.e("MiPushReceiver", "onReceiveRegisterResult register push xiaomi fail---" + message.getReason());
            }
        }
    }
}
