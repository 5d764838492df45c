/*
 * The fields are public and unchecked, so readers branch on type to pick path or diskVo.
 */
package com.belrebex.core.common.jsbridge.model;

import com.belrebex.base.core.model.DiskVo;

/**
 * 选择文件的结果：type 1 图片，type 2 本地文件（path），云盘文件在 diskVo
 */
public class SelectFileModel {
    public int type;
    public String[] path;
    public DiskVo diskVo;
}
