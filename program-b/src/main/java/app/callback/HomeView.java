package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.bean.TabsBean;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 首页视图接口
 * 定义首页Banner和Quick区域的数据加载和配置
 */
public interface HomeView {

    /**
     * 设置标签页索引
     * @param tabIndex 标签页索引
     */
    void setTabIndex(int tabIndex);

    /**
     * 获取标签页数量
     * @return 标签数
     */
    int getTabCount();

    /**
     * 获取默认标签页索引
     * @return 默认标签页的索引
     */
    int getDefaultPageIndex();

    /**
     * 获取标签页数据
     * @return 标签页列表
     */
    List<TabsBean> getTabsBean();

    /**
     * 获取缓存的标签页数据
     * @return 缓存的标签页列表
     */
    List<TabsBean> getCachedTabs();

    /**
     * 是否启用标签页
     * @return true表示启用
     */
    boolean isTabsEnabled();

    /**
     * 是否启用快捷入口
     * @return true表示启用
     */
    boolean isQuickEnabled();

    /**
     * 加载标签页数据
     * @param context 上下文
     * @param callback 结果回调
     */
    void loadTabs(Context context, ResponseCallback<JsonObject> callback);

    /**
     * 加载快捷入口数据
     *
     * @param callback 结果回调
     */
    void loadQuick(ResponseCallback<JsonObject> callback);

    /**
     * 加载快捷列表
     * @param callback 结果回调
     */
    void loadQuickList(ResponseCallback<List<QuickBean>> callback);

    /**
     * 加载快捷方式数据
     * @param callback 结果回调
     */
    void loadShortcuts(ResponseCallback<JsonObject> callback);

    /**
     * 加载Banner数据
     *
     * @param callback 结果回调
     */
    void loadBanner(ResponseCallback<Void> callback);

    /**
     * 加载通知
     *
     * @param callback 结果回调
     */
    void loadNotice(ResponseCallback<Void> callback);

    /**
     * 打开指定标签页
     * @param context 上下文
     */
    void openTab(Context context);

    /**
     * 更新标签页
     * @param context 上下文
     * @param isPressed 是否按下状态
     * @param index 索引
     * @param callback 结果回调
     */
    void updateTab(Context context, Boolean isPressed, int index, ResponseCallback<JsonObject> callback);

    /**
     * 切换页签
     * @param context 上下文
     * @param isPressed 是否按下状态
     * @param callback 结果回调
     */
    void switchTab(Context context, Boolean isPressed, ResponseCallback callback);

    /**
     * 刷新标签数据
     * @param context 上下文
     * @param callback 结果回调
     */
    void refreshTabs(Context context, ResponseCallback callback);

    /**
     * 加载消息列表
     * @param context 上下文
     * @param callback 结果回调
     */
    void loadMessages(Context context, ResponseCallback callback);

    /**
     * 保存标签页数据
     */
    void saveTabs(List<TabsBean> tabsBeanList);
}
