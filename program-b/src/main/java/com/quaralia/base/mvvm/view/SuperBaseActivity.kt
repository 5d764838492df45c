/*
 * Fixes the creation order for every page. The subclass's root view becomes the content view, then
 * shouldInitView gates initView, initData, onInitFinished and setupListeners, which run in that
 * order. On destroy, the activity is unregistered from the default EventBus if it was registered,
 * before the framework teardown.
 */
package com.quaralia.base.mvvm.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.fragment.PageLifecycle
import org.greenrobot.eventbus.EventBus

abstract class SuperBaseActivity : AppCompatActivity(), PageLifecycle {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = createRootView()
        setContentView(rootView)
        if (shouldInitView()) {
            initView()
            initData()
            onInitFinished()
            setupListeners()
        }
    }

    abstract fun createRootView(): View

    open fun onInitFinished() {}

    abstract fun shouldInitView(): Boolean

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
