/*
 * Shows a privacy-agreement dialog whose body is an HTML page in a WebView, with agree and
 * disagree buttons. The first disagree only swaps in a refusal page and relabels both buttons; a
 * second disagree or an agree closes the dialog. The outcome reaches the dismiss listener through
 * the agreed flag when the dialog closes. showIn hands that listener on to a dialog already
 * restored under the same tag. Links inside the page, and the companion's openPrivacy and
 * openService, open the agreement pages built from the platform base URL, the app key and the
 * current language.
 */
package app.navigation

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.ui.binding2.PrivacyAgreementDialogBinding
import app.common.AppContext
import app.common.util.DensityUtil
import app.service2.ServiceLocator
import app.dialog.BaseDialogFragment
import app.display.locale.LocaleManager
import app.display.locale.PageNavigator
import app.valvirio.login.RestUrlProvider
import com.quaralia.app.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplPrivacyServiceProvider

/**
 * 隐私协议弹框
 */
open class PrivacyDialog : BaseDialogFragment {
    /**
     * Defaults only; onCreateView overwrites both URLs from the arguments, falling back to these
     * same asset pages.
     */
    private var privacyUrl = "file:///android_asset/service_privacy.html"
    private var privacyRefuseUrl = "file:///android_asset/service_privacy_refuse.html"
    private var dialogTitle = ""

    private var binding: PrivacyAgreementDialogBinding? = null
    private var agreed = false

    private var dismissListener: ((Boolean) -> Unit)? = null

    /**
     * Makes disagree a two-step action: the first press warns, the second press exits.
     */
    private var firstRefuse = true
    private val argumentBundle = Bundle()

    constructor() : super()

    /**
     * Values go through setArguments rather than fields, so a dialog recreated by the fragment
     * manager reads the same title and URL in onCreateView.
     */
    constructor(title: String) : this() {
        argumentBundle.putString("title", title)
        setArguments(argumentBundle)
    }

    constructor(title: String, privacyUrl: String) : this(title) {
        argumentBundle.putString("privacyUrl", privacyUrl)
        setArguments(argumentBundle)
    }

    override fun configure() {
        height =
            AppContext.application.resources.displayMetrics.heightPixels * 0.6f
        width =
            AppContext.application.resources.displayMetrics.widthPixels * 0.8f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PrivacyAgreementDialogBinding.inflate(inflater, container, false)
        // A missing title argument falls back to the default hint string; bindView also falls back
        // when the title is empty.
        dialogTitle = arguments?.getString("title") ?: getString(R.string.open_privacy_agreement_hint)
        privacyUrl = arguments?.getString("privacyUrl") ?: "file:///android_asset/service_privacy.html"
        privacyRefuseUrl = arguments?.getString("privacyRefuseUrl") ?: "file:///android_asset/service_privacy_refuse.html"
        return binding?.root
    }

    override fun bindView(rootView: View) {
        dialog?.window?.let { window ->
            val params: WindowManager.LayoutParams = window.attributes
            // Shifts the dialog window 50 dp in the negative y direction.
            params.y = DensityUtil.dpToPx(-50f)
            params.windowAnimations = R.style.Animation_AppCompat_Dialog
            window.attributes = params
        }

        binding?.apply {
            tvPrivacyAgreement.setText(if (TextUtils.isEmpty(dialogTitle)) getString(R.string.open_privacy_agreement_hint) else dialogTitle)
            wvPrivacyAgreementContent.settings.javaScriptEnabled = true
            // The current language is appended as a query parameter so the asset page can pick its
            // text; the refusal page gets the same parameter.
            wvPrivacyAgreementContent.loadUrl(privacyUrl + "?language=" + LocaleManager.getCurrentLanguage())
            wvPrivacyAgreementContent.isHorizontalScrollBarEnabled = false //水平不显示小方块
            wvPrivacyAgreementContent.isVerticalScrollBarEnabled = false //垂直不显示小方块
        }

        bindListeners()
    }

