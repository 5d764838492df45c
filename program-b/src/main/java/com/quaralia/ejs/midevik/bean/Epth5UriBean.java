/*
 * Parses an app address string into its parts: the appid, a debug or workflow tag taken from the
 * host, the path, fragment and query, and a rebuilt index page. Only the h5 and local schemes give
 * a bean; any other input gives null. The fields are all Strings and a boolean, so the inherited
 * shallow clone gives an independent copy.
 */
package com.quaralia.ejs.midevik.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class Epth5UriBean implements Serializable, Cloneable {

    /**
     * 默认
     */
    public static final String INDEX_PAGE_NORMAL = "normal_indexPage";
    /**
     * 本地
     */
    @Deprecated
    public static final String INDEX_PAGE_LOCAL = "local_indexPage";

    /**
     * 应用id
     */
    public String appid = "";


    public boolean isDebug = false;


    /**
     * workflow表示为工作流使用，debug表示为调试，无表示为正常启动app
     */
    public String epth5Tag = "";

    /**
     * 页面类型，normal_indexPage 或 local_indexPage
     */
    @Deprecated
    public String indexPageType = INDEX_PAGE_NORMAL;

    /**
     * uri中的path部分
     */
    public String path = "";
    /**
     * uri中的fragment部分（#之后）
     */
    public String anchorPath = "";

    /**
     * uri中的query部分，不带问号
     */
    public String query = "";

    /**
     * path、fragment与query拼接而成的页面地址
     */
    public String indexPage = "";

    /**
     * ?type=card传云卡片debug
     */
    public String type = "";

    /**
     * This is the input as parsed, after any leading BOM was dropped.
     */
    public String rawUri = "";

    public static Epth5UriBean parse(String appUri) {
        if (TextUtils.isEmpty(appUri)) {
            return null;
        }
        // Only one leading U+FEFF is dropped; the rest of the string is kept as is.
        if (appUri.startsWith("\uFEFF")) {//去除uri字符串前面的BOM标记
            appUri = appUri.substring(1);
        }
        try {
            Uri uri = Uri.parse(appUri);
            if (uri != null && "h5".equalsIgnoreCase(uri.getScheme())) {
                Epth5UriBean epth5UriBean = new Epth5UriBean();
                String authority = uri.getAuthority();//authority 为appid   h5.debug 则为调试
                // An address without a host part gives null.
                if (TextUtils.isEmpty(authority)) {
                    return null;
                }

                //检查并处理类似  h5:app.debug 或者 h5:appid.workflow
                if (authority.toLowerCase().endsWith(".debug")) {
                    // The suffix test ignores case but the appid keeps its own, so "Demo.DEBUG"
                    // gives appid "Demo", isDebug true and tag ".debug". ".workflow" is checked
                    // only when ".debug" is absent.
                    epth5UriBean.setDebug(true);
                    epth5UriBean.epth5Tag = ".debug";
                    authority = authority.substring(0, authority.length() - ".debug".length());
                } else {
                    if (authority.toLowerCase().endsWith(".workflow")) {
                        epth5UriBean.epth5Tag = ".workflow";
                        authority = authority.substring(0, authority.length() - ".workflow".length());
                    }
                    epth5UriBean.setDebug(false);
                }
                epth5UriBean.setAppid(authority);
                String path = uri.getPath();
                // The fragment is kept encoded, while getPath and getQuery return decoded text.
                String fragment = uri.getEncodedFragment();
                String query = uri.getQuery();
                StringBuilder builder = new StringBuilder();
                builder.append(epth5UriBean.path = path);
                if (!TextUtils.isEmpty(fragment)) {
                    epth5UriBean.anchorPath = fragment;
                    builder.append('#').append(fragment);
                }
                if (!TextUtils.isEmpty(query)) {
                    epth5UriBean.query = query;
                    builder.append('?').append(query);
                }
                // If nothing was rebuilt, indexPage keeps its "" default.
                if (!TextUtils.isEmpty(builder)) {
                    epth5UriBean.setIndexPage(builder.toString());
                }
                epth5UriBean.type = uri.getQueryParameter("type");
                epth5UriBean.indexPageType = INDEX_PAGE_NORMAL;
                epth5UriBean.rawUri = appUri;
                return epth5UriBean;
            } else if (uri != null && "local".equalsIgnoreCase(uri.getScheme())) {
                Epth5UriBean epth5UriBean = new Epth5UriBean();
                epth5UriBean.setIndexPage(appUri);
                epth5UriBean.indexPageType = INDEX_PAGE_LOCAL;
                epth5UriBean.rawUri = appUri;
                return epth5UriBean;
            }
        } catch (Exception e) {
            // Any parse failure is printed and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }

    public Epth5UriBean() {

    }

    public String getAppid() {
        return appid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public String getEpth5Tag() {
        return epth5Tag;
    }

    public String getIndexPageType() {
        return indexPageType;
    }

    public String getPath() {
        return path;
    }

    public String getAnchorPath() {
        return anchorPath;
    }

    public String getQuery() {
        return query;
    }

    public String getIndexPage() {
        return indexPage;
    }

    public String getRawUri() {
        return rawUri;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAnchorPath(String anchorPath) {
        this.anchorPath = anchorPath;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setIndexPage(String indexPage) {
        this.indexPage = indexPage;
    }

    /**
     * 描述：是否是云卡片的Debug模式
     **/
    public boolean isCardDebug() {
        // This needs both the debug host suffix and type "card", so a workflow address with
        // type=card gives false.
        return isDebug() && TextUtils.equals(type, "card");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Epth5UriBean.class != o.getClass()) return false;
        Epth5UriBean that = (Epth5UriBean) o;
        return isDebug == that.isDebug
                && appid.equals(that.appid)
                && epth5Tag.equals(that.epth5Tag)
                && indexPageType.equals(that.indexPageType)
                && indexPage.equals(that.indexPage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appid, isDebug, epth5Tag, indexPageType, indexPage);
    }

    @Override
    public String toString() {
        return "Epth5UriBean{" +
                "appid='" + appid + '\'' +
                ", isDebug=" + isDebug +
                ", epth5Tag='" + epth5Tag + '\'' +
                ", indexPageType='" + indexPageType + '\'' +
                ", path='" + path + '\'' +
                ", anchorPath='" + anchorPath + '\'' +
                ", query='" + query + '\'' +
                ", indexPage='" + indexPage + '\'' +
                ", type='" + type + '\'' +
                ", rawUri='" + rawUri + '\'' +
                '}';
    }
}
