/*
 * Standalone conversions between Gson trees, org.json objects, string arrays and typed lists, plus
 * safe reads of string fields. Failures are printed and turned into null, "" or the caller's
 * fallback rather than thrown.
 */
package app.common2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getErrorMessage(JsonObject jObject) {
        // Returns "" when "error" is absent, JSON null or an empty string.
        if (jObject.has("error") && !jObject.get("error").isJsonNull()) {
            String data = jObject.get("error").getAsString();
            if (!TextUtils.isEmpty(data)) {
                return data;
            }
        }
        return "";
    }

    public static JSONObject toOrgJsonObject(JsonObject json) {
        if (json == null) {
            return null;
        }
        // The conversion goes through text, so null is returned both for a null input and when
        // org.json rejects the string.
        String jsonStr = json.toString();
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将JSONArray 转换为 String数组
     */
    public static String[] toStringArray(JSONArray jsonArray, String[] array) {
        // The passed array comes back unchanged only when jsonArray is null. Otherwise a new array
        // of the JSON array's length is built.
        if (jsonArray == null) {
            return array;
        }
        try {
            array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                array[i] = jsonArray.optString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static List toList(JsonArray jsonArray, Class<?> clz) {
        Gson gson = new Gson();
        // This builds the runtime type ArrayList<clz>, so Gson creates elements of clz instead of
        // generic maps.
        Type listType = TypeToken.getParameterized(ArrayList.class, clz).getType();
        return gson.fromJson(jsonArray, listType);
    }

    public static String getStringValue(JsonObject object, String key) {
        String value = null;
        try {
            // A missing key gives null. A JSON null value is a JsonNull, whose getAsString throws;
            // that is caught, so null is returned there too.
            if (object != null && object.get(key) != null) {
                value = object.get(key).getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
