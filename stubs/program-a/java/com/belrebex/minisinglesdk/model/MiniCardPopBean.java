// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 底部对话框的标题和菜单项
 */
public class MiniCardPopBean implements Serializable {
    public String title;
    public ArrayList<PopActionBean> items;
}
