package app.bridge.visit.activity.listener

/**
 * 完成情况监听
 */
interface CompletionListener {

    /**
     * 请求已发出
     */
    fun onBegin()

    /**
     * 请求已完成
     */
    fun onSuccess()
}
