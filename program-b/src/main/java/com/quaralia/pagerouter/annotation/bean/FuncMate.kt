package com.quaralia.pagerouter.annotation.bean

/**
 * 功能注解元数据类（路由注解的数据载体）
 * 继承 [AbsMate] 抽象类，封装功能模块注解的信息，用于路由的注册与管理。
 */
class FuncMate : AbsMate() {
    companion object {
        /**
         * 构建功能注解元数据
         * @param type     路由类型
         * @param clazz    注解标注的目标类（Activity 等）
         * @param path     路由路径
         * @param group    路由分组
         * @return         功能注解元数据实例
         */
        @JvmStatic
        fun build(type: RouteType, clazz: Class<*>?, path: String?, group: String?): FuncMate {
            val mate = FuncMate()
            mate.type = type
            mate.destination = clazz
            mate.path = path
            mate.group = group
            return mate
        }
    }
}
