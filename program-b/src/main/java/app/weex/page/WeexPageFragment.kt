/*
 * Hosts a Weex page described by its arguments. A page URL containing ".js" loads straight into
 * the card view. Otherwise WeexViewModel resolves a URL that comes back on urlEvent for
 * renderPage, or an error that comes back on errorLive for the error layout. That layout is built
 * in initView, and its confirm action reruns initData as a retry.
 */
package app.weex.page

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.databinding.EcFragmentWeexBinding
import com.quaralia.ec.serviceprovider.IECMultiStateServiceProvider
import com.quaralia.ec.ui.widget.multistate.ECErrorLayout
import app.service2.ServiceLocator
import app.logging.Logger
import app.ui.fragment.BaseFragment
import app.ui.state.PageState
import popup.callback.TitleListener
import ui.page.settings.FragmentSettingsBean

open class WeexPageFragment : BaseFragment() {
    /**
     * Assigned only in initView; because it is lateinit, calling showError before then throws.
     */
    lateinit var multiStateErrorLayout: TitleListener
    private val multiStateServiceProvider: IECMultiStateServiceProvider? =
        ServiceLocator.findService(IECMultiStateServiceProvider::class.java)
    /**
     * Inflated on first access and added to the base fragment's container at that moment.
     */
    val binding: EcFragmentWeexBinding by FragmentViewBindingProperty {
        return@FragmentViewBindingProperty EcFragmentWeexBinding.inflate(LayoutInflater.from(it.context)).apply {
            rootBinding.container.addView(root)
        }
    }
    val viewModel by lazyViewModel { WeexViewModel::class.java }
    companion object Factory {
        fun newInstance(bundle: Bundle): WeexPageFragment {
            return WeexPageFragment().apply {
                arguments = bundle
            }
        }
    }

    var appId: String? = null
        private set
    var pageUrl: String? = null
        private set
    private var assetPath: String? = null
    var entryRouterPath: String? = null
        private set

    override fun createPageConfig(): FragmentSettingsBean {
        return FragmentSettingsBean()
    }

    override fun onPrepare() {
        super.onPrepare()
        viewModel.errorLive.observe(this) {
            showError(it)
        }
    }

    override fun setupListeners() {
        viewModel.urlEvent.observe(this) {
            renderPage(it)
        }
    }

    private fun renderPage(it: String) {
        Logger.i("launching: $it", "EC_Weex")
        // Switches the multi-state view to content before loading. An empty appId leaves the card
        // view's appId untouched.
        viewModel.pageState.setValue(PageState.CONTENT)
        if (!appId.isNullOrEmpty()) {
            binding.wxCardView.appId = appId
        }
        binding.wxCardView.loadPage(url = it, options = buildEnvMap())
    }

    /**
     * Returns an empty map when there is no entry route and nests the route otherwise, e.g.
     * "/home" gives {env={entry_router_path=/home}}. Subclasses may override it.
     */
    open fun buildEnvMap(): LinkedHashMap<String, Any> {
        val env = LinkedHashMap<String, Any>()
        entryRouterPath?.apply {
            val envMap = HashMap<String, Any>()
            envMap["entry_router_path"] = this
            env["env"] = envMap
        }
        return env
    }

    private fun showError(it: Exception) {
        // The exception message may be null.
        multiStateErrorLayout.setText2(it.message)
    }

    override fun initView() {
        binding.wxCardView.attach(this)
        // The custom layout is used only when the provider exists and enables it for the pageUrl
        // that initRefreshLayout stored. A null result from provideCustomErrorLayout falls back to
        // the default layout.
        multiStateErrorLayout = if (multiStateServiceProvider?.enableCustomErrorLayout(pageUrl) == true) {
            multiStateServiceProvider.provideCustomErrorLayout(requireContext())
                ?: ECErrorLayout(requireContext()).apply {
                    ivIcon.setImageResource(R.drawable.ec_logo_grey)
                }
        } else {
            ECErrorLayout(requireContext()).apply {
                ivIcon.setImageResource(R.drawable.ec_logo_grey)
            }
        }
        multiStateErrorLayout.setOnConfirm {
            initData()
        }
        (multiStateErrorLayout as? View)?.apply {
            // Only a View implementation is placed. It fills the parent and is shown for
            // UNKNOWN_ERROR, which the view model sets on launch failure.
            this.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            rootBinding.multiStateView.setStateView(PageState.UNKNOWN_ERROR, this)
        }
    }

    override fun initData() {
        // Any URL containing ".js" skips appId resolution. The !! holds because contains returned
        // true only for a non-null URL.
        if (pageUrl?.contains(".js") == true) {
            Logger.i("straight launching $pageUrl", "EC_Weex")
            viewModel.pageState.setValue(PageState.CONTENT)
            binding.wxCardView.loadPage(url = pageUrl!!, options = buildEnvMap())
        } else {
            Logger.i("launching with appId: $appId", "EC_Weex")
            viewModel.openPage(appId, pageUrl, assetPath)
        }
    }

    override fun initRefreshLayout() {
        appId = arguments?.getString("appId")
        // Strips every U+FEFF character from the URL.
        pageUrl = (arguments?.getString("pageUrl"))?.replace("\uFEFF", "")
        assetPath = arguments?.getString("assetPath")
        entryRouterPath = arguments?.getString("entryRouterPath")
        // 未传 appId 时，从 h5 链接的 host 推导
        if (appId.isNullOrEmpty()) {
            if (!pageUrl.isNullOrEmpty()) {
                val uri = Uri.parse(pageUrl)
                if (uri.scheme == "h5") {
                    val host = uri.host
                    if (!host.isNullOrEmpty()) {
                        appId = host.substringAfterLast(".") + if (pageUrl!!.contains(".weex")) {
                            ".weex"
                        } else {
                            ""
                        }
                    }
                }
            }
        }
        super.initRefreshLayout()
    }
}
