/*
 * Static request builders for the portal, login, update and log-upload endpoints. Each request
 * method asks HttpService for a PortalService bound to a base URL, fills a Gson JsonObject and
 * passes its string form to one PortalService call, returning that call's Observable. The base URL
 * comes from getPlatformRestUrl, getBusinessBaseUrl or getOauthRestUrl, and the SOA flag from
 * VersionUtils switches some endpoints and URLs. The request methods return null instead of an
 * Observable when no service is obtained, so callers must null-check before subscribing. The crash
 * and log uploads share one device-metadata payload and send a file as a multipart part; uploadLog
 * first writes that file through writeCrashFile.
 */
package app.api;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.util.VersionUtils;
import app.service2.ServiceLocator;
import app.common.AppContext;
import app.common.ConfigStore;
import app.common.util.DeviceInfo;
import app.common.util.ScreenUtils;
import app.common2.StorageDirs;
import app.logging.Logger;
import app.net.HttpService;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MobileApi {

    /**
     * Resolved once, when the class initializes, and shared by every method that needs the
     * platform type, app key or base URLs, so the provider must be registered with ServiceLocator
     * before this class is first touched.
     */
    public static final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * In SOA mode a non-empty loginId wins: loginId "" with a non-empty phoneNum goes to
     * sendSmsCode, and with both empty it falls through to return null. Outside SOA mode both
     * values go in one payload to getSmsCode.
     */
    public static Observable<BaseData<JsonObject>> loginByLoginIdOrPhone(String loginId, String phoneNum) {
        if (VersionUtils.isVersionSoa()) {
            if (!TextUtils.isEmpty(loginId)){
                return loginByLoginId(loginId);
            } else if (!TextUtils.isEmpty(phoneNum)) {
                return sendSmsCode(phoneNum);
            }
        } else {
            PortalService service = HttpService.get(getPlatformRestUrl(), PortalService.class);
            if (service != null) {
                JsonObject js = new JsonObject();
                js.addProperty("loginid", loginId);
                js.addProperty("phonenum", phoneNum);
                return service.getSmsCode(js.toString());
            }
        }
        return null;
    }

    /**
     * Sends the same platform and version payload as checkUpdate; only the endpoint differs,
     * checkAppUpdate here and checkGrayUpdate there.
     */
    public static Observable<BaseData<UpdateBean>> getAppUpdate() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("platform", commonInfoProvider.getPlatformType());
            js.addProperty("version", VersionUtils.getAppDir(AppContext.getApplication()));
            return service.checkAppUpdate(js.toString());
        } else {
            return null;
        }
    }

    public static Observable<BaseData<JsonObject>> getReleaseChannel() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        // The tag is read from the build configuration through VersionUtils. Only a String value
        // leads to a request; any other value, including null, logs a verbose message and returns
        // null.
        Object titleName = VersionUtils.getBuildConfigValue("titleName");
        if (service != null) {
            if (titleName instanceof String) {
                JsonObject js = new JsonObject();
                js.addProperty("tag", (String) titleName);
                js.addProperty("appversion", VersionUtils.getAppDir());
                return service.uploadAppDownloadTag(js.toString());
            } else {
                Logger.logVerbose(() -> "未获取到正确的发布渠道tag信息");
            }
        }
        return null;
    }

    /**
     * Returns null when file is null, even if a service was obtained, because the upload needs the
     * file part.
     */
    public static Observable<BaseData<String>> uploadCrashFile(File file) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String version = sdf.format(new Date());
            JsonObject js = new JsonObject();
            js.addProperty("deviceid", ScreenUtils.getDeviceId(AppContext.getApplication()));
            js.addProperty("devicemodel", Build.MODEL);
            js.addProperty("devicename", Build.DEVICE);
            js.addProperty("manufacturer", Build.MANUFACTURER);
            js.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
            if (DeviceInfo.isHarmonyOs()) {
                js.addProperty("systemname", "HarmonyOS");
            } else {
                js.addProperty("systemname", "Android");
            }
            // Fallback kept only if the reflective read below fails.
            String appversion = "8.2.2-sp6";
            try {
                // The class name is built from the runtime package name, so a BuildConfig under
                // another package, a missing VERSION_NAME field or a non-String value throws, gets
                // printed, and leaves the fallback in place.
                Class buildConfigClass = Class.forName(AppContext.getApplication().getPackageName() + ".BuildConfig");
                Field field = buildConfigClass.getDeclaredField("VERSION_NAME");
                appversion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            js.addProperty("appversion", appversion);
            js.addProperty("platform", commonInfoProvider.getPlatformType());

            if (file != null) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The metadata travels as its own form-data body holding Uri.encode of the JSON,
                // so braces and quotes arrive percent-encoded. The file goes in the "file" part
                // under its own file name.
                return service.uploadError(RequestBody.create(MediaType.parse("multipart/form-data"), Uri.encode(js.toString())), MultipartBody.Part.createFormData("file", file.getName(), body));
            }
        }
        return null;
    }

    /**
     * Sends the same metadata as uploadCrashFile, but builds the attachment from logMap's "log"
     * entry. A missing key makes writeCrashFile hit a NullPointerException inside its try and
     * return null, and an empty string yields zero bytes and null. Either way this method then
     * returns null.
     */
    public static Observable<BaseData<String>> uploadLog(Map<String, String> logMap) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            // The 17-character timestamp (year through milliseconds) becomes the file name, so two
            // logs written in the same millisecond go to the same file, and the later write
            // replaces the earlier one.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String version = sdf.format(new Date());
            JsonObject js = new JsonObject();
            js.addProperty("deviceid", ScreenUtils.getDeviceId(AppContext.getApplication()));
            js.addProperty("devicemodel", Build.MODEL);
            js.addProperty("devicename", Build.DEVICE);
            js.addProperty("manufacturer", Build.MANUFACTURER);
            js.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
            if (DeviceInfo.isHarmonyOs()) {
                js.addProperty("systemname", "HarmonyOS");
            } else {
                js.addProperty("systemname", "Android");
            }
            String appversion = "8.2.2-sp6";
            try {
                Class buildConfigClass = Class.forName(AppContext.getApplication().getPackageName() + ".BuildConfig");
                Field field = buildConfigClass.getDeclaredField("VERSION_NAME");
                appversion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            js.addProperty("appversion", appversion);
            js.addProperty("platform", commonInfoProvider.getPlatformType());
            String log = logMap.get("log");
            // The file is written to disk before the upload is subscribed, and nothing here
            // deletes it afterwards.
            File file = writeCrashFile(version, log);
            if (file != null) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                return service.uploadError(RequestBody.create(MediaType.parse("multipart/form-data"), Uri.encode(js.toString())), MultipartBody.Part.createFormData("file", file.getName(), body));
            }
        }
        return null;
    }

    /**
     * SOA mode switches both the base URL (business frame URL) and the endpoint
     * (checkShellSmsVerifyCode). Otherwise the platform URL and verifySms are used. The flag is
     * read twice, so it must not change between the reads.
     */
    public static Observable<BaseData<JsonObject>> verifyCode(String loginId, String verifyCode) {
        String baseUrl = getPlatformRestUrl();
        if (VersionUtils.isVersionSoa()) {
            baseUrl = getBusinessBaseUrl();
        }
        PortalService service = HttpService.get(baseUrl, PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("loginid", loginId);
            js.addProperty("verifycode", verifyCode);
            if (VersionUtils.isVersionSoa()) {
                return service.checkShellSmsVerifyCode(js.toString());
            } else {
                return service.verifySms(js.toString());
            }
        } else {
            return null;
        }
    }

    /**
     * Posts only the application guid, to the addMyApplication endpoint.
     */
    public static Observable<BaseData<JsonObject>> getApplicationInfo(String applicationGuid) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("applicationguid", applicationGuid);
            return service.addMyApplication(js.toString());
        } else {
            return null;
        }
    }

    /**
     * The uuid argument goes out under the key "code", and the password is sent as passed in. SOA
     * mode adds the "mbframe-version-soa" value from ConfigStore under the same key.
     */
    public static Observable<BaseData<JsonObject>> loginWithPassword(String loginId, String pwd, String uuid) {
        PortalService service = HttpService.get(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("loginid", loginId);
            js.addProperty("code", uuid);
            js.addProperty("password", pwd);
            js.addProperty("deviceinfo", ScreenUtils.getDeviceInfo());
            if (VersionUtils.isVersionSoa()) {
                js.addProperty("mbframe-version-soa", ConfigStore.INSTANCE.getString("mbframe-version-soa"));
            }
            return service.addReliableByDeviceCode(js.toString());
        } else {
            return null;
        }
    }

    /**
     * Unlike the upload methods, appversion here is the numeric version code from ScreenUtils, not
     * the VERSION_NAME string. The boolean becomes "1" or "0" in addloginlog.
     */
    public static Observable<BaseData<JsonObject>> reportDeviceInfo(boolean addLoginLog) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("deviceid", ScreenUtils.getDeviceId(AppContext.getApplication()));
            js.addProperty("devicemodel", Build.MODEL);
            js.addProperty("devicename", Build.DEVICE);
            js.addProperty("manufacturer", Build.MANUFACTURER);
            js.addProperty("systemversion", String.valueOf(Build.VERSION.SDK_INT));
            if (DeviceInfo.isHarmonyOs()) {
                js.addProperty("systemname", "HarmonyOS");
            } else {
                js.addProperty("systemname", "Android");
            }

            js.addProperty("appversion", String.valueOf(ScreenUtils.getAppVersionCode(AppContext.getApplication())));
            js.addProperty("ip", ScreenUtils.getIpAddress());

            js.addProperty("addloginlog", addLoginLog ? "1" : "0");
            return service.appHotStart(js.toString());
        } else {
            return null;
        }
    }

    /**
     * Uses the same SOA switch as verifyCode: the business frame URL with resetPassword, or the
     * platform URL with resetPwd. The verify code goes under "code".
     */
    public static Observable<BaseData<JsonObject>> resetPassword(String loginId, String verifyCode, String newPwd) {
        String baseUrl = getPlatformRestUrl();
        if (VersionUtils.isVersionSoa()) {
            baseUrl = getBusinessBaseUrl();
        }
        PortalService service = HttpService.get(baseUrl, PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("loginid", loginId);
            js.addProperty("code", verifyCode);
            js.addProperty("newpwd", newPwd);

            if (VersionUtils.isVersionSoa()) {
                return service.resetPassword(js.toString());
            } else {
                return service.resetPwd(js.toString());
            }
        } else {
            return null;
        }
    }

    /**
     * The version sent is the fixed string "8.2.0", not the installed app's version; getAppConfig
     * sends the same literal.
     */
    public static Observable<BaseData<JsonObject>> getLoginInfo(String loginId) {
        PortalService service = HttpService.get(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("deviceinfo", ScreenUtils.getDeviceInfo());
            js.addProperty("loginid", loginId);
            js.addProperty("version", "8.2.0");
            return service.checkLoginId(js.toString());
        } else {
            return null;
        }
    }

    /**
     * Sends only the new value, under "password", to the checkPassword endpoint.
     */
    public static Observable<BaseData<JsonObject>> changePassword(String newPwd) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("password", newPwd);
            return service.checkPassword(js.toString());
        } else {
            return null;
        }
    }

    /**
     * Posts the application guid to the delMyApplication endpoint.
     */
    public static Observable<BaseData<JsonObject>> getApplicationDetail(String applicationGuid) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("applicationguid", applicationGuid);
            return service.delMyApplication(js.toString());
        } else {
            return null;
        }
    }

    /**
     * The Crash directory is created before the content is checked, so empty content still leaves
     * the directory behind. StorageDirs.getBaseDir() is joined by plain concatenation and must
     * already end with a separator.
     */
    public static File writeCrashFile(String fileName, String content) {
        File crashFile;
        File fileDir = new File(StorageDirs.getBaseDir() + "Crash/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        try {
            // Uses the platform default charset. A null content throws here and is caught below,
            // so the method returns null.
            byte[] data = content.getBytes();

            if (data.length == 0) {
                return null;
            }

            // getPath drops the trailing slash of the directory, so fileName "X" yields the path
            // <baseDir>Crash/X.crash.
            crashFile = new File(fileDir.getPath() + "/" + fileName + ".crash");
            if (!crashFile.exists()) {
                crashFile.createNewFile();
            }

            // A new FileOutputStream without append truncates an existing file, so reusing a name
            // replaces its earlier content.
            FileOutputStream outputStream = new FileOutputStream(crashFile);
            outputStream.write(data);
            outputStream.close();

            return crashFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Page size and index are added as JSON numbers, not strings; the keyword goes under
     * "keyword".
     */
    public static Observable<BaseData<JsonObject>> searchApplications(int pageSize, int pageIndex, String keywords) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("pagesize", pageSize);
            js.addProperty("pageindex", pageIndex);
            js.addProperty("keyword", keywords);
            return service.getAllApplicationForSearch(js.toString());
        } else {
            return null;
        }
    }

    /**
     * The body is just "{}"; the server gets no parameters.
     */
    public static Observable<BaseData<JsonObject>> getPortals() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            return service.appQuickStart(js.toString());
        }
        return null;
    }

    /**
     * Sends the provider's app key and platform type along with the same fixed "8.2.0" version
     * string as getLoginInfo.
     */
    public static Observable<BaseData<JsonObject>> getAppConfig() {
        PortalService service = HttpService.get(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("appguid", commonInfoProvider.getAppKey());
            js.addProperty("platform", commonInfoProvider.getPlatformType());
            js.addProperty("version", "8.2.0");
            return service.getAppStartParams(js.toString());
        }
        return null;
    }

    // Cuts the business URL right after "/rest" and appends "/frame/".
    public static String getBusinessBaseUrl() {
        String businessUrl = commonInfoProvider.getBusinessRestUrl();
        if (!TextUtils.isEmpty(businessUrl)) {
            if (businessUrl.contains("/rest")) {
                // Only the first "/rest" counts: "/app/rest/mobile/" becomes "/app/rest" and then
                // "/app/rest/frame/". A URL without "/rest" keeps its full text, so one ending in
                // "/" gets "//frame/", and an empty URL gives "/frame/".
                businessUrl = businessUrl.substring(0, businessUrl.indexOf("/rest") + 5);
            }
        }
        businessUrl = businessUrl.concat("/frame/");
        return businessUrl;
    }

    /**
     * Sends the portal and tab guids to getCanOperateCard.
     */
    public static Observable<BaseData<JsonObject>> getTabCards(String portalGuid, String tabGuid) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("portalguid", portalGuid);
            js.addProperty("tabguid", tabGuid);
            return service.getCanOperateCard(js.toString());
        }
        return null;
    }

    public static Observable<BaseData<JsonObject>> addPortalCard(String portalGuid, CardDetailBean portalCard) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("portalguid", portalGuid);
            // A null card or a null card guid leaves portalcardguid out of the payload entirely.
            if (portalCard != null && portalCard.getCardguid() != null) {
                // A card guid that starts with the app_center string resource sends an empty
                // portalcardguid; any other card sends its row guid.
                if (portalCard.getCardguid().startsWith(AppContext.getApplication().getBaseContext().getString(R.string.app_center))) {
                    js.addProperty("portalcardguid", "");
                } else {
                    js.addProperty("portalcardguid", portalCard.getRowguid());
                }
            }
            return service.getMyApplication(js.toString());
        }
        return null;
    }

    /**
     * Sends the same portal and tab guids as getTabCards, but to getCardByPortalGuid.
     */
    public static Observable<BaseData<JsonObject>> getTabDetail(String portalGuid, String tabGuid) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("portalguid", portalGuid);
            js.addProperty("tabguid", tabGuid);
            return service.getCardByPortalGuid(js.toString());
        }
        return null;
    }

    /**
     * The payload is an empty JSON object.
     */
    public static Observable<BaseData<JsonObject>> getPortalSettings() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            return service.getDeviceCode(new JsonObject().toString());
        }
        return null;
    }

    /**
     * An unset value returns "", which getOauthClientInfo reads as "no OAuth server". Both "base"
     * and "base/" become "base/rest/".
     */
    public static String getOauthRestUrl() {
        String baseUrl = ConfigStore.INSTANCE.getString("oauth-rest-url");
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl + "rest/";
    }

    /**
     * Adds a trailing slash when it is missing, so paths resolve under the configured URL. The
     * provider must return a non-null URL, since endsWith is called on it directly.
     */
    public static String getPlatformRestUrl() {
        String url = commonInfoProvider.getPlatformRestUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    public static Observable<BaseData<JsonObject>> setDefaultPortal(String tabguid, String isPortal) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("tabguid", tabguid);
            // defaultPortal is sent only when isPortal is exactly "1"; any other value, including
            // null, omits the key.
            if (!TextUtils.isEmpty(isPortal) && TextUtils.equals(isPortal, "1")) {
                js.addProperty("defaultPortal", isPortal);
            }
            return service.getPortal(js.toString());
        }
        return null;
    }

    /**
     * The payload is an empty JSON object, sent to getTabList.
     */
    public static Observable<BaseData<JsonObject>> getAvailablePortals() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            return service.getTabList(new JsonObject().toString());
        }
        return null;
    }

    public static Observable<BaseData<Map<String, Object>>> getOauthClientInfo(String code) {
        PortalService service;
        String oauthUrl = getOauthRestUrl();
        // Without a configured OAuth URL the business frame URL is used instead
        if (TextUtils.isEmpty(oauthUrl)) {
            service = HttpService.post(getBusinessBaseUrl(), PortalService.class);
        } else {
            service = HttpService.post(oauthUrl, PortalService.class);
        }
        if (service != null) {
            JsonObject js = new JsonObject();
            // The code argument is sent as the OAuth client_id.
            js.addProperty("client_id", code);
            // The endpoint choice repeats the URL choice above, so getFrameUserAuthCode is only
            // called against the business frame URL and getUserAuthCode only against the OAuth
            // URL.
            if (TextUtils.isEmpty(oauthUrl)) {
                return service.getFrameUserAuthCode(js.toString());
            } else {
                return service.getUserAuthCode(js.toString());
            }
        }
        return null;
    }

    /**
     * Sends the same payload as getAppUpdate, but to the checkGrayUpdate endpoint.
     */
    public static Observable<BaseData<UpdateBean>> checkUpdate() {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("platform", commonInfoProvider.getPlatformType());
            js.addProperty("version", VersionUtils.getAppDir(AppContext.getApplication()));
            return service.checkGrayUpdate(js.toString());
        } else {
            return null;
        }
    }

    /**
     * The order list is added as one JSON string value, not as a nested array, so any JSON inside
     * it arrives escaped.
     */
    public static Observable<BaseData<JsonObject>> submitOrderResult(String orderList, String portalguid) {
        PortalService service = HttpService.post(getPlatformRestUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("portalguid", portalguid);
            js.addProperty("orderresult", orderList);
            return service.orderMyCard(js.toString());
        }
        return null;
    }

    /**
     * Always uses the business frame URL, whatever the SOA flag. In SOA mode loginByLoginIdOrPhone
     * calls it when loginId is empty.
     */
    public static Observable<BaseData<JsonObject>> sendSmsCode(String phoneNum) {
        PortalService service = HttpService.post(getBusinessBaseUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("phonenum", phoneNum);
            return service.sendShellSmsVerifyCodeMobile(js.toString());
        }
        return null;
    }

    /**
     * Also always uses the business frame URL. In SOA mode loginByLoginIdOrPhone calls it with a
     * non-empty loginId.
     */
    public static Observable<BaseData<JsonObject>> loginByLoginId(String loginId) {
        PortalService service = HttpService.post(getBusinessBaseUrl(), PortalService.class);
        if (service != null) {
            JsonObject js = new JsonObject();
            js.addProperty("loginid", loginId);
            return service.sendShellSmsVerifyCodeId(js.toString());
        }
        return null;
    }
}
