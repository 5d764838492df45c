/*
 * Keeps the process-wide Application and a debug flag in one singleton, exposing both through
 * several equivalent static accessors for Java callers.
 */
package app.common

import android.app.Application
import android.content.Context

object AppContext {

  @get:JvmName("application") lateinit var application: Application
  var debugMode = false
  @get:JvmName("debug") val isDebug get() = debugMode

  @JvmStatic fun getApplication(): Application = application
  @JvmStatic fun getContext(): Context = application
  @JvmStatic fun getAppContext(): Context = application
  @JvmStatic fun get(): Context = application
  @JvmStatic fun isDebug() = debugMode
  @JvmStatic fun setDebug(debug: Boolean) { debugMode = debug }

  /**
   * Must run before any accessor, because reading the lateinit application earlier throws
   * UninitializedPropertyAccessException.
   */
  @JvmStatic fun init(application: Application, debugMode: Boolean) {
    this.application = application
    this.debugMode = debugMode
  }
}
