package app.callback;

import app.core.network.callback.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 收藏管理接口
 * 提供收藏加载、添加、清除等功能
 */
public interface FavoriteContract {

    /**
     * 加载收藏数据
     * @param callback 结果回调
     */
    void loadFavorites(ResponseCallback<JsonObject> callback);

    /**
     * 添加收藏
     * @param favoriteId 收藏标识ID
     * @param callback 结果回调
     */
    void addFavorite(String favoriteId, ResponseCallback<JsonObject> callback);

    /**
     * 清除所有收藏
     * @param callback 结果回调
     */
    void clearFavorites(ResponseCallback<Void> callback);

    /**
     * 收藏是否为空
     */
    boolean isFavoriteEmpty();

    /**
     * 获取收藏列表
     */
    List<Map<String, String>> getFavoriteList();

    /**
     * 获取收藏标题
     */
    String getFavoriteTitle();
}
