/*
 * Builds a ViewBinding for a FragmentActivity on the first read, caches it and clears the cache
 * after the activity's lifecycle ends. getValue is the read path. On a cache miss it registers a
 * ClearOnDestroyLifecycleObserver, whose onDestroy posts clearCache to the main thread, so a read
 * after that builds a new binding.
 */
package com.quaralia.base.mvvm.view

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import app.logging.Logger
import kotlin.reflect.KProperty

/**
 * Property delegate that caches one binding per activity lifecycle. On a cache miss it calls
 * viewBinder and caches the result unless the lifecycle is already DESTROYED.
 */
class ActivityViewBindingProperty<T : ViewBinding>(
    private val viewBinder: (FragmentActivity) -> T
) {
    /**
     * Null means the next getValue calls viewBinder again.
     */
    private var cachedBinding: T? = null

    fun clearCache() {
        cachedBinding = null
    }

    inner class ClearOnDestroyLifecycleObserver : LifecycleObserver {
        private val handler = Handler(Looper.getMainLooper())

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // 通过主线程 Handler 延后清除缓存的 ViewBinding
            handler.post { clearCache() }
        }
    }

    operator fun getValue(thisRef: FragmentActivity, property: KProperty<*>): T {
        return cachedBinding ?: run {
            val currentLifeState = thisRef.lifecycle

            val viewBinding: T = viewBinder(thisRef)
            //由于每次都new一个binding对象, 需要判断一下
            if (currentLifeState.currentState === Lifecycle.State.DESTROYED) {
                Logger.w("Access to viewBinding after Lifecycle is destroyed or hasn't created yet. The instance of viewBinding will not be cached.")
            } else {
                // Cached reads never reach this branch, so one observer is added for each binding
                // that gets cached.
                currentLifeState.addObserver(ClearOnDestroyLifecycleObserver())

                cachedBinding = viewBinding
            }
            // Both branches return the fresh binding, so a read after DESTROYED still gets a
            // usable one, but a new one is built on every such read.
            viewBinding
        }
    }
}
