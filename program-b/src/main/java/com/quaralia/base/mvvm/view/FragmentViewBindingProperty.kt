/*
 * Delegates a Fragment property to a ViewBinding built by viewBinder on first read and cached
 * while the fragment's view lifecycle is alive. The first cached read registers an observer on the
 * view lifecycle. On ON_DESTROY that observer removes itself and posts clearCache to the main
 * thread, so the next view gets a fresh binding.
 */
package com.quaralia.base.mvvm.view

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import app.logging.Logger
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<T : ViewBinding>(
    private val viewBinder: (Fragment) -> T
) {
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

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return cachedBinding ?: run {
            // viewLifecycleOwner throws when the fragment has no view, so reads must happen while
            // a view exists.
            val currentLifeState = thisRef.viewLifecycleOwner.lifecycle

            val viewBinding: T = viewBinder(thisRef)
            //由于每次都new一个binding对象, 需要判断一下
            if (currentLifeState.currentState === Lifecycle.State.DESTROYED) {
                Logger.w("Access to viewBinding after Lifecycle is destroyed or hasn't created yet. The instance of viewBinding will not be cached.")
            } else {
                currentLifeState.addObserver(ClearOnDestroyLifecycleObserver())

                cachedBinding = viewBinding
            }
            viewBinding
        }
    }
}
