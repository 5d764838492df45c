/*
 * Hosts a fragment chosen at run time: initView reads a route path from the "fragmentRouter"
 * extra, resolves it through PageRouter with this activity's extras attached, and places the
 * resulting fragment in R.id.fl_container.
 */
package com.quaralia.valvirio.features.proxy

import androidx.fragment.app.Fragment

import com.quaralia.app.R
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter

/**
 * 包 名 : com.quaralia.valvirio.features.proxy
 */
@Route(path = "/activity/proxyfragment")
class WplProxyFragementRouterActivity : BaseMvvmActivity() {
    override fun initView() {
        val router = intent.getStringExtra("fragmentRouter")
        // A missing or empty route leaves nothing to show, so the page closes before building
        // anything.
        if (router.isNullOrEmpty()) {
            finish()
            return
        }
        val targetObj = PageRouter.getsInstance().build(router)
            .withBundle(intent.extras)
            .navigation()

        // A route that resolves to something other than a Fragment is ignored, leaving the
        // container empty while the activity stays open.
        val targetFragment = targetObj as? Fragment
        if (targetFragment != null) {
            supportFragmentManager
                .beginTransaction()
                // replace, not add, so a recreated page drops the fragment restored with it.
                .replace(R.id.fl_container, targetFragment, "proxyfragment")
                .commit()
        }
    }

    override fun initListener() {
    }

    override fun initData() {
    }
}
