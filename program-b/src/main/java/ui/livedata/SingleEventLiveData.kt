package ui.livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashMap

/**
 * SingleEventLiveData 如果 setValue 或者 setValueSafely 设置了值，每个观察者仅消费一次，
 * 即使新增监听其已经被消费过的值，也不会触发其 Observer
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {
    /**
     * Keyed by observer identity hash; true means that observer has already consumed the current
     * value.
     */
    private val pendingObservers: HashMap<Int, Boolean>

    private fun dispatchToObserver(
            identityHashCode: Int,
            observer: Observer<in T>,
            t: T
    ) {
        // A missing entry counts as pending, so only an explicit true suppresses dispatch.
        if (pendingObservers[identityHashCode] != true) {
            pendingObservers[identityHashCode] = true
            observer.onChanged(t)
        }
    }

    override fun observe(
            owner: LifecycleOwner,
            observer: Observer<in T>
    ) {
        // Identity hash rather than equals, so two equal observer instances are tracked
        // separately.
        val identityHashCode: Int = System.identityHashCode(observer)
        // A new observer is marked consumed, so it does not receive the value already held; only
        // later setValue calls reach it.
        if (pendingObservers[identityHashCode] == null) {
            pendingObservers[identityHashCode] = true
        }
        // The wrapper lambda is what gets registered, so removeObserver with the original observer
        // will not find it.
        super.observe(
                owner
        ) { t -> dispatchToObserver(identityHashCode, observer, t) }
    }

    /**
     * Every known observer is reset to pending before dispatch, so each gets the new value once.
     */
    override fun setValue(value: T?) {
        for (entry in pendingObservers.entries) {
            entry.setValue(false)
        }
        super.setValue(value)
    }

    /**
     * Off the main thread it falls back to postValue, which keeps only the latest of several quick
     * posts.
     */
    fun setValueSafely(value: T?) {
        val isMainThread: Boolean =
                Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    init {
        pendingObservers = HashMap()
    }
}
