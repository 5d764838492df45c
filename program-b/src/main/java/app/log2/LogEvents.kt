/*
 * Shares one LiveData that carries the most recent log entry to its observers.
 */
package app.log2

import androidx.lifecycle.MutableLiveData

object LogEvents {
    val logLiveData = MutableLiveData<LogEntry>()
}
