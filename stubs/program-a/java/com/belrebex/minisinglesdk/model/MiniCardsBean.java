// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.model;

import java.util.ArrayList;

/**
 * 页面传入的卡片：要检查/下载的卡片 id 列表，或要预览的卡片 id
 */
public class MiniCardsBean {
    public ArrayList<String> ids;
    public int id;
}
