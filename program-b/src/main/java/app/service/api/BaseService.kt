package app.service.api

/**
 * 服务Service接口基类
 */
interface BaseService
