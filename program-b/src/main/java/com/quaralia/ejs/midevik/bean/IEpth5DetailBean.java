/*
 * Gives a common read view over app and card details, so callers can use either through one type.
 * It redeclares clone as public so a copy can be taken through this type, as Epth5Bean.clone does.
 */
package com.quaralia.ejs.midevik.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Epth5详情抽象
 */
public interface IEpth5DetailBean extends Serializable, Cloneable {

    /**
     * 应用类型，底层框架，一般框架更新后需要同步更新
     */
    String MINI_H5_TYPE_BASE = "base";
    /**
     * 应用类型，基础app，一般app更新后需要同步更新
     */
    String MINI_H5_TYPE_APP = "app";
    /**
     * 应用类型，云卡片
     */
    String MINI_H5_TYPE_CARD = "card";


    String getMinih5type();

    String getAppguid();

    String getName();

    String getDownloadUrl();

    String getAppid();

    String getVersion();

    boolean updateNow();

    boolean getIsisv();

    String getIsv();

    HashMap<String, String> getParams();

    String getAppkeyalias();

    String getMd5();


    Object clone() throws CloneNotSupportedException;

}
