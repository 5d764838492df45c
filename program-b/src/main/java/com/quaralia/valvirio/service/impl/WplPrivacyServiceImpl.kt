/*
 * Shows privacy and service agreement dialogs only when the wpl_privacy_mode string resource
 * equals "0"; otherwise the three show methods return false and do nothing.
 * showServicePrivacyDialog asks PrivacyAgreementDialog.checkPrivacyState what to do. It either
 * calls result at once or builds the blocking dialog in showPrivacyAgreementDialog. Dismissing
 * that dialog either continues through result or ends the process.
 */
package com.quaralia.valvirio.service.impl

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.common.AppContext
import app.display.locale.PageNavigator
import app.privacy.dialog.PrivacyAgreementDialog
import com.quaralia.app.R
import com.quaralia.valvirio.service.provider.IWplPrivacyServiceProvider
import kotlin.system.exitProcess

open class WplPrivacyServiceImpl : IWplPrivacyServiceProvider {
    /**
     * 显示隐私政策的对话框
     */
    override fun showPrivacyAgreement(lifecycleOwner: LifecycleOwner): Boolean {
        if (AppContext.application.getString(R.string.wpl_privacy_mode)
                .equals("0")
        ) {
            // The dialog opens on the context PageNavigator resolves from the lifecycle owner.
            val activity = PageNavigator.resolveContext(lifecycleOwner)
            PrivacyAgreementDialog.openPrivacyClause(activity)
            return true
        }
        return false
    }

    /**
     * 是否在使用隐私模式
     */
    override fun isPrivacyModeEnabled(lifecycleOwner: LifecycleOwner): Boolean {
        return AppContext.application.getString(R.string.wpl_privacy_mode)
            .equals("0")
    }

    /**
     * 显示 服务隐私交互
     * @param lifecycleOwner LifecycleOwner
     * @return Boolean 返回true，时处于隐私模式下
     */
    override fun showPrivacyPrompt(lifecycleOwner: LifecycleOwner): Boolean {
        if (AppContext.application.getString(R.string.wpl_privacy_mode)
                .equals("0")
        ) {
            val activity = PageNavigator.resolveContext(lifecycleOwner)
            PrivacyAgreementDialog.openServiceAgreement(activity)
            return true
        }
        return false
    }

    /**
     * 展示用户协议隐私弹窗
     */
    override fun showServicePrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        if (AppContext.application.getString(R.string.wpl_privacy_mode)
                .equals("0")
        ) {
            // showAgreement hands over the two URLs for the dialog, while onAgreed calls result
            // directly with no dialog.
            PrivacyAgreementDialog.checkPrivacyState(object :
                PrivacyAgreementDialog.PrivacyActions {
                override fun showAgreement(
                    servicePrivacyUrl: String,
                    servicePrivacyRefuseUrl: String
                ) {
                    showPrivacyAgreementDialog(
                        supportFragmentManager, servicePrivacyUrl,
                        servicePrivacyRefuseUrl, result
                    )
                }

                override fun onAgreed() {
                    result()
                }
            })
            // True means the flow was started, not that the user has agreed; result may run later.
            return true
        }
        return false
    }

    /**
     * 展示用户协议隐私弹窗
     */
    fun showPrivacyAgreementDialog(
        supportFragmentManager: FragmentManager,
        servicePrivacyUrl: String?,
        servicePrivacyRefuseUrl: String?,
        result: () -> Unit
    ) {
        //隐私弹窗内容
        val popupMsg =
            if (TextUtils.equals(servicePrivacyUrl, "file:///android_asset/service_privacy.html")) {
                // Only the bundled service_privacy.html asset URL gets
                // open_privacy_agreement_hint; any other URL, null included, gets
                // open_privacy_agreement_hint1.
                AppContext.application.getString(R.string.open_privacy_agreement_hint)
            } else {
                AppContext.application.getString(R.string.open_privacy_agreement_hint1);
            }
        val privacy =
            PrivacyAgreementDialog(servicePrivacyUrl, servicePrivacyRefuseUrl, popupMsg)
        // Back press and outside touches cannot cancel the dialog.
        privacy.isCancelable = false
        privacy.setDismissListener {
            // True continues through result; false calls exitProcess(0), ending the whole process.
            if (it) {
                result()
            } else {
                exitProcess(0)
            }
        }
        privacy.showDialog(supportFragmentManager)
    }


    /**
     * 跳过隐私弹窗对话框
     */
    override fun skipPrivacyDialog(
        supportFragmentManager: FragmentManager,
        result: () -> Unit
    ): Boolean {
        // Never skips the dialog, and result is not called here.
        return false
    }

}
