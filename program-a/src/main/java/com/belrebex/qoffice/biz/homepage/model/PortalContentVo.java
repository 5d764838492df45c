/*
 * Parsed content of one portal element: a count, the items and the news categories. The
 * LinkedHashMap keeps the categories in their JSON order. Absent fields stay 0 or null.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 门户组件内容
 */
public class PortalContentVo {
    private int count;
    private ArrayList<ItemDTOVo> items;
    /**
     * 资讯分类，分类id - 分类名称
     */
    private LinkedHashMap<Long, String> categories;

    public int getCount() {
        return count;
    }

    public ArrayList<ItemDTOVo> getItems() {
        return items;
    }

    public LinkedHashMap<Long, String> getCategories() {
        return categories;
    }
}
