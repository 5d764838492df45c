/*
 * Pairs a URL with an app key and converts between the bean and a comma-joined string. toStrings
 * writes url,key and toBean splits that text back into a new bean. Both are instance methods that
 * ignore the receiver's own fields.
 */
package com.quaralia.app.bean;

/**
 * 平台地址和AppKey
 */
public class PlatFormBean {

    public String platFormUrl;
    public String appKey;

    public PlatFormBean(String platFormUrl,String appKey){

        this.platFormUrl = platFormUrl;
        this.appKey = appKey;
    }

    public PlatFormBean() {}

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatFormUrl() {
        return platFormUrl;
    }

    public void setPlatFormUrl(String platFormUrl) {
        this.platFormUrl = platFormUrl;
    }

    /**
     * 将String转换成PlatFormBean对象
     */
    public PlatFormBean toBean(String platFormString){

        // Needs a comma followed by non-empty text. For "a,b" the url is "a" and the key is "b".
        // For "a," split drops the trailing empty part, infos has length 1, and infos[1] throws
        // ArrayIndexOutOfBoundsException. Parts after the second are dropped.
        String[] infos = platFormString.split(",");
        String platFormUrl = infos[0];
        String appKey = infos[1];

        return new PlatFormBean(platFormUrl,appKey);
    }

    /**
     * 将PlatFormBean对象转换成String
     */
    public String toStrings(PlatFormBean platFormBean){

        return platFormBean.platFormUrl + "," + platFormBean.getAppKey();
    }
}
