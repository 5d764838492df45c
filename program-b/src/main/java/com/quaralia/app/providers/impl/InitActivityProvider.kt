/*
 * Supplies a do-nothing default for the init-activity service contract: every boolean query
 * answers false, and every attach, lifecycle, permission and event hook has an empty body. The
 * class is open, so a subclass can override only the parts it needs while the rest keep these
 * defaults.
 */
package com.quaralia.app.providers.impl

import android.os.Bundle
import com.quaralia.app.providers.base.IInitActivityProvider
import com.quaralia.app.view.InitActivity
import d.j.g.event.EventMessage
import app.theme.PageFrame

open class InitActivityProvider : IInitActivityProvider {
    override fun attachControl(control: PageFrame) {
    }

    override fun detachControl(control: PageFrame) {
    }

    /**
     * With every query false, this provider reports privacy not accepted, no splash, no login
     * requirement or auto-login, not initialized, and no update needed or checked.
     */
    override fun isPrivacyAccepted(): Boolean {
        return false
    }

    override fun isSplashEnabled(): Boolean {
        return false
    }

    override fun isLoginRequired(): Boolean {
        return false
    }

    override fun isAutoLogin(): Boolean {
        return false
    }

    override fun isInitialized(): Boolean {
        return false
    }

    override fun isUpdateRequired(): Boolean {
        return false
    }

    override fun needCheckUpdate(): Boolean {
        return false
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun isStatusBarTranslucent(): Boolean {
        return false
    }

    /**
     * The hooks are left empty, so nothing extra is done here as the activity moves through its
     * lifecycle.
     */
    override fun onActivityCreate(activity: InitActivity) {
    }

    override fun onActivityStart(activity: InitActivity) {
    }

    override fun onActivityResume(activity: InitActivity) {
    }

    override fun onActivityPause(activity: InitActivity) {
    }

    override fun onActivityDestroy(activity: InitActivity) {
    }

    override fun onRestoreInstanceState(activity: InitActivity, savedInstanceState: Bundle) {
    }

    override fun onPermissionsResult(
        activity: InitActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    override fun onEvent(activity: InitActivity, event: EventMessage) {
    }
}
