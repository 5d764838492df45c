/*
 * Headless fragment that opens a boot screen for a result and hands the returned string to a
 * callback. start saves the callback, then opens AppBootActivity when no link is given or
 * AppBootWebActivity with the link as the "linkUrl" extra. When that screen finishes with
 * RESULT_OK under this fragment's request code, onActivityResult passes its "result" extra to the
 * saved callback.
 */
package com.quaralia.appboot.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaralia.appboot.view.AppBootActivity
import com.quaralia.appboot.view.AppBootWebActivity

class BootHolderFragment : Fragment() {

    private var onContinue: ((String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the instance across configuration changes keeps onContinue set while the boot
        // screen is open.
        retainInstance = true
    }

    fun start(linkUrl: String?, onContinue: (String?) -> Unit) {
        this.onContinue = onContinue
        if (linkUrl.isNullOrEmpty()) {
            startActivityForResult(Intent(this@BootHolderFragment.activity, AppBootActivity::class.java), BOOT_HOLDER_REQUEST_CODE)
        } else {
            startActivityForResult(
                Intent(this@BootHolderFragment.activity, AppBootWebActivity::class.java).apply {
                    putExtra("linkUrl", linkUrl)
                },
                BOOT_HOLDER_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or unrelated results never reach the callback.
        if (Activity.RESULT_OK == resultCode && BOOT_HOLDER_REQUEST_CODE == requestCode) {
            onContinue?.invoke(data?.getStringExtra("result"))
        }
    }

    companion object {
        const val BOOT_HOLDER_REQUEST_CODE = 2184
    }

}
