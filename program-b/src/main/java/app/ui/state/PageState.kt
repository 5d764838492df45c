package app.ui.state

/**
 * 页面状态，主要用于切换控制页面布局的各个视图状态
 */
enum class PageState {
    /**
     * 显示内容区域
     */
    CONTENT,
    /**
     * 显示加载中视图
     */
    LOADING,
    /**
     * 显示空页面视图
     */
    EMPTY,
    /**
     * 显示网络错误视图
     */
    NETWORK_ERROR,
    /**
     * 显示未知错误的异常视图
     */
    UNKNOWN_ERROR,
    /**
     * 显示自定义页面
     */
    CUSTOM;
}
