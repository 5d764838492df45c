/*
 * Declares the Retrofit endpoints for login, portal and tab data, app center lists, user cards,
 * SMS verification, password reset, update checks and error upload. Unlike FrameService, paths
 * carry a module prefix such as mobilelogin/, system/, framepub/, appcenter/ or update/. The
 * client's base URL must therefore be the common root above those modules. Form endpoints send
 * their JSON as the single URL-encoded field params. Replies are mostly BaseData wrapping a
 * JsonObject; update checks are instead read into UpdateBean, auth codes into a Map, and the error
 * upload into a String.
 */
package app.api;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Several operations appear under more than one prefix. getUserAuthCode exists under common/ and
 * frame/. Password reset exists as framepub/personal_resetpassword_v8 and mobilelogin/resetpwd.
 * SMS codes are sent through framepub/ (by mobile or by id) and through mobilelogin/getsmscode.
 * The prefix alone decides which server module receives the call, since all resolve against one
 * base URL.
 */
public interface PortalService {
    //用户登陆
    @FormUrlEncoded
    @POST("mobilelogin/checkpassword")
    Observable<BaseData<JsonObject>> checkPassword(@Field("params") String params);

    //获取门户信息
    @FormUrlEncoded
    @POST("system/getportal")
    Observable<BaseData<JsonObject>> getPortal(@Field("params") String params);

    //获取用户权限标识(业务接口)
    @FormUrlEncoded
    @POST("common/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getUserAuthCode(@Field("params") String params);

    //获取用户权限标识(平台接口)
    @FormUrlEncoded
    @POST("frame/getUserAuthCode")
    Observable<BaseData<Map<String, Object>>> getFrameUserAuthCode(@Field("params") String params);

    //发送手机验证码
    @FormUrlEncoded
    @POST("framepub/personal_sendshellsmsverifycode_mobile_v8")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCodeMobile(@Field("params") String params);

    //获取系统启动参数
    @FormUrlEncoded
    @POST("system/appstartparams")
    Observable<BaseData<JsonObject>> getAppStartParams(@Field("params") String params);

    //获取我的应用
    @FormUrlEncoded
    @POST("appcenter/getmyapplicationfornative")
    Observable<BaseData<JsonObject>> getMyApplication(@Field("params") String params);

    /**
     * Posts params to mobilelogin/checkloginid under the same base URL as checkPassword and yields
     * the reply as a JsonObject inside BaseData.
     */
    @FormUrlEncoded
    @POST("mobilelogin/checkloginid")
    Observable<BaseData<JsonObject>> checkLoginId(@Field("params") String params);

    //app快速启动
    @FormUrlEncoded
    @POST("system/appquickstart")
    Observable<BaseData<JsonObject>> appQuickStart(@Field("params") String params);

    //完成【我的证件】
    @FormUrlEncoded
    @POST("usercard/ordermycard")
    Observable<BaseData<JsonObject>> orderMyCard(@Field("params") String params);

    //【我的证件】详情获取
    @FormUrlEncoded
    @POST("usercard/getcanoperatecard")
    Observable<BaseData<JsonObject>> getCanOperateCard(@Field("params") String params);

    //重置登录密码
    @FormUrlEncoded
    @POST("framepub/personal_resetpassword_v8")
    Observable<BaseData<JsonObject>> resetPassword(@Field("params") String params);

    // 获取应用中心全部应用列表
    @FormUrlEncoded
    @POST("appcenter/getallapplicationforsearch")
    Observable<BaseData<JsonObject>> getAllApplicationForSearch(@Field("params") String params);

    //获取证卡列表
    @FormUrlEncoded
    @POST("system/getcardbyprotalguid")
    Observable<BaseData<JsonObject>> getCardByPortalGuid(@Field("params") String params);

    //APP下载接口
    @FormUrlEncoded
    @POST("error/uploadappdownloadtag")
    Observable<BaseData<JsonObject>> uploadAppDownloadTag(@Field("params") String params);

    /**
     * Posts params to mobilelogin/addreliablebydevicecode. Compare getDeviceCode below, which asks
     * the same module for a device binding code, and DeviceRequests.registerDevice, which
     * registers a device through the frame service's addreliabledevice instead.
     */
    @FormUrlEncoded
    @POST("mobilelogin/addreliablebydevicecode")
    Observable<BaseData<JsonObject>> addReliableByDeviceCode(@Field("params") String params);

    //灰度更新
    @FormUrlEncoded
    @POST("update/checkgrayupdate")
    Observable<BaseData<UpdateBean>> checkGrayUpdate(@Field("params") String params);

    //发送手机验证码
    @FormUrlEncoded
    @POST("framepub/personal_sendshellsmsverifycode_id_v8")
    Observable<BaseData<JsonObject>> sendShellSmsVerifyCodeId(@Field("params") String params);

    //获取首页门户
    @FormUrlEncoded
    @POST("system/tablist")
    Observable<BaseData<JsonObject>> getTabList(@Field("params") String params);

    @Multipart
    @POST("error/uploaderror")
    Observable<BaseData<String>> uploadError(@Part("params") RequestBody params, @Part MultipartBody.Part file);

    //校验短信验证码
    @FormUrlEncoded
    @POST("mobilelogin/verifysmscode")
    Observable<BaseData<JsonObject>> verifySms(@Field("params") String params);

    //获取设备绑定码
    @FormUrlEncoded
    @POST("mobilelogin/getdevicecode")
    Observable<BaseData<JsonObject>> getDeviceCode(@Field("params") String params);

    //获取短信验证码
    @FormUrlEncoded
    @POST("mobilelogin/getsmscode")
    Observable<BaseData<JsonObject>> getSmsCode(@Field("params") String params);

    //删除我的应用
    @FormUrlEncoded
    @POST("appcenter/delmyapplication")
    Observable<BaseData<JsonObject>> delMyApplication(@Field("params") String params);

    //添加我的应用
    @FormUrlEncoded
    @POST("appcenter/addmyapplication")
    Observable<BaseData<JsonObject>> addMyApplication(@Field("params") String params);

    //检查APP版本更新
    @FormUrlEncoded
    @POST("update/checkappupdate")
    Observable<BaseData<UpdateBean>> checkAppUpdate(@Field("params") String params);

    //校验手机验证码
    @FormUrlEncoded
    @POST("framepub/personal_checkshellsmsverifycode_v8")
    Observable<BaseData<JsonObject>> checkShellSmsVerifyCode(@Field("params") String params);

    //app热启动
    @FormUrlEncoded
    @POST("mobilelogin/apphotstart")
    Observable<BaseData<JsonObject>> appHotStart(@Field("params") String params);

    //重置密码
    @FormUrlEncoded
    @POST("mobilelogin/resetpwd")
    Observable<BaseData<JsonObject>> resetPwd(@Field("params") String params);

}
