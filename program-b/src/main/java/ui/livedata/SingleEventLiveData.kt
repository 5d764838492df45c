package ui.livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.IdentityHashMap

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

    /** Each registered wrapper, by identity, to the observer it wraps. */
    private val wrappers = IdentityHashMap<Observer<in T>, Observer<in T>>()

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
        // The wrapper lambda is what gets registered; removeObserver maps the original observer to it.
        val wrapper = Observer<T> { t -> dispatchToObserver(identityHashCode, observer, t) }
        wrappers[wrapper] = observer
        super.observe(
                owner,
                wrapper
        )
    }

    /**
     * Takes the caller's observer (each wrapper of it is removed) or a wrapper itself, as LiveData
     * passes when the owner is destroyed or removeObservers(owner) runs.
     */
    override fun removeObserver(observer: Observer<in T>) {
        val registered = wrappers.keys.filter { it === observer || wrappers[it] === observer }
        if (registered.isEmpty()) {
            super.removeObserver(observer)
        }
        registered.forEach {
            wrappers.remove(it)
            super.removeObserver(it)
        }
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
