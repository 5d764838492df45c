/*
 * Holds the settings for opening a web page: the address, page and open styles, screen orientation
 * and a custom user agent. It is serializable so it can travel with the page. copy() duplicates
 * part of it, and registerTemplateParamsFunc files a template function under the appid parsed from
 * pageUrl.
 */
package com.quaralia.ejs.bean;

import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;

import java.io.Serializable;

/**
 * 配置信息
 */
public class EJSBean implements Serializable {


    public String pageUrl = "about:blank";
    /**
     * 本地H5应用 用户展示appguid
     */
    public String h5appguid = "";
    /**
     * 页面样式
     */
    public int pageStyle = 1;
    /**
     * 页面是否在打开时 设置标题栏隐藏
     */
    public int openStyle = 0;
    /*
     * 1:竖屏  2：横屏 0：正常
     * */
    public int orientation = 1;
    /**
     * 自定义的userAgent
     */
    public String customUserAgent = "";

    /**
     * 构造器 可自行传入pageUrl
     *
     * @param pageUrl
     */
    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * The copy carries orientation, pageStyle, pageUrl and customUserAgent, while h5appguid and
     * openStyle keep their defaults in it.
     */
    public EJSBean copy() {
        EJSBean mEJSBean = new EJSBean();
        mEJSBean.orientation = orientation;
        mEJSBean.pageStyle = pageStyle;
        mEJSBean.pageUrl = pageUrl;
        mEJSBean.customUserAgent = customUserAgent;
        return mEJSBean;
    }

    public EJSBean() {
        super();
    }

    /**
     * @param fun 描述：注册一个参数插值的方法
     **/
    public void registerTemplateParamsFunc(StorageApi.Epth5PlatformParamTemplateFun fun) {
        StorageApi.registerEpth5PlatformParamTemplateFun(Epth5UriBean.parse(pageUrl).getAppid(), fun);
    }


}
