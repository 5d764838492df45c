package ejs.midevik.ui

/**
 * 回调接口
 */
interface BridgeCallback {

    /**
     * 话题发送
     * @param tag 事件名
     * @param data 事件数据
     */
    fun sendEvent(tag: String, data: String)

    /**
     * 进度回调
     * @param progress 进度
     */
    fun setProgress(progress: Int)

    /**
     * 启用或禁用action
     * @param enabled 启用
     */
    fun setEnabled(enabled: Boolean)

    /**
     * 可视化或隐藏action
     * @param visibility 可视性
     */
    fun setVisibility(visibility: Int)
}
