package com.belrebex.minisinglesdk.model;

import java.io.Serializable;

/**
 * 小程序菜单项
 */
public class PopActionBean implements Serializable {
    public String label;
    public String icon;
    public String base64;
}
