package app.common

import android.app.Application

object AppContext {

  /**
   * Must be set through init before any member that reads it is used, or access throws
   * UninitializedPropertyAccessException.
   */
  lateinit var application: Application
  var debugMode = false

  fun init(application: Application, debugMode: Boolean) {
    this.application = application
    this.debugMode = debugMode
  }
}
