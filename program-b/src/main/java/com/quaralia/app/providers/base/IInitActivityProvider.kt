/*
 * Declares the service contract that an InitActivity delegates to. It has a control attach/detach
 * pair, boolean queries about privacy, splash, login, update and window appearance, and lifecycle,
 * restore, permission-result and event hooks that receive the activity.
 */
package com.quaralia.app.providers.base

import android.os.Bundle
import com.quaralia.app.view.InitActivity
import app.service.api2.Service2
import app.theme.PageFrame
import d.j.g.event.EventMessage

interface IInitActivityProvider : Service2 {
    fun attachControl(control: PageFrame)

    fun detachControl(control: PageFrame)

    fun isPrivacyAccepted(): Boolean

    fun isSplashEnabled(): Boolean

    fun isLoginRequired(): Boolean

    fun isAutoLogin(): Boolean

    fun isInitialized(): Boolean

    fun isUpdateRequired(): Boolean

    fun needCheckUpdate(): Boolean

    fun isToolbarVisible(): Boolean

    fun isFullScreen(): Boolean

    fun isStatusBarTranslucent(): Boolean

    fun onActivityCreate(activity: InitActivity)

    fun onActivityStart(activity: InitActivity)

    fun onActivityResume(activity: InitActivity)

    fun onActivityPause(activity: InitActivity)

    fun onActivityDestroy(activity: InitActivity)

    fun onRestoreInstanceState(activity: InitActivity, savedInstanceState: Bundle)

    /**
     * Mirrors the Android permission-result callback, where permissions and grantResults are
     * parallel arrays read by the same index.
     */
    fun onPermissionsResult(activity: InitActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onEvent(activity: InitActivity, event: EventMessage)
}
