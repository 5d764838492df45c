package app.callback;

import app.core.network.callback.ResponseCallback;

/**
 * 选择控制接口
 * 提供选择、取消选择、确认选择、全选等功能
 */
public interface SelectionContract {

    /**
     * 获取数据列表
     * @param callback 结果回调
     */
    void loadSelection(ResponseCallback callback);

    /**
     * 选择
     * @param select 是否选择
     * @param callback 结果回调
     */
    void toggleSelection(Boolean select, ResponseCallback callback);

    /**
     * 获取已选数量
     */
    int getSelectedCount();

    /**
     * 取消选择
     * @param callback 结果回调
     */
    void cancelSelection(ResponseCallback callback);

    /**
     * 清除选择
     * @param callback 结果回调
     */
    void clearSelection(ResponseCallback callback);

    /**
     * 确认选择
     * @param callback 结果回调
     */
    void confirmSelection(ResponseCallback callback);

    /**
     * Upper bound on how many items can be selected.
     */
    int getMaxSelection();

    /**
     * Selects or clears every item; the result arrives through the callback.
     */
    void setSelectAll(boolean select, ResponseCallback callback);
}
