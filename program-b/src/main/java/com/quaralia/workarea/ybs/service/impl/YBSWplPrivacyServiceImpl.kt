/*
 * Shows privacy dialogs that cannot be cancelled. In each dialog, declining ends the process
 * through System.exit and agreeing runs result, and both methods return true. skipPrivacyDialog
 * always shows the bundled service_privacy_update.html page, while showServicePrivacyDialog shows
 * the default dialog only until agreement has been stored.
 */
package com.quaralia.workarea.ybs.service.impl

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.common.ConfigStore
import app.navigation.PrivacyDialog
import com.quaralia.valvirio.service.impl.WplPrivacyServiceImpl

class YBSWplPrivacyServiceImpl: WplPrivacyServiceImpl() {
    override fun skipPrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        val dialog = PrivacyDialog("", "file:///android_asset/service_privacy_update.html")
        dialog.setDismissListener {
            if (!it) {
                System.exit(0)
                // The throw ends the branch in code, so result() cannot run after a decline even
                // if exit returned.
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            }
            result()
        }
        dialog.isCancelable = false
        dialog.showIn(supportFragmentManager)
        return true
    }

    override fun showServicePrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        // Agreement is stored as "1" under PrivacyisAgree. Once it is set, later calls skip the
        // dialog and call result() directly.
        if (!TextUtils.equals(ConfigStore.getString("PrivacyisAgree"), "1")) {
            val dialog = PrivacyDialog()
            dialog.setDismissListener {
                if (!it) {
                    System.exit(0)
                    throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
                }
                ConfigStore.putString("PrivacyisAgree", "1")
                result()
            }
            dialog.isCancelable = false
            dialog.showIn(supportFragmentManager)
        } else {
            result()
        }
        return true
    }
}
