// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.myminipopfunction.data;

import java.io.Serializable;

/**
 * 小程序菜单里的一项，点击后随 mini_action_type 广播发给小程序页面
 */
public class MiniPopBean implements Serializable {
    public String label;
    public String icon;
    public String action;
}
