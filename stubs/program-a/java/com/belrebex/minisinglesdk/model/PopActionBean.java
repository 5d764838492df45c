// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.model;

import java.io.Serializable;

/**
 * 小程序菜单项
 */
public class PopActionBean implements Serializable {
    public String label;
    public String icon;
    public String base64;
    /**
     * 菜单项的动作（native:// 调用或网址），随菜单点击交给小程序页面
     */
    public String action;
}
