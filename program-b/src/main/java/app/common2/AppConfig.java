/*
 * Deprecated process-wide configuration holder, built lazily by getInstance. Its constructor fills
 * each field from the ConfigStore key-value store or from string resources. When the
 * show_change_platform resource is "1", values saved in the store override the resource defaults
 * for the app key, platform URL, platform type and security type. The chosen security type decides
 * which stored keys build the SecurityParam. The login flag, user info and password setters also
 * write to the store, while the token, URL, type and version setters change memory only.
 */
package app.common2;

import android.text.TextUtils;
import android.util.Base64;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.business.R;

import app.common.AppContext;
import app.common.ConfigStore;
import app.storage.FrameDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用全局配置/数据管理
 * 提供登录信息，安全参数传递
 * @deprecated
 */
@Deprecated
public class AppConfig {
    public static AppConfig instance;

    public String appKey;                                        //应用对应的key
    public String businessRestUrl;                    //业务rest接口根地址
    public String platformUrl;                        //平台根地址
    public String platformType;                    //接入平台类型
    public String platformVersion;                    //接入平台版本号
    public boolean forceUpdate = false;            //应用是否强制更新，true为强制，否则为选择性更新
    public String securityType;                    //接入平台的安全类型
    public boolean enabled = true;                    //应用的启用状态
    public boolean loggedIn;                        //登录状态，设置后会持久化到key_isLogin

    public SecurityParam securityParam;            //安全插件接口需要的参数
    public JSONObject userToken;                    //帐号令牌，setter中无持久化
    public JSONObject userInfo;                    //用户信息，setter中持久化
    public String userPassword;

    public boolean showChangePlatform = false;                //显示选择平台接口
    /**
     * getHeaders returns this same map, so any change a caller makes is seen by every user of the
     * singleton.
     */
    public Map<String, String> headers = new HashMap<>();

    /**
     * Order matters here. initShowChangePlatform runs first because the later loaders check
     * showChangePlatform, and initSecurityType must precede initNetworkConfig because
     * initSecurityParam parses securityType. ConfigStore.instance and the application context must
     * already exist.
     */
    public AppConfig() {
        initShowChangePlatform();
        initUserToken();
        initPlatformUrl();
        initAppKey();
        initPlatformVersion();
        initAppKeyFromResources();
        initPlatformType();
        initSecurityType();
        initLoginState();
        initUserInfo();
        initUserPassword();
        initNetworkConfig();
    }

    /**
     * Resolves the client id with the same override rule as initAppKeyFromResources, but writes it
     * to "oauth-client-id" in the store and never sets the appKey field.
     */
    public final void initAppKey() {
        String envJson = "";
        if (showChangePlatform) {
            envJson = ConfigStore.instance.getString("key_AppKey");
        }
        if (TextUtils.isEmpty(envJson)) {
            envJson = AppContext.getApplication().getString(R.string.app_key);
        }
        ConfigStore.instance.putString("oauth-client-id", envJson);
    }

    public final void initPlatformType() {
        // The fields are null during construction, so the lookup always runs then. Later calls
        // keep a non-empty value unless switching is on, in which case a non-empty stored
        // key_PlatformType wins over the platform resource.
        if (TextUtils.isEmpty(platformType) || showChangePlatform) {
            String envJson = "";
            if (showChangePlatform) {
                envJson = ConfigStore.instance.getString("key_PlatformType");
            }
            if (TextUtils.isEmpty(envJson)) {
                envJson = AppContext.getApplication().getString(R.string.platform);
            }
            platformType = envJson;
        }
    }

    public final void initPlatformUrl() {
        if (TextUtils.isEmpty(platformUrl) || showChangePlatform) {
            String envJson = "";
            if (showChangePlatform) {
                envJson = ConfigStore.instance.getString("key_PlatformURL");
            }
            if (TextUtils.isEmpty(envJson)) {
                envJson = AppContext.getApplication().getString(R.string.platform_url);
            }
            platformUrl = envJson;
        }
    }

    public final void initPlatformVersion() {
        // Unlike the other loaders, this has no resource fallback, so the version is whatever the
        // store holds.
        platformVersion = ConfigStore.instance.getString("key_PlatformVersion");
    }

    public final void initSecurityType() {
        if (TextUtils.isEmpty(securityType) || showChangePlatform) {
            String envJson = "";
            if (showChangePlatform) {
                envJson = ConfigStore.instance.getString("key_SecurityType");
            }
            if (TextUtils.isEmpty(envJson)) {
                envJson = AppContext.getApplication().getString(R.string.security_type);
            }
            securityType = envJson;
        }
    }

