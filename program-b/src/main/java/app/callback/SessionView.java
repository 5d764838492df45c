package app.callback;

/**
 * 会话视图接口
 * 定义会话管理的界面操作
 */
public interface SessionView {

    /**
     * 会话开始
     */
    void onSessionStart();

    /**
     * 会话结束
     */
    void onSessionEnd();

    /**
     * 跳转登录
     */
    void goLogin();

    /**
     * 显示会话错误
     * @param error 错误信息
     */
    void showSessionError(String error);

    /**
     * 显示会话信息
     * @param title 标题
     * @param message 消息
     */
    void showSessionInfo(String title, String message);

    /**
     * 更新会话数量
     * @param count 会话数量
     */
    void showSessionCount(int count);

    /**
     * 会话刷新
     */
    void onSessionRefresh();
}
