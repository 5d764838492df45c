package app.logging

/**
 * 日志配置.
 * 定义统一的日志tag， lineSeparator
 */
internal object LogConfig {
    /**
     * 默认的Logger TAG
     */
    var tag = "Ept"

    /**
     * 全局唯一的换行符
     */
    val lineSeparator: String = System.getProperty("line.separator")
}
