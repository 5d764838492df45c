/*
 * Tracks five worker process slots and decides which one should open an applet page. Each slot
 * maps to its bound URL or label, or to "hang" when it is free. resolveProcess reads this map to
 * reuse a matching slot or claim the first free one, and updateProcessUrl records the binding
 * afterwards. When neither is possible, the caller gets the generic web page class.
 */
package app.process

import com.quaralia.ec.process.ECAliveA
import com.quaralia.ec.process.ECAliveB
import com.quaralia.ec.process.ECAliveC
import com.quaralia.ec.process.ECAliveD
import com.quaralia.ec.process.ECAliveE
import com.quaralia.ec.view.ECWebActivity

/**
 * 进程路由器：负责根据小程序 URL 查找能处理该 URL 的进程，或分配一个空闲进程。
 */
internal object ProcessRouter {

    /**
     * 进程名到当前 URL 的映射。
     * Value 为 "hang" 代表空闲，否则为该进程当前打开的 URL。
     */
    private val processStates = linkedMapOf(
        "ECAliveA" to "hang",
        "ECAliveB" to "hang",
        "ECAliveC" to "hang",
        "ECAliveD" to "hang",
        "ECAliveE" to "hang",
        // "UNKNOWN" 作为兜底，不加入 processStates
    )

    /**
     * 根据小程序 URL 或页面标签判断应该使用哪个进程启动。
     * - 未传标签时：已绑定 URL 包含 websUrl 的进程直接复用，否则分配空闲进程
     * - 传入标签时：已绑定 URL 与标签相同的进程直接复用，否则分配空闲进程
     * 返回（进程名，页面类，是否复用已有进程）。
     */
    fun resolveProcess(websUrl: String?, pageLabel: String?): Triple<String, Class<*>, Boolean> {

        // 1. URL 匹配：同 URL 复用进程
        if (pageLabel.isNullOrEmpty() && !websUrl.isNullOrEmpty()) {
            var hangProcess: String? = null

            for ((processName, boundUrl) in processStates) {
                if (boundUrl == "hang" && hangProcess == null) {
                    hangProcess = processName
                }

                // A match returns at once, so the first matching slot in the order A to E wins,
                // even when a free slot was seen earlier.
                if (boundUrl.contains(websUrl)) {
                    return Triple(processName, processClassFor(processName), true)
                }
            }

            // 找空闲进程
            if (!(hangProcess.isNullOrEmpty())) {
                return Triple(hangProcess, processClassFor(hangProcess), false)
            }
        }

        // 2. 页面标签精确路由
        if (!pageLabel.isNullOrEmpty() && processStates.isNotEmpty()) {
            var hangProcess: String? = null

            for ((processName, boundUrl) in processStates) {
                if (boundUrl == "hang" && hangProcess == null) {
                    hangProcess = processName
                }

                // Labels must be exactly equal, unlike the substring test used for URLs.
                if (boundUrl == pageLabel) {
                    return Triple(processName, processClassFor(processName), true)
                }
            }

            // 找空闲进程
            if (!(hangProcess.isNullOrEmpty())) {
                return Triple(hangProcess, processClassFor(hangProcess), false)
            }
        }

        // 3. 无匹配且无空闲进程 → 降级到通用 Web 页面
        return Triple("UNKNOWN", ECWebActivity::class.java, false)
    }

    fun processClassFor(name: String): Class<*> = when (name) {
        "ECAliveA" -> ECAliveA::class.java
        "ECAliveB" -> ECAliveB::class.java
        "ECAliveC" -> ECAliveC::class.java
        "ECAliveD" -> ECAliveD::class.java
        "ECAliveE" -> ECAliveE::class.java
        else -> ECWebActivity::class.java
    }

    /**
     * Names that are not in the map, such as "UNKNOWN", are ignored, so the fallback never becomes
     * a slot.
     */
    fun updateProcessUrl(processName: String, initialUrl: String) {
        if (processStates.containsKey(processName)) {
            processStates[processName] = initialUrl
        }
    }
}
