// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction.data;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.model.PopActionBean;

import java.io.Serializable;
import java.util.List;

/**
 * 小程序菜单弹窗要显示的小程序信息
 */
public class PopFragmentDataBean implements Serializable {
    public int appId;
    public String secret;
    public String appName;
    public String iconUrl;
    public String appUrl;
    public long gmtModified;
    public String md5;
    public String developerName;
    public SmallAppInfo.ConfigBean config;
    public boolean isExperience;
    public boolean isInDesk;
    public String deviceId;
    public List<PopActionBean> systemList;
    public List<PopActionBean> customList;
}
