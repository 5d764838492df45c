/*
 * Holds an app detail as delivered in JSON, mapped by Gson field names and read through
 * IEpth5DetailBean. Every text field starts as "" and updatetype as "realtime", so a bean built
 * without data reports updateNow true. clone and copyFrom both yield a bean with the same values,
 * but only clone gives it its own params map.
 */
package com.quaralia.ejs.midevik.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Objects;

public class Epth5DetailBean implements IEpth5DetailBean {

    /**
     * 客户生成的guid
     */
    @SerializedName("appguid")
    public String appguid = "";

    /**
     * 应用类型
     */
    @SerializedName("minih5type")
    public String minih5type = "";

    @SerializedName("appid")
    public String appid = "";

    @SerializedName("version")
    public String version = "";

    /**
     * realtime:即开即用,background:后台更新,silent:非静默更新
     */
    @SerializedName("updatetype")
    public String updatetype = "realtime";

    public String getSource() {
        return source;
    }

    public String getDes() {
        return des;
    }

    @SerializedName("name")
    public String name = "";

    @SerializedName("icon")
    public String icon = "";

    @SerializedName("downloadurl")
    public String downloadUrl = "";

    @SerializedName("params")
    public HashMap<String, String> params = new HashMap<>();

    /**
     * 是否是可以更新的应用
     */
    @SerializedName("isv")
    public String isv = "";

    /**
     * 应用来源
     */
    @SerializedName("source")
    public String source = "";

    /**
     * 是否是可以做云卡片的应用，1是云卡片、0不是云卡片
     */
    @SerializedName("isisv")
    public String isisv = "";

    /**
     * The JSON key "desc" is stored in the field des.
     */
    @SerializedName("desc")
    public String des = "";

    @SerializedName("md5")
    public String md5 = "";

    /**
     * 前端使用的原始key
     */
    @SerializedName("appkeyalias")
    public String appkeyalias = "";

    @Override
    public String getMinih5type() {
        return minih5type;
    }

    @Override
    public String getAppguid() {
        return appguid;
    }

    @Override
    public String getAppid() {
        return appid;
    }

    /**
     * 获取更新类型
     */
    public String getUpdatetype() {
        return updatetype;
    }

    @Override
    public boolean updateNow() {
        // This is an exact, case-sensitive match. Only "realtime" counts as immediate;
        // "background", "silent" and any other text give false.
        return TextUtils.equals(updatetype, "realtime");
    }

    @Override
    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public boolean getIsisv() {
        // Only the exact string "1" yields true.
        return TextUtils.equals("1", isisv);
    }

    @Override
    public String getIsv() {
        return isv;
    }

    @Override
    public String getAppkeyalias() {
        return appkeyalias;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public void setAppkeyalias(String appkeyalias) {
        this.appkeyalias = appkeyalias;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = super.clone();
        if (o instanceof Epth5DetailBean) {
            Epth5DetailBean c = (Epth5DetailBean) o;
            if (params != null) {
                c.params = new HashMap<>(params);
            }
        }
        return o;
    }

    /**
     * Each field is copied over, except that params is taken by reference, so afterwards both
     * beans share one map and a change through either shows in the other. item must not be null.
     */
    public void copyFrom(Epth5DetailBean item) {
        this.appguid = item.appguid;
        this.appid = item.appid;
        this.version = item.version;
        this.updatetype = item.updatetype;
        this.minih5type = item.minih5type;
        this.name = item.name;
        this.icon = item.icon;
        this.downloadUrl = item.downloadUrl;
        this.isv = item.isv;
        this.isisv = item.isisv;
        this.source = item.source;
        this.des = item.des;
        this.md5 = item.md5;
        this.params = item.params;
        this.appkeyalias = item.appkeyalias;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means this never equals an Epth5CardDetailBean.
        if (o == null || Epth5DetailBean.class != o.getClass()) return false;
        Epth5DetailBean that = (Epth5DetailBean) o;
        // source and appkeyalias are left out of equals, hashCode and toString, so beans that
        // differ only in those count as equal.
        return Objects.equals(appguid, that.appguid)
                && Objects.equals(minih5type, that.minih5type)
                && Objects.equals(appid, that.appid)
                && Objects.equals(version, that.version)
                && Objects.equals(updatetype, that.updatetype)
                && Objects.equals(name, that.name)
                && Objects.equals(icon, that.icon)
                && Objects.equals(downloadUrl, that.downloadUrl)
                && Objects.equals(params, that.params)
                && Objects.equals(isv, that.isv)
                && Objects.equals(isisv, that.isisv)
                && Objects.equals(des, that.des)
                && Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appguid, minih5type, appid, version, updatetype, name, icon, downloadUrl, params, isv, isisv, des, md5);
    }

    @Override
    public String toString() {
        return "Epth5DetailBean{" +
                "appguid='" + appguid + '\'' +
                ", minih5type='" + minih5type + '\'' +
                ", appid='" + appid + '\'' +
                ", version='" + version + '\'' +
                ", updatetype='" + updatetype + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", params=" + params +
                ", isv='" + isv + '\'' +
                ", isisv='" + isisv + '\'' +
                ", des='" + des + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
