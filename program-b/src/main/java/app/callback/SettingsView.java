package app.callback;

/**
 * 设置视图接口
 * 定义设置界面的展示控制
 */
public interface SettingsView {

    /**
     * 显示设置信息
     * @param visible 是否显示
     * @param enabled 是否启用
     * @param title 标题
     * @param arrow 是否显示箭头
     */
    void showSettings(boolean visible, boolean enabled, String title, boolean arrow);

    /**
     * 显示键值对
     * @param key 键
     * @param value 值
     */
    void showSettingPair(String key, String value);

    /**
     * 显示提示
     * @param hint 提示文本
     */
    void showSettingHint(String hint);

    /**
     * 显示错误
     * @param error 错误信息
     */
    void showSettingError(String error);

    /**
     * 设置已保存
     */
    void onSettingsSaved();

    /**
     * 设置已重置
     */
    void onSettingsReset();

    /**
     * 设置已打开
     */
    void onSettingsOpen();

    /**
     * 设置已关闭
     */
    void onSettingsClose();

    /**
     * 设置已改变
     * @param key 设置项标识
     */
    void onSettingChanged(String key);
}
