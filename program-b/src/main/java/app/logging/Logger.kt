/*
 * Routes every log call through Timber under either the shared LogConfig tag or a caller's tag,
 * and keeps its own record of planted trees so they can be replanted. Lambda, Any? and Tagged
 * variants pass the message through LogFormatter, while the short v/d/i/w/e variants log the
 * string unchanged. What reaches output depends on the trees present, so plant and reinstallTrees
 * decide whether any of these calls prints at all.
 */
package app.logging

import timber.log.Timber
import timber.log.Timber.DebugTree

/**
 * 1. 首先是利用Timber实现区分线上/线下日志的.
 * 2. 第二是框架接管/自定义日志实现.
 * 3. 改造lambda写法
 *  。例：
 *   logDebug { "body = ${request.body}" }
 */
object Logger {
    /**
     * plant的tree.
     */
    private val trees = HashSet<Timber.Tree>()

    /**
     * 打印verbose日志.
     */
    @JvmStatic
    fun logVerbose(message: () -> Any) {
        // The lambda is invoked and formatted before Timber is called, so its cost is paid even
        // when no tree is planted.
        Timber.tag(LogConfig.tag).v(LogFormatter.format(message()))
    }

    /**
     * 打印Verbose日志(指定tag)
     */
    @JvmStatic
    fun logVerboseWithTag(tag: String, message: () -> Any) {
        Timber.tag(tag).v(LogFormatter.format(message()))
    }

    /**
     * 打印Debug日志.
     */
    @JvmStatic
    fun logDebug(message: () -> Any) {
        Timber.tag(LogConfig.tag).d(LogFormatter.format(message()))
    }

    /**
     * 打印Debug日志(指定tag)
     */
    @JvmStatic
    fun logDebugWithTag(tag: String, message: () -> Any) {
        Timber.tag(tag).d(LogFormatter.format(message()))
    }

    /**
     * 打印Info日志.
     */
    @JvmStatic
    fun logInfo(message: () -> Any) {
        Timber.tag(LogConfig.tag).i(LogFormatter.format(message()))
    }

    /**
     * 打印Info日志(指定tag)
     */
    @JvmStatic
    fun logInfoWithTag(tag: String, message: () -> Any) {
        Timber.tag(tag).i(LogFormatter.format(message()))
    }

    /**
     * 打印Warn日志(指定tag)
     */
    @JvmStatic
    fun logWarnWithTag(tag: String, message: () -> Any) {
        Timber.tag(tag).w(LogFormatter.format(message()))
    }

    /**
     * 打印Error日志.
     */
    @JvmStatic
    fun logError(message: () -> Any) {
        Timber.tag(LogConfig.tag).e(LogFormatter.format(message()))
    }

    /**
     * 打印Error日志(指定tag)
     */
    @JvmStatic
    fun logErrorWithTag(tag: String, message: () -> Any) {
        Timber.tag(tag).e(LogFormatter.format(message()))
    }

    /**
     * 替换 [Timber.plant]
     * 维护历史的tree，重新安装trees时使用。
     */
    fun plant(tree: Timber.Tree) {
        // The tree is remembered in trees even if already planted, so a later reinstallTrees(true)
        // can restore it after uprootAll.
        if (!trees.contains(tree)) {
            trees.add(tree)
        }
        // The forest check keeps a tree that is already planted from being added twice.
        if (!Timber.forest().contains(tree)) {
            Timber.plant(tree)
        }
    }

    /**
     * 重新安装previous的trees
     */
    fun reinstallTrees(isDebug: Boolean) {
        // Everything is uprooted first, so with isDebug false no tree remains and every log call
        // in this object produces no output.
        Timber.uprootAll()
        if (isDebug) {
            // In debug mode a fresh DebugTree comes first, then each tree recorded by plant, in
            // HashSet iteration order.
            Timber.plant(DebugTree())
            for (tree in trees) {
                Timber.plant(tree)
            }
        }
    }

    /**
     * This logger, for callers written against an instance.
     */
    val instance: Logger
        get() = this

    /**
     * The formatter every message goes through.
     */
    val formatter: LogFormatter.Companion
        get() = LogFormatter

    /**
     * Returns the formatted text without logging it.
     */
    fun applog(message: Any?): String = LogFormatter.format(message)

    fun String.logFormat(): String = LogFormatter.format(this)

    fun info(message: Any?) {
        Timber.tag(LogConfig.tag).i(LogFormatter.format(message))
    }

    fun debug(message: Any?) {
        Timber.tag(LogConfig.tag).d(LogFormatter.format(message))
    }

    fun warn(message: Any?) {
        Timber.tag(LogConfig.tag).w(LogFormatter.format(message))
    }

    fun error(message: Any?) {
        Timber.tag(LogConfig.tag).e(LogFormatter.format(message))
    }

    /**
     * Unlike the methods above, these send msg straight to Timber without LogFormatter; the tag
     * defaults to LogConfig.tag when omitted.
     */
    fun v(msg: String, tag: String = LogConfig.tag) {
        Timber.tag(tag).v(msg)
    }

    fun d(msg: String, tag: String = LogConfig.tag) {
        Timber.tag(tag).d(msg)
    }

    fun i(msg: String, tag: String = LogConfig.tag) {
        Timber.tag(tag).i(msg)
    }

    fun w(msg: String, tag: String = LogConfig.tag) {
        Timber.tag(tag).w(msg)
    }

    fun e(msg: String, tag: String = LogConfig.tag) {
        Timber.tag(tag).e(msg)
    }

    /**
     * Logs under the given tag.
     */
    fun tag(tag: String): Tagged = Tagged(tag)

    /**
     * Holds one tag so several calls can share it, each formatting through LogFormatter like the
     * untagged info/debug/warn/error.
     */
    class Tagged(private val tag: String) {
        fun info(message: Any?) {
            Timber.tag(tag).i(LogFormatter.format(message))
        }

        fun debug(message: Any?) {
            Timber.tag(tag).d(LogFormatter.format(message))
        }

        fun warn(message: Any?) {
            Timber.tag(tag).w(LogFormatter.format(message))
        }

        fun error(message: Any?) {
            Timber.tag(tag).e(LogFormatter.format(message))
        }
    }
}
