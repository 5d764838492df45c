package app.callback;

import app.core.network.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 群组管理接口
 * 提供群组列表加载、成员管理、组织树加载等功能
 */
public interface GroupContract2 {

    /**
     * 加载群组
     */
    void loadGroup(String phoneNumber, ResponseCallback callback);

    /**
     * 加载根群组列表
     */
    void loadRootGroups(ResponseCallback callback);

    /**
     * 加载子群组列表
     */
    void loadSubGroups(String parentGroupId, ResponseCallback callback);

    /**
     * 加载群组成员列表
     */
    void loadMembers(String groupId, ResponseCallback callback);

    /**
     * 获取已选成员列表
     */
    List<Map<String, String>> getSelectedUsers();

    /**
     * 加载公共群组
     */
    void loadPublicGroups(ResponseCallback callback);

    /**
     * 删除群组
     */
    void removeGroup(String groupId);

    /**
     * 添加成员到群组
     */
    void addMember(String groupId, String memberId, ResponseCallback callback);

    /**
     * 获取群组列表
     */
    List<Map<String, String>> getGroupNames();

    /**
     * 获取成员分组列表
     */
    List<List<Map<String, String>>> getMemberGroups();

    /**
     * 获取公共群组成员列表
     */
    List<List<Map<String, String>>> getPublicGroupMemberList();

    /**
     * 从群组中删除成员
     */
    void removeMember(String groupId, String memberId, ResponseCallback callback);
}