    open fun bindListeners() {
        binding?.apply {
            // 不同意按钮点击事件
            btnPrivacyDisagreement.setOnClickListener { view: View? -> onRefuse() }

            // 同意按钮点击事件
            btnPrivacyAgreement.setOnClickListener { view: View? -> onAgree() }

            wvPrivacyAgreementContent.webViewClient = object : WebViewClient() {
                // Intercepts every link in the agreement page. The two asset link targets open the
                // hosted service and privacy pages; any other URL goes to PageNavigator.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url == "file:///android_asset/service") {
                        openUrl(this@PrivacyDialog, "/frame/pages/agreement/service.html")
                    } else if (url == "file:///android_asset/privacy") {
                        openUrl(this@PrivacyDialog, "/frame/pages/agreement/privacy.html")
                    } else {
                        PageNavigator.openWebUrl(this@PrivacyDialog, url)
                    }
                    // Always true, so the WebView itself never navigates away from the agreement
                    // content.
                    return true
                }
            }
        }
    }

    open fun onAgree() {
        agreed = true
        dismiss()
    }

    open fun onRefuse() {
        // After the first refusal, the second-step button texts stay in place until the dialog
        // closes.
        if (firstRefuse) {
            firstRefuse = false
            binding?.wvPrivacyAgreementContent?.loadUrl(privacyRefuseUrl + "?language=" + LocaleManager.getCurrentLanguage())
            binding?.btnPrivacyDisagreement?.text = getString(R.string.open_bt_privacy_no_agreement_exit)
            binding?.btnPrivacyAgreement?.text = getString(R.string.open_bt_privacy_no_agreement_1)
        } else {
            agreed = false
            dismiss()
        }
    }

    fun setDismissListener(listener: ((Boolean) -> Unit)?) {
        dismissListener = listener
    }

    open fun showIn(fragmentManager: FragmentManager?) {
        // Skipped when state is already saved, because showing a fragment dialog then would commit
        // a transaction after onSaveInstanceState.
        if (fragmentManager != null && !fragmentManager.isStateSaved) {
            // A dialog restored with a recreated screen is the one shown; it takes this one's
            // listener.
            (fragmentManager.findFragmentByTag("privacy_dialog") as? PrivacyDialog)?.dismissListener = dismissListener
            show(fragmentManager, "privacy_dialog")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports agreed, which is false unless onAgree ran, so a dismiss without a choice counts
        // as refusal; going with its screen after the state is saved (a rotation) is no choice.
        if (!isStateSaved) dismissListener?.invoke(agreed)
    }

    companion object {
        /**
         * Both services are looked up once, when the companion is first initialized, and shared by
         * every dialog instance.
         */
        private val commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

        private val privacyServiceProvider = ServiceLocator.getService(IWplPrivacyServiceProvider::class.java)

        fun getInfoProvider(): ICommonInfoProvider {
            return commonInfoProvider
        }

        private fun openUrl(owner: LifecycleOwner, url: String) {
            // The path replaces the "/rest/mobile/" segment of the base URL; if the base has no
            // such segment, the path is not inserted and only the query is appended.
            var openUrl: String = RestUrlProvider.getPlatformBaseUrl()
                .replace("/rest/mobile/", url)
                .plus("?appguid=" + getInfoProvider().appKey)
            openUrl = openUrl.plus("&languagetype=" + LocaleManager.getCurrentLanguage())
            PageNavigator.openWebUrl(owner, openUrl)
        }

        @JvmStatic
        fun openPrivacy(lifecycleOwner: LifecycleOwner) {
            // The page is opened here only when the service returns false from
            // showPrivacyAgreement; openService does the same with showPrivacyPrompt.
            if (!privacyServiceProvider.showPrivacyAgreement(lifecycleOwner)) {
                openUrl(lifecycleOwner, "/frame/pages/agreement/privacy.html")
            }
        }

        @JvmStatic
        fun openService(lifecycleOwner: LifecycleOwner) {
            if (!privacyServiceProvider.showPrivacyPrompt(lifecycleOwner)) {
                openUrl(lifecycleOwner, "/frame/pages/agreement/service.html")
            }
        }
    }
}
