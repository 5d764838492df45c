/*
 * Static helpers shared by the SDK screens and its request layer: navigation, toasts and dialogs,
 * input checks, building request parameter maps, JSON access and masking of personal data for
 * display. initMap produces the form maps that requests post, and createXHawkClient builds the
 * device header that HttpUtils attaches to every request. None of the methods keeps state except
 * the shared smsSendStatus map.
 */
package com.belrebex.core.utils.htjy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: SCCA SDK 工具类
 */

public class SccaAuthSdkUtils {

    /**
     * A single process-wide map, not synchronized, visible to every caller through the static
     * field.
     */
    public static Map<String, Boolean> smsSendStatus = new HashMap<>();// 短信发送提示

    /**
     * 跳转页面
     *
     * @param context  上下文
     * @param activity 跳转页面
     */
    public static void startActivity(Context context, Class<? extends Activity> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    /**
     * 提示函数
     *
     * @param message 提示信息
     * @param context 上下文
     */
    public static void toast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

    }

    /**
     * 构造 map
     *
     * @param items key and value
     * @return Map<String, String>
     */
    public static Map<String, String> initMap(String... items) {
        Map<String, String> params = new HashMap<>();
        // Keys and values alternate, so an odd count cannot be paired and is rejected before any
        // put.
        if (items.length % 2 != 0) throw new RuntimeException("参数错误!");
        for (int i = 0; i < items.length; i++) {
            // Null values become empty strings, and a repeated key keeps its last value; for
            // example, ("a","1","b",null) gives {a=1, b=""}.
            params.put(items[i], items[i + 1] == null ? "" : items[i + 1]);
            // Together with the loop's i++, this advances two places per pass, onto the next key.
            i += 1;
        }
        return params;
    }

    public static boolean isAnyBlank(String... items) {
        for (String item : items) {
            if (TextUtils.isEmpty(item)) return true;
        }
        return false;
    }

    /**
     * 验证edit 不为空
     *
     * @param context   上下文
     * @param editTexts 需要检查的 edit
     * @return 是否全部不为空
     */
    public static boolean checkEditTextEmpty(Context context, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                // The field's hint text is used as the toast message, so each hint should read as
                // a prompt; checking stops at the first empty field.
                toast(editText.getHint().toString(), context);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为手机号码(src长度是否为11，和手机的头字母是否为1)
     * <p>
     *
     * @param src 原字符串
     * @return 是否为手机号码
     */
    public static boolean isPhone11Num(String src) {
        // Checks only the length and the first character; for example, "13800000000" passes and
        // "23800000000" does not.
        return  src.length() == 11 && src.startsWith("1");
    }

    /**
     * 获取 状态栏高度
     *
     * @param context 上下文
     * @return Height
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources
                .getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 显示警告框
     *
     * @param message 信息
     * @param title   标题
     * @param button  提示按钮
     */
    public static void showAlertDialog(String message, String title, String button, Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        android.app.AlertDialog alertDialog = builder.setTitle(title)
                .setMessage(message).setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * 创建 X-Hawk-Client
     *
     * @return X-Hawk-Client
     */
    public static String createXHawkClient() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The device info is packed as {"serial",
            // "os":{"version","type":"MANUFACTURER(MODEL)"}, "app":{"version":"1.0"}}.
            jsonObject.put("serial", Build.SERIAL);

            JSONObject osObject = new JSONObject();
            osObject.put("version", Build.VERSION.RELEASE);
            osObject.put("type", Build.MANUFACTURER.concat("(" + Build.MODEL + ")"));
            jsonObject.put("os", osObject);

            JSONObject appObject = new JSONObject();
            appObject.put("version", "1.0");
            jsonObject.put("app", appObject);

            byte[] bytes = jsonObject.toString().getBytes("UTF-8");
            // NO_WRAP keeps the Base64 text on one line, since a line break is not allowed inside
            // an HTTP header value.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure yields an empty string, so the request still goes out with an empty
            // X-Hawk-Client header.
            return "";
        }
    }

    /**
     * 创建 json 对象
     *
     * @param code 错误码
     * @param msg  消息
     * @return JSONObject
     */
    public static JSONObject makeJsonObject(String code, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    /**
     * to get json string
     *
     * @param jsonName   jsonName
     * @param jsonObject jsonObject
     * @return String
     */
    public static String getJsonString(String jsonName, JSONObject jsonObject) {
        try {
            // optString returns an empty string for a missing key; the catch turns a null
            // jsonObject into an empty string as well.
            return jsonObject.optString(jsonName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * to get JsonObject
     *
     * @param jsonName   jsonName
     * @param jsonObject jsonObject
     * @return JSONObject
     */
    public static JSONObject getJSONObject(String jsonName, JSONObject jsonObject) {
        try {
            // Returns null both when the key is missing or not an object and when jsonObject
            // itself is null.
            return jsonObject.optJSONObject(jsonName);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 真实姓名打码, 保留首字
     * @param realName 原 真实姓名
     * @return 姓名*
     */
    public static String realNameD(String realName) {
        if (TextUtils.isEmpty(realName)) return "";
        StringBuffer stringBuffer = new StringBuffer();
        // Keeps the first character and adds one asterisk for each remaining character, so "张三丰"
        // becomes "张**".
        stringBuffer.append(realName.substring(0, 1));
        for (int i = 1; i < realName.length(); i ++) {
            stringBuffer.append("*");
        }
        return stringBuffer.toString();

    }
    /**
     * 手机号打码, 第4-7位替换为 **** */
    public static String phoneNumberD(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return phoneNumber;
        // Masks digits four to seven of each run of eleven digits, so "13812345678" becomes
        // "138****5678"; input with no such run comes back unchanged.
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 身份证号码打码
     * 长度小于12 保留前3位, 否则保留前4位
     * 保留后4位, 中间替换为 **********
     */
    public static String idNumberD(String idNo) {
        if (TextUtils.isEmpty(idNo)) return idNo;
        // Numbers shorter than 12 characters keep 3 leading characters, all others keep 4.
        int notDisplach = (idNo.length() < 12) ? 3 : 4;
        // The greedy middle group leaves exactly the last four characters, and the middle always
        // becomes ten asterisks whatever its length. For example, an 18-character number keeps 4 +
        // 4 characters, and a value shorter than prefix plus four does not match and is returned
        // unchanged.
        return idNo.replaceAll("(.{" + notDisplach + "})(.*)(.{4})", "$1**********$3");
    }
}
