package com.belrebex.core.utils.htjy.utils;

import android.content.Context;

import com.belrebex.core.utils.htjy.conf.RequestUrlConfig;
import com.belrebex.core.utils.htjy.listener.HttpCallBack;

import java.util.Map;

/**
 * Each method builds the form map for one endpoint and posts it through commonRequest, never with
 * a jwtToken.
 */
public class SccaAuthApi {/**
 * 解析二维码
 *
 * @param context  上下文
 * @param qrId     二维码信息
 * @param listener 回调函数
 */
public static void parseQrcode(Context context, String qrId,
                               HttpCallBack listener) {
    // A null qrId is sent as an empty string, since initMap swaps null values for "".
    Map<String, String> map = SccaAuthSdkUtils.initMap("qrId", qrId);
    commonRequest(RequestUrlConfig.PARSE_QRCODE_URL, context, map, listener);
}

/**
 * 二维码扫描结果通知
 *
 * @param context  上下文
 * @param qrId     二维码
 * @param result   扫码结果:false/true
 * @param message  错误信息
 * @param listener 返回值
 */
public static void qRScanOver(Context context, String qrId,
                              String result, String message, HttpCallBack listener) {
    // result travels as text, e.g. "true" or "false".
    Map<String, String> map = SccaAuthSdkUtils.initMap("qrId", qrId, "result",
            result, "message", message);
    commonRequest(RequestUrlConfig.QRCODE_SCAN_RESULT_NOTIFY_URL, context, map, listener);
}

/**
 * 人脸比对
 *
 * @param context       上下文
 * @param userName      员工真实名
 * @param idType        证件类型
 * @param idNo          证件号码
 * @param personPhotoUrl 人脸验证照片
 * @param httpCallBack      返回函数
 */
public static void faceMatchNational(Context context, String userName, String idType,
                                     String idNo, String personPhotoUrl, HttpCallBack httpCallBack) {
    // The server key "username" carries the real name here, and personPhotoUrl is sent as
    // "personPhoto".
    Map<String, String> map = SccaAuthSdkUtils.initMap("username", userName, "idType", idType, "idNo", idNo,
            "personPhoto", personPhotoUrl);
    commonRequest(RequestUrlConfig.FETCH_MATCH_NATIONAL_URL, context, map, httpCallBack);
}

/**
 * 人证核验
 */
public static void faceAuth(Context context, String phone, String idCard, String realName,
                            String idCardPhotoSide, String idCardPhotoBack, String personPhoto,
                            HttpCallBack httpCallBack) {
    // Keys must match the server's form field names exactly.
    Map<String,String>map=SccaAuthSdkUtils.initMap(
            "phone", phone,
            "idCard", idCard,
            "realName", realName,
            "idCardPhotoSide", idCardPhotoSide,
            "idCardPhotoBack", idCardPhotoBack,
            "personPhoto",personPhoto);
    commonRequest(RequestUrlConfig.FACE_AUTH_URL, context, map, httpCallBack);
}

/**
 * 身份证识别
 *
 * @param context      上下文
 * @param idCardImgUrl 网络图片
 * @param cudTimestamp 当前时间戳
 * @param httpCallBack 回调
 */
public static void idcardOcr(Context context, String idCardImgUrl, String cudTimestamp,
                             HttpCallBack httpCallBack) {
    // The timestamp is sent under the key "curMilSecond".
    Map<String, String> map = SccaAuthSdkUtils.initMap("idCardImg", idCardImgUrl, "curMilSecond", cudTimestamp);
    commonRequest(RequestUrlConfig.IDCARD_OCR_URL, context, map, httpCallBack);
}

/**
 * 公共请求
 *
 * @param url          请求url
 * @param context      上下文
 * @param map          参数
 * @param httpCallBack 请求回调
 */
public static void commonRequest(RequestUrlConfig url, Context context, Map<String, String> map,
                                 HttpCallBack httpCallBack) {
    // context is handed on to doPost, which does not read it.
    HttpUtils.doPost(map, url, httpCallBack,context);
}

/**
 * 用户名登录
 *
 * @param context      上下文
 */
public static void userNameLogin(Context context, String phone, String password, HttpCallBack httpCallBack) {
    // The phone number is sent under the key "username".
    Map<String, String> map = SccaAuthSdkUtils.initMap("username", phone, "password", password);
    commonRequest(RequestUrlConfig.USER_NAME_LOGIN_URL, context, map, httpCallBack);
}

}
