/*
 * Drops any action that comes within one second of the last one that ran, process-wide.
 */
package app.wechat

object ActionThrottle {

    private var lastActionTime: Long = 0

    /**
     * 防抖
     */
    fun runThrottled(action: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastAction = currentTime - lastActionTime
        if (timeSinceLastAction < 1000) {
            // 未经过1000ms，不执行
            return
        }
        // Only actions that run reset the window, so dropped calls don't extend it.
        lastActionTime = currentTime
        action()
    }
}
