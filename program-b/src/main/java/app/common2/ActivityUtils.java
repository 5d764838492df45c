/*
 * Static helpers for activities and bundles. One asks the component system to clear web cookies,
 * but only while the "ejs" plugin is enabled. One sets an OK result carrying a string extra. Two
 * copy JSON key/value pairs into a caller-supplied Bundle, and the array version passes each
 * element through the object version.
 */
package app.common2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * Does nothing unless the common info provider reports the "ejs" plugin enabled. The request
     * goes out as a named action with method=clearCookie and a null callback, so no outcome comes
     * back.
     */
    public static void clearWebCookie(Context context) {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        boolean webEnable = commonInfoProvider.pluginEnable("ejs");
        if (webEnable) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "clearCookie");
            String action = "ejs.provider.openNewPage";
            ComponentManager.getInstance().callActionByName(context, action, params, null);
        }
    }

    /**
     * activity 回传数据
     */
    public static void setResultData(Activity act,String resultData){
        // The caller reads the string back under the "resultData" extra. As with any setResult,
        // this must run before the activity finishes for the result to be delivered.
        Intent intent = new Intent();
        intent.putExtra("resultData", resultData);
        act.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Every element must be a JSONObject or the cast throws. All elements merge into the same
     * bundle, so a key repeated in a later element overwrites the earlier value.
     */
    public static Bundle jsonArrayToBundle(JSONArray array, Bundle bundle) throws JSONException {
        if (array == null || bundle == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            jsonToBundle((JSONObject)array.get(i), bundle);
        }
        return bundle;
    }

    public static Bundle jsonToBundle(JSONObject json, Bundle bundle) throws JSONException {
        if (json == null || bundle == null) {
            return null;
        }
        for (Iterator it = json.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            Object value = json.get(key);
            // Each value is stored under the boxed type org.json produced. Nested objects, arrays
            // and JSONObject.NULL fall to the last branch and are stored as their toString text.
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                bundle.putString(key, value.toString());
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
