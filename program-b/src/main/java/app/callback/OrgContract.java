package app.callback;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 组织操作接口
 * 提供组织树加载、组织列表分页、组织搜索等功能
 */
public interface OrgContract {

    /**
     * 加载完整组织树
     * @param callback 结果回调
     */
    void loadOrgTree(ResponseCallback callback);

    /**
     * 分页加载组织列表
     * @param pageIndex 页码
     * @param callback 结果回调
     */
    void loadOrgPage(int pageIndex, ResponseCallback callback);

    /**
     * 根据关键词搜索组织
     * @param keyword 搜索关键词
     * @param callback 结果回调
     */
    void searchOrg(String keyword, ResponseCallback callback);

    /**
     * 获取当前组织列表
     */
    List<Map<String, String>> getOrgList();

    /**
     * 获取上级组织列表
     */
    List<Map<String, String>> getParentOUList();

    /**
     * 选择组织
     * @param position 位置
     * @param parentOU 上级组织
     * @param callback 结果回调
     */
    void selectOrg(int position, Map<String, String> parentOU, ResponseCallback<JsonObject> callback);
}
