package app.jsbridge.api

/**
 * JsBridge API接口基类
 */
interface JsBridgeApi
