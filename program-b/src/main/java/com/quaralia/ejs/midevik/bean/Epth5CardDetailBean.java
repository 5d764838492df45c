/*
 * Card variant of the app detail, filled from JSON through Gson field names and read through
 * IEpth5DetailBean. Its generic getters map card fields onto app terms: the guid and name come
 * from cardguid and cardname, and the appid is appkey. Text flags become booleans by exact match,
 * and clone gives each copy its own params map.
 */
package com.quaralia.ejs.midevik.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Objects;

/**
 * 描述：云卡片信息
 **/
public class Epth5CardDetailBean implements IEpth5DetailBean {

    /**
     * Fields without an initializer start as null, unlike isv, isisv and params, which start
     * empty.
     */
    public String minih5type;
    public String cardguid;
    public String cardname;
    public String downloadurl;
    public String updatetype;

    /**
     * 原始key
     */
    public String appkey;

    public String appkeyalias;

    @SerializedName("isv")
    public String isv = "";
    /**
     * 是否是云卡片，1是云卡片、0不是云卡片
     */
    @SerializedName("isisv")
    public String isisv = "";

    @SerializedName("params")
    public HashMap<String, String> params = new HashMap<>();

    public String version;
    public String md5;

    public void setMinih5type(String minih5type) {
        this.minih5type = minih5type;
    }

    public void setCardguid(String cardguid) {
        this.cardguid = cardguid;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setUpdatetype(String updatetype) {
        this.updatetype = updatetype;
    }

    @Override
    public String getMinih5type() {
        return minih5type;
    }

    @Override
    public String getAppguid() {
        // The card guid stands in as the guid of the shared interface.
        return cardguid;
    }

    @Override
    public String getName() {
        return cardname;
    }

    public String getCardguid() {
        return cardguid;
    }

    public String getCardname() {
        return cardname;
    }

    @Override
    public String getDownloadUrl() {
        return downloadurl;
    }

    public String getUpdatetype() {
        return updatetype;
    }

    public String getAppkey() {
        return appkey;
    }

    /**
     * This is true only for exactly "realtime"; null, "background" or "Realtime" give false.
     */
    @Override
    public boolean updateNow() {
        return TextUtils.equals(updatetype, "realtime");
    }

    /**
     * The appid is the original appkey, not appkeyalias, so Epth5Bean.getAppid reports appkey for
     * a card.
     */
    @Override
    public String getAppid() {
        return appkey;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取是否是云卡片
     */
    @Override
    public boolean getIsisv() {
        // Only the exact string "1" yields true; "0", "" and null yield false.
        return TextUtils.equals("1", isisv);
    }

    @Override
    public String getIsv() {
        return isv;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public String getAppkeyalias() {
        return appkeyalias;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a card detail never equals an Epth5DetailBean, even one
        // holding the same values.
        if (o == null || Epth5CardDetailBean.class != o.getClass()) return false;
        Epth5CardDetailBean that = (Epth5CardDetailBean) o;
        // appkeyalias is neither compared nor hashed, so two cards that differ only in alias are
        // equal, although toString prints the alias.
        return Objects.equals(minih5type, that.minih5type) && Objects.equals(cardguid, that.cardguid) && Objects.equals(cardname, that.cardname) && Objects.equals(downloadurl, that.downloadurl) && Objects.equals(updatetype, that.updatetype) && Objects.equals(appkey, that.appkey) && Objects.equals(isv, that.isv) && Objects.equals(isisv, that.isisv) && Objects.equals(params, that.params) && Objects.equals(version, that.version) && Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(minih5type, cardguid, cardname, downloadurl, updatetype, appkey, isv, isisv, params, version, md5);
    }

    @Override
    public String toString() {
        return "Epth5CardDetailBean{" +
                "minih5type='" + minih5type + '\'' +
                ", cardguid='" + cardguid + '\'' +
                ", cardname='" + cardname + '\'' +
                ", downloadurl='" + downloadurl + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", appkey='" + appkey + '\'' +
                ", isv='" + isv + '\'' +
                ", isisv='" + isisv + '\'' +
                ", params=" + params +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                ", appkeyalias=" + appkeyalias + '\'' +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = super.clone();
        if (o instanceof Epth5CardDetailBean) {
            Epth5CardDetailBean c = (Epth5CardDetailBean) o;
            // super.clone copies fields by reference. A fresh HashMap with the same entries lets
            // the copy's params change without touching the source, while the String values stay
            // shared.
            if (params != null) {
                c.params = new HashMap<>(params);
            }
        }
        return o;
    }
}