    /**
     * Builds the parameter array from the security type. Type 1 gives two entries from key1 and
     * key2, type 2 gives one entry holding the stored SM2 public key, and any other value passes a
     * null array.
     */
    public final void initSecurityParam() {
        int securityType = StringUtils.toInt(this.securityType);
        String[] paramString = null;
        if (securityType == 1) {
            paramString = new String[]{"", ""};
            // key1 is Base64-decoded and reversed. key2 is Base64-decoded, parsed as a long and
            // reduced by a fixed constant. Any failure, such as bad Base64 or non-numeric text,
            // resets both entries to "" so no half-filled array is passed on.
            try {
                String key1 = ConfigStore.instance.getString("key1");
                String key11 = new String(Base64.decode(key1, Base64.DEFAULT));
                String key12 = new StringBuilder(key11).reverse().toString();
                paramString[0] = key12;

                String key2 = ConfigStore.instance.getString("key2");
                String key21 = new String(Base64.decode(key2, Base64.DEFAULT));
                long key22 = Long.parseLong(key21) - 2018l;
                paramString[1] = key22 + "";
            } catch (Exception e) {
                e.printStackTrace();
                paramString[0] = "";
                paramString[1] = "";
            }
        } else if (securityType == 2) {
            paramString = new String[1];
            //SM2公钥
            String key = ConfigStore.instance.getString("sm2-public-key");
            paramString[0] = key;
        }
        securityParam = new SecurityParam(securityType, paramString);
    }

    public final void initShowChangePlatform() {
        int changePlatformRid = ResManager.getStringInt("show_change_platform");
        // A zero id means the resource is absent, so switching stays off. Otherwise only the exact
        // text "1" turns it on.
        if (changePlatformRid == 0) {
            showChangePlatform = false;
        } else {
            showChangePlatform = TextUtils.equals(
                    AppContext.getApplication().getString(changePlatformRid), "1");
        }
    }

