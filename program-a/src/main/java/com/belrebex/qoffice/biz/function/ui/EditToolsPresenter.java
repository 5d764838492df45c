package com.belrebex.qoffice.biz.function.ui;

import com.belrebex.base.core.BaseRxPresenter;

/**
 * 编辑常用应用页的 presenter（编辑结果存在本地，由页面自己保存）
 */
public class EditToolsPresenter extends BaseRxPresenter {
}
