/*
 * Exposes one list through a getter; no constructor or setter here fills it.
 */
package com.belrebex.qoffice.biz.camera.model;

import java.util.List;

/**
 * 水印相机的水印内容（每行一条）
 */
public class WaterInfo {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
