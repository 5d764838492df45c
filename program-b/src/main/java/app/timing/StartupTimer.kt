/*
 * Measures wall-clock startup time in milliseconds and prints it under one log tag, doing nothing
 * unless AppContext.isDebug is true. startTiming sets both the total mark and the section mark.
 * Each logSection prints the time since the previous section mark and moves that mark to now, and
 * logTotal prints the time since the total mark and clears both marks. The expected order is
 * startTiming, then any number of logSection calls, then logTotal, after which a new run may
 * begin.
 */
package app.timing

import app.common.AppContext
import app.logging.LogFormatter
import app.logging.Logger
import core.log.TaggedLog

// 定义一个单例对象来管理计时
object StartupTimer {
    /**
     * Null means no run is open; it is set by startTiming or a first logSection and cleared by
     * logTotal.
     */
    private var totalStartTime: Long? = null
    private var sectionStartTime: Long? = null

    private val LOG_TAG = "TAG_INITTIME"

    // 开始计时
    fun startTiming(tag: String) {
        if (AppContext.isDebug) {
            totalStartTime = System.currentTimeMillis()
            sectionStartTime = System.currentTimeMillis()
            Logger.instance.apply {
                TaggedLog.tag(LOG_TAG).print(LogFormatter.format(tag))
            }
        }
    }

    // 记录某个部分的耗时
    fun logSection(tag: String) {
        if (AppContext.isDebug) {
            if (totalStartTime == null) {
                totalStartTime = System.currentTimeMillis()
            }
            // Example: a section mark at 1000 ms and a current time of 1250 ms prints "tag：250"
            // and moves the mark to 1250; with no mark, the absolute current time is printed
            // instead of a duration.
            sectionStartTime?.let {
                val elapsedTime = System.currentTimeMillis() - it
                val text = "$tag：$elapsedTime"
                Logger.instance.apply {
                    TaggedLog.tag(LOG_TAG).print(LogFormatter.format(text))
                }
                sectionStartTime = System.currentTimeMillis() // 重置部分开始时间
            } ?: run {
                val text = "$tag：${System.currentTimeMillis()}"
                Logger.instance.apply {
                    TaggedLog.tag(LOG_TAG).print(LogFormatter.format(text))
                }
                sectionStartTime = System.currentTimeMillis() // 重置部分开始时间
            }
        }
    }

    // 记录总体耗时
    fun logTotal(tag: String) {
        if (AppContext.isDebug) {
            totalStartTime?.let {
                val elapsedTime = System.currentTimeMillis() - it
                val text = "$tag，总耗时：$elapsedTime"
                Logger.instance.apply {
                    TaggedLog.tag(LOG_TAG).print(LogFormatter.format(text))
                }
                totalStartTime = null // 重置总体开始时间
                sectionStartTime = null // 重置部分开始时间
            } ?: run {
                val text = "$tag：${System.currentTimeMillis()}"
                Logger.instance.apply {
                    TaggedLog.tag(LOG_TAG).print(LogFormatter.format(text))
                }
                totalStartTime = null
                sectionStartTime = null
            }
        }
    }
}