    /**
     * 从配置文件中读取认证信息
     */
    public final void initUserToken() {
        String envJson = ConfigStore.instance.getString("key_userToken");
        // An empty stored token, or malformed JSON (which is logged), leaves userToken null.
        // getUserToken later replaces that null with an empty object.
        if (!TextUtils.isEmpty(envJson)) {
            try {
                userToken = new JSONObject(envJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void initUserInfo() {
        // Loads only when no user info is held yet. An empty stored string gives an empty object,
        // while malformed JSON is logged and leaves the field unchanged.
        if (userInfo == null || TextUtils.isEmpty(userInfo.toString())) {
            String userInfoStr = ConfigStore.instance.getString("key_userInfo");
            try {
                userInfo = TextUtils.isEmpty(userInfoStr) ? new JSONObject() : new JSONObject(userInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void initUserPassword() {
        userPassword = ConfigStore.instance.getString("key_userPwd");
    }

    public void initNetworkConfig() {
        initBusinessRestUrl();
        initSecurityParam();
    }

    public final void initBusinessRestUrl() {
        String businessUrl = ConfigStore.instance.getString("business-rest-url");
        businessRestUrl = businessUrl;
    }

    public final void initLoginState() {
        // Only the exact stored string "1" counts as logged in, which matches what setLoggedIn
        // writes.
        loggedIn = "1".equals(ConfigStore.instance.getString("key_isLogin"));
    }

    /**
     * The whole check runs under the class lock, so concurrent first callers still build a single
     * instance.
     */
    public static AppConfig getInstance() {
        synchronized (AppConfig.class) {
            if (instance == null) {
            	synchronized (AppConfig.class) {
                	if (instance == null) {
						instance = new AppConfig();
					}
				}
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        ConfigStore.instance.putString("key_isLogin", loggedIn ? "1" : "0");
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Boolean isMessageAccessControl() {
        return TextUtils.equals("1", ConfigStore.instance.getString("msg-access-control"));
    }

    /**
     * 判断插件是否启用，多个插件名以"|"分隔时任意一个启用即可
     */
    public boolean isPluginEnabled(String pluginName) {
        // Names joined by "|" are checked in turn, and the first enabled one returns true. For
        // "a|b" the resources a_enable and then b_enable are read. A missing resource reads as ""
        // and counts as disabled.
        if (pluginName.contains("|")) {
            for (String name : pluginName.split("\\|")) {
                if (isPluginEnabled(name)) {
                    return true;
                }
            }
            return false;
        }
        return "1".equals(getStringResource(pluginName + "_enable"));
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBusinessRestUrl(String businessRestUrl) {
        this.businessRestUrl = businessRestUrl;
    }

    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setSecurityParam(SecurityParam securityParam) {
        this.securityParam = securityParam;
    }

    public void setSecurityType(String securityType) {
        this.securityType = securityType;
        initSecurityParam();
    }

    public void setUserToken(JSONObject userToken) {
        this.userToken = userToken;
    }

    public void setUserInfo(String userInfoStr) {
        // The raw text is stored even when it is not valid JSON, and null is stored as "". In
        // memory, empty or malformed input becomes an empty object.
        ConfigStore.instance.putString("key_userInfo", userInfoStr == null ? "" : userInfoStr);
        JSONObject userInfo = null;
        if (TextUtils.isEmpty(userInfoStr)) {
            userInfo = new JSONObject();
        } else {
            try {
                userInfo = new JSONObject(userInfoStr);
            } catch (JSONException e) {
                e.printStackTrace();
                userInfo = new JSONObject();
            }
        }
        this.userInfo = userInfo;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        ConfigStore.instance.putString("key_userPwd", userPassword);
    }

    /**
     * 重置隐私协议的状态,清空数据库的键值对,清空业务Rest接口地址
     */
    public void resetPrivacyState() {
        // Both values are read before clearKeyValues and written back afterwards, so they are put
        // back after the clear.
        String isAgree = ConfigStore.instance.getString("PrivacyisAgree");
        String platformurl = ConfigStore.instance.getString("platformurls");
        FrameDatabase.getInstance().clearKeyValues();
        ConfigStore.instance.putString("PrivacyisAgree", isAgree);
        ConfigStore.instance.putString("platformurls", platformurl);
        setBusinessRestUrl("");
    }

    /**
     * Clears the in-memory and stored token, the token time and the login flag, then the web
     * cookies. User info and the password are left in place.
     */
    public void logout() {
        loggedIn = false;
        userToken = null;
        ConfigStore.instance.putString("key_isLogin", "0");
        ConfigStore.instance.removeKey("key_userToken");
        ConfigStore.instance.removeKey("key_userGetTokenTime");
        ActivityUtils.clearWebCookie(AppContext.getApplication());
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 从字符串资源中取值
     */
    public String getStringResource(String rs) {
        //编译时生成的string int id
        int resId = ResManager.getStringInt(rs);
        return (resId != 0) ? AppContext.getApplication().getString(resId) : "";
    }

    public String  getBusinessRestUrl() {
        return businessRestUrl;
    }

    /**
     * Keeps platformUrl up to the slash before "/rest/" and appends url. For example,
     * "a/b/rest/v1" with "x" becomes "a/b/rest/v1/", the index is 3, and the result is "a/b/x".
     * Without "/rest/" the index is -1, the prefix is empty and url comes back alone.
     */
    public String getPlatformRoot(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String tempPlatformUrl = platformUrl;
        if (!tempPlatformUrl.endsWith("/")) {
            tempPlatformUrl += "/";
        }
        int index = tempPlatformUrl.indexOf("/rest/");
        return tempPlatformUrl.substring(0, index + 1) + url;
    }

    /**
     * 获取完整URL
     */
    public String resolveUrl(String url) {
        // Rewrites only relative, non-empty urls, and only while businessRestUrl is set. Anything
        // else is returned as given.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(businessRestUrl)
                && !url.startsWith("http://") && !url.startsWith("https://")) {
            String baseUrl = businessRestUrl;
            // For example, businessRestUrl "s/app/rest/v1" is cut to "s/app/", so url "img/p.png"
            // gives "s/app/img/p.png". If neither side has the joining slash, a "/" is inserted
            // between them.
            if (baseUrl.contains("/rest/")) {
                baseUrl = baseUrl.substring(0, baseUrl.indexOf("/rest/") + 1);
            }
            if (!baseUrl.endsWith("/") && !url.startsWith("/")) {
                url = "/" + url;
            }
            url = baseUrl + url;
        }
        return url;
    }

    public String getPhotoUrl() {
        return resolveUrl(getUserInfo().optString("photourl"));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String decodeValue(String encrypted) {
        return PluginConfig.getConfig(encrypted);
    }

    public SecurityParam getSecurityParam() {
        return securityParam;
    }

    public String getSecurityType() {
        return securityType;
    }

    public JSONObject getUserToken() {
        // Replaces null with a new empty object that is kept. Callers never get null, and their
        // edits stay on the singleton.
        return userToken == null ? (userToken = new JSONObject()) : userToken;
    }

    public JSONObject getUserInfo() {
        return userInfo == null ? (userInfo = new JSONObject()) : userInfo;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getFileUrl(String fileName) {
        // Drops the last seven characters of platformUrl, then appends the file path with the name
        // unencoded and an empty outname.
        return platformUrl.substring(0, platformUrl.length() - 7) + "file/getFile?" + "fileName=" + fileName + "&outname=";
    }

    public final void initAppKeyFromResources() {
        // Uses the same override rule as the other loaders, but looks app_key up through
        // ResManager. A zero id leaves appKey as "".
        if (TextUtils.isEmpty(appKey) || showChangePlatform) {
            String envJson = "";
            if (showChangePlatform) {
                envJson = ConfigStore.instance.getString("key_AppKey");
            }
            if (TextUtils.isEmpty(envJson)) {
                int appKeyRid = ResManager.getStringInt("app_key");
                if (appKeyRid != 0) {
                    envJson = AppContext.getApplication().getString(appKeyRid);
                }
            }
            appKey = envJson;
        }
    }
}
