/*
 * Copies path, extraData, epth5UriBean, epth5Detail and navStyleConfig from an Epth5Bean into a
 * new AppletsBean as a shallow copy that shares the same objects; a null source gives a bean with
 * default fields.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

/**
 * 独立应用的基本信息
 */
public class AppletsBean extends Epth5Bean {

    public static AppletsBean fromEpth5Bean(Epth5Bean epth5Bean) {
        AppletsBean bean = new AppletsBean();
        if (epth5Bean != null) {
            bean.path = epth5Bean.path;
            bean.extraData = epth5Bean.extraData;
            bean.epth5UriBean = epth5Bean.epth5UriBean;
            bean.epth5Detail = epth5Bean.epth5Detail;
            bean.navStyleConfig = epth5Bean.navStyleConfig;
        }
        return bean;
    }
}
