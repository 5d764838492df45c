/*
 * Implements navigation so that every open call ends in a WebOpenRequest. openPage and related
 * routes go through openWebPage, which turns on local interception, while openMiniApp and local
 * pages with a non-hash path build their own request. Helper methods assemble URL strings before
 * handing off. The two fragment factories put pageUrl in a Bundle and choose a Weex or web
 * fragment. No state is kept between calls.
 */
package app.router2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.ec.ui.AppBootstrap
import app.ec.ui.WebOpenRequest
import app.toolbar.ECWebFragment
import app.weex.page.WeexPageFragment
import com.quaralia.app.R

/**
 * The class is open, and calls between its methods are virtual, so overriding openPage also
 * changes openLink, openAppPage, openH5App and openPageWithQueryMap.
 */
open class NavigatorImpl : Navigator {
    override fun createFragment(
        pageUrl: String,
        tabGuid: String
    ): Fragment {
        val bundle = Bundle()
        // A non-empty tabGuid is appended to the query string, starting one if pageUrl has none.
        bundle.putSerializable(
            "pageUrl",
            pageUrl + if (tabGuid.isEmpty()) "" else (if (pageUrl.contains("?")) "&" else "?") + "tabguid=$tabGuid&istab=1"
        )
        // The Weex check uses the original pageUrl, before the tab query is appended. For example,
        // pageUrl "a.html?x=1" with tabGuid "g" stores "a.html?x=1&tabguid=g&istab=1".
        val fragment = if (AppBootstrap.isWeexUrl(pageUrl)) {
            WeexPageFragment.newInstance(bundle)
        } else {
            ECWebFragment.newInstance(bundle)
        }
        if (tabGuid.isNotEmpty()) {//如果有tabGuid，说明是tab
            fragment.pageConfig.setToolbarEnabled(false)
        }
        return fragment
    }

    override fun openLocalPage(
        lifecycleOwner: LifecycleOwner,
        url: String,
        path: String,
        uriExtraData: String,
        goBack: Boolean
    ) {
        if (path.startsWith("#")) {
            openWebPage(lifecycleOwner,
                if (uriExtraData.isEmpty()) url + "/index.html" + path else {
                    url + "/index.html" + path + "?" + uriExtraData
                },
                goBack)
        } else {
            // This branch always adds "?" even when uriExtraData is empty, and it bypasses
            // openWebPage, so local interception is not turned on.
            val request = WebOpenRequest(lifecycleOwner)
            request.setPageUrl(url + "/" + path + "?" + uriExtraData)
            request.open()
        }
    }

    override fun openPageWithParams(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        params: Map<String, String>?
    ) {
        openPageWithQueryMap(lifecycleOwner, pageUrl, params)
    }

    override fun openPageWithQueryMap(
        lifecycleOwner: LifecycleOwner,
        url: String,
        params: Map<String, Any?>?
    ) {
        var url = url
        // A null map opens url unchanged; an empty map only adds a trailing "?" when url had none.
        if (params != null) {
            if (!url.contains("?")) {
                url += "?"
            }
            // Keys and values are appended in the map's iteration order without URL encoding, and
            // null values become the text "null". For example, "p?a=1" with {b=2} gives
            // "p?a=1&b=2", and "p" gives "p?b=2".
            for (key in params.keys) {
                url = if (url.endsWith("?")) {
                    "$url$key=${params[key]}"
                } else {
                    "$url&$key=${params[key]}"
                }
            }
        }
        openPage(lifecycleOwner, url)
    }

    override fun openH5App(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        uriExtraData: String,
        goBack: Boolean
    ) {
        openPage(lifecycleOwner, if (uriExtraData.isEmpty()) "h5://$appId" else "h5://$appId?$uriExtraData")
    }

    override fun openMiniApp(
        lifecycleOwner: LifecycleOwner,
        appId: String,
        goBack: Boolean
    ) {
        val request = WebOpenRequest(lifecycleOwner)
        request.setAppId(appId)
        request.open()
    }

    override fun openAppCenter(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        goBack: Boolean
    ) {
        // The app-center appId and page path come from string resources and are joined by
        // openLocalPage, so a path starting with "#" takes the index.html hash route.
        val url =
            "h5://" + AppContext.getApplication().getString(R.string.mini_appcenter) //应用中心appId
        val path =
            AppContext.getApplication().getString(R.string.mini_appcenter_list) //应用中心应用页
        openLocalPage(lifecycleOwner, url, path, uriExtraData, goBack)
    }

    override fun openAppDetail(
        lifecycleOwner: LifecycleOwner,
        uriExtraData: String,
        goBack: Boolean
    ) {
        // Works like openAppCenter, but with the detail-page path resource.
        val url =
            "h5://" + AppContext.getApplication().getString(R.string.mini_appcenter) //应用中心appId
        val path =
            AppContext.getApplication().getString(R.string.mini_appcenter_detail) //应用详情页路径
        openLocalPage(lifecycleOwner, url, path, uriExtraData, goBack)
    }

    override fun createAppFragment(
        pageUrl: String,
        applicationguid: String
    ): Fragment {
        // Unlike createFragment, this always returns a web fragment with no tab query; it sets the
        // hideNbBack and hideNbMore flags and disables the toolbar.
        val bundle = Bundle()
        bundle.putSerializable("pageUrl", pageUrl)
        bundle.putSerializable("hideNbBack", true)
        bundle.putSerializable("hideNbMore", true)
        val fragment = ECWebFragment.newInstance(bundle)
        fragment.pageConfig.setToolbarEnabled(false)
        return fragment
    }

    override fun openWebPage(
        lifecycleOwner: LifecycleOwner,
        url: String,
        goBack: Boolean
    ) {
        val webOpenRequest = WebOpenRequest(lifecycleOwner)
        // Only this path turns on local interception, so every route that goes through openPage
        // gets it.
        webOpenRequest.setInterceptLocal(true)
        webOpenRequest.setPageUrl(url)
        webOpenRequest.open()
    }

    override fun openLink(
        lifecycleOwner: LifecycleOwner,
        url: String
    ) {
        openPage(lifecycleOwner, url)
    }

    override fun openAppPage(
        lifecycleOwner: LifecycleOwner,
        pageUrl: String,
        applicationGuid: String
    ) {
        openPage(lifecycleOwner, pageUrl)
    }

    override fun openPage(
        lifecycleOwner: LifecycleOwner,
        url: String
    ) {
        openWebPage(lifecycleOwner, url, false)
    }
}
