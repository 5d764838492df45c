/*
 * Declares the navigation contract. The open methods start a page from a LifecycleOwner, while
 * createFragment and createAppFragment return a Fragment for the caller to embed. In NavigatorImpl
 * most open methods reduce to openPage and then openWebPage, and the app-center methods reach the
 * same place through openLocalPage. goBack is part of several signatures; what it does is left to
 * the implementation.
 */
package app.router2

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * openPageWithParams takes a String map, and that map can be passed where openPageWithQueryMap
 * expects Map<String, Any?> because Kotlin's Map is covariant in its value type. createFragment
 * may return null, while createAppFragment may not.
 */
interface Navigator {
    /**
     * 打开页面
     */
    fun openPage(
        lifecycleOwner: LifecycleOwner,
        url: String
    )

    /**
     * 打开页面
     */
    fun openWebPage(
        lifecycleOwner: LifecycleOwner,
        url: String,
        goBack: Boolean
    )

    /**
     * 打开业务类应用
     */
    fun openAppPage(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        applicationGuid: String
    )

    /**
     * 打开页面链接
     */
    fun openLink(
        lifecycleOwner: LifecycleOwner,
        url: String
    )

    /**
     * 生成一个隐藏标题栏的web fragment
     */
    fun createAppFragment(
        pageUrl: String,
        applicationguid: String
    ): Fragment

    /**
     * 进入应用中心的应用详情页
     * @param uriExtraData 应用uri后面的参数
     */
    fun openAppDetail(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        goBack: Boolean
    )

    /**
     * 打开应用中心的列表页
     * @param uriExtraData 应用中心的扩展参数
     */
    fun openAppCenter(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        goBack: Boolean
    )

    /**
     * 打开小程序应用
     * @param appId 小程序的应用id
     */
    fun openMiniApp(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        goBack: Boolean
    )

    /**
     * 打开一个H5应用
     * @param appId 应用的id
     * @param uriExtraData 应用的扩展参数
     */
    fun openH5App(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        uriExtraData: String,
        goBack: Boolean
    )

    /**
     * 打开页面（需要参数）
     */
    fun openPageWithQueryMap(
        lifecycleOwner: LifecycleOwner,
        url: String,
        params: Map<String, Any?>?
    )

    /**
     * 打开页面（需要参数），内部调用openPageWithQueryMap
     */
    fun openPageWithParams(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        params: Map<String, String>?
    )

    /**
     * 打开本地应用页面
     * @param url 应用地址
     * @param path 页面路径，以#开头时按index.html的hash路由打开
     * @param uriExtraData 页面参数
     */
    fun openLocalPage(
        lifecycleOwner: LifecycleOwner,
        url: String,
        path: String,
        uriExtraData: String,
        goBack: Boolean
    )

    /**
     * 根据页面地址生成对应的fragment（weex或web）
     * @param pageUrl fragment的url
     * @param tabGuid tab的guid，不为空时作为tab页面
     */
    fun createFragment(
        pageUrl: String,
        tabGuid: String
    ): Fragment?
}
