package app.callback;

import android.content.Context;

import app.core.network.callback.ResponseCallback;

import com.quaralia.app.bean.ModuleBean;

import java.util.List;
import java.util.Map;

/**
 * 模块配置接口
 * 定义模块网格展示的配置契约
 */
public interface ModuleContract {

    /**
     * 获取列数
     * @return 列数
     */
    int getSpanCount();

    /**
     * 获取所有模块
     * @return 模块列表
     */
    List<ModuleBean> getModules();

    /**
     * 获取模块分组
     * @return 分组数据列表
     */
    List<Map<String, String>> getModuleGroups();

    /**
     * 获取搜索提示资源ID
     * @return 资源ID
     */
    int getSearchHintResId();

    /**
     * 搜索模块
     * @param context 上下文
     * @param keyword 搜索关键词
     * @param callback 结果回调
     * @param limit 数量限制
     */
    void searchModules(Context context, String keyword, ResponseCallback<Integer> callback, int limit);

    /**
     * 设置模块可见性
     * @param moduleId 模块ID
     * @param visible 是否可见
     * @param callback 结果回调
     */
    void setModuleVisible(String moduleId, boolean visible, ResponseCallback<Void> callback);
}
