package app.callback;

import app.core.network.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 记录管理接口
 * 提供记录加载、清除等功能
 */
public interface RecordContract {

    /**
     * 加载记录列表
     * @param isRefresh 是否刷新
     * @param limit 数量限制
     * @param callback 结果回调
     */
    void loadRecords(Boolean isRefresh, int limit, ResponseCallback callback);

    /**
     * 清除所有记录
     * @param callback 结果回调
     */
    void clearRecords(ResponseCallback callback);

    /**
     * 获取记录列表
     */
    List<Map<String, Object>> getRecords();
}
