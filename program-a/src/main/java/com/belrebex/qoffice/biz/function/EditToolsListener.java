/*
 * Lets the grid adapters move an app between common tools and the rest.
 */
package com.belrebex.qoffice.biz.function;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;

/**
 * 编辑常用应用：从可选中加入、从常用中移出
 */
public interface EditToolsListener {

    void addFunction(FunctionDetail functionDetail);

    void removeFunction(FunctionDetail functionDetail);
}
