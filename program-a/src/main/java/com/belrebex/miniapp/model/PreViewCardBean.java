/*
 * Plain holder with three public fields and no behavior.
 */
package com.belrebex.miniapp.model;

/**
 * 预览指标卡片的参数
 */
public class PreViewCardBean {
    public int cardId;
    public long versionId;
    public String componentSymbol;
}
