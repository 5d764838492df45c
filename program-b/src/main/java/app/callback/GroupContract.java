package app.callback;

import app.core.network.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 群组操作接口
 * 提供群组列表、成员列表、设置群组启用状态等功能
 */
public interface GroupContract {

    /**
     * 获取群组名称
     */
    String getPluginName();

    /**
     * 获取群组列表
     */
    List<Map<String, String>> getGroupList();

    /**
     * 获取成员列表（按组别）
     */
    List<List<Map<String, String>>> getMemberList();

    /**
     * 获取用户列表
     */
    List<Map<String, String>> getSectionList();

    /**
     * 获取公共群组成员列表
     */
    List<List<Map<String, String>>> getPublicGroupMemberList();

    /**
     * 获取组织列表
     */
    List<Map<String, String>> getRoomList();

    /**
     * 设置群组启用状态
     * @param enabled 是否启用
     * @param callback 结果回调
     */
    void setEnabled(boolean enabled, ResponseCallback callback);
}
