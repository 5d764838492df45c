/*
 * Shows an applet's more-information page inside the base fragment's container. initView builds
 * the toolbar and parses the "detail" argument into appletDetail. initData takes appguid from it
 * and asks AppletAboutViewModel to load the about details. setupListeners binds each delivered
 * entity into four text fields. initData reads appletDetail, so no request is made unless initView
 * has already parsed the argument.
 */
package app.applet.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.MoreActivityBinding
import app.ui.fragment.BaseFragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.network.domain.ECAboutAppletEntity
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import ui.page.settings.FragmentSettingsBean

class AppletDetailFragment : BaseFragment() {

    companion object {
        /**
         * Callers should put the detail JSON under "detail"; without it only the toolbar is set
         * up.
         */
        fun newInstance(args: Bundle): AppletDetailFragment {
            return AppletDetailFragment().apply {
                arguments = args
            }
        }
    }

    /*----------------------UI----------------------*/
    private val bindingProperty = FragmentViewBindingProperty {
        // The inflated view is added to rootBinding.container, so the base fragment's root must
        // exist before binding is first read.
        MoreActivityBinding.inflate(LayoutInflater.from(it.context)).also { inflated ->
            rootBinding.container.addView(inflated.root)
        }
    }

    private val binding by bindingProperty

    /**
     * Labels and fields differ: applicationname fills the developer text and applicationdesc fills
     * the service-term text.
     */
    private fun bindAboutEntity(data: ECAboutAppletEntity) {
        binding.developerText.text = data.applicationname
        binding.appIdText.text = data.appkey
        binding.serviceTypeText.text = data.classifyname
        binding.serviceTermText.text = data.applicationdesc
    }

    private fun setupToolbar() {
        toolbarHelper.setContentBackgroundColor(Color.WHITE)
        toolbarHelper.setBottomDividerVisible(false)
        toolbarHelper.setTitle(getString(R.string.ec_more_information))
        val toolbarLeft = ECPrimeAuxiliaryView(requireContext(), false, true, true)
        // The back view pops fragments only when the host is ECWebActivity; in any other activity
        // the tap does nothing.
        toolbarLeft.setOnLeftListener { closeWebActivity() }
        toolbarHelper.addLeftView(toolbarLeft, R.id.toolbar_left_a)
    }

    /*----------------------OverridePage----------------------*/
    override fun createPageConfig(): FragmentSettingsBean {
        return FragmentSettingsBean(
            enableStatusHeightInToolbar = true,
            statusBarDarkFont = true
        )
    }

    /*----------------------ActionListener----------------------*/
    private fun closeWebActivity() {
        val context = activity
        if (context is ECWebActivity) {
            context.popFragments()
        }
    }

    /*----------------------ViewModel----------------------*/
    private val viewModel by lazyViewModel { AppletAboutViewModel::class.java }

    override fun setupListeners() {
        viewModel.entityLiveData.observe(this) { entity -> bindAboutEntity(entity) }
    }

    override fun initData() {
        val appGuid = appletDetail?.appguid
        // A missing guid skips the request, so the text fields keep their inflated content.
        if (appGuid.isNullOrEmpty()) return
        viewModel.loadAboutDetails(appGuid)
    }

    /*----------------------Tools----------------------*/
    var appletDetail: ECAppletDetailEntity? = null

    override fun initView() {
        setupToolbar()
        val data = arguments?.getString("detail")
        if (data.isNullOrEmpty()) return
        // Gson throws on malformed JSON, so a bad "detail" string fails here rather than leaving
        // appletDetail null.
        appletDetail = Gson().fromJson(data, ECAppletDetailEntity::class.java)
    }
}
