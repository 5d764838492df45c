// Part of the stand-in for the MSK certificate SDK (its own classes are not in the tree; no registry serves them).
package cn.com.torromex.sdk.msk;

/**
 * 接口配置
 */
public class Config {
    private String companyId;
    private String companySecretKey;
    private String appId;
    private String appSecret;
    private String applyCertUrl;

    public Config(String companyId, String companySecretKey, String appId, String appSecret, String applyCertUrl, String extra) {
        this.companyId = companyId;
        this.companySecretKey = companySecretKey;
        this.appId = appId;
        this.appSecret = appSecret;
        this.applyCertUrl = applyCertUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanySecretKey() {
        return companySecretKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApplyCertUrl() {
        return applyCertUrl;
    }
}
