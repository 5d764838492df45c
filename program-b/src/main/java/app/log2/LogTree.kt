/*
 * A Timber tree that republishes EC-tagged log lines as entries through the shared LiveData.
 */
package app.log2

import android.os.Looper
import timber.log.Timber

class LogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Only the tag "EC" or tags starting with "EC_" get through.
        if (tag != "EC" && (tag == null || !tag.startsWith("EC_"))) {
            return
        }
        // Each line of a multi-line message becomes its own entry.
        message.split(LINE_SEPARATOR).forEach {
            publish(LogEntry(priority, tag, it))
        }
    }

    companion object {
        private val LINE_SEPARATOR = System.getProperty("line.separator")
    }

    private fun publish(bean: LogEntry) {
        val isMainThread = Thread.currentThread() == Looper.getMainLooper().thread
        // On other threads postValue is used, and several posts made before the main thread runs
        // can collapse into the last one.
        if (isMainThread) LogEvents.logLiveData.setValue(bean) else LogEvents.logLiveData.postValue(bean)
    }
}
