package com.quaralia.core.net.service

import app.service.api2.Service2

/**
 * 下载服务提供者
 */
interface IDownloadServiceProvider : Service2 {

    /**
     * 检查下载文件
     */
    fun checkDownloadFile(url: String, savePath: String): Boolean

    /**
     * 查找已下载的文件，返回文件路径数组
     */
    fun findDownloadedPaths(url: String, savePath: String): Array<String>
}
