/*
 * Shows the about page for one applet inside an ECWebActivity. initView decodes the JSON "detail"
 * argument into appletDetail, loads its icon and wires the toolbar, the share text and the
 * more-information item. initData asks the view model for details by appguid and registers a
 * three-entry more menu with the service provider. setupListeners fills the title, description and
 * team value whenever the view model's entityLiveData emits. The appguid and appid used by the
 * later steps and by the click handlers exist only if initView has parsed the argument first.
 */
package app.applet.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECAboutAppletServiceProvider
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import com.google.gson.Gson
import app.databinding.AboutAppletBinding
import app.delegator.DelegatorHub
import app.service2.ServiceLocator
import app.ui.fragment.BaseFragment
import ui.page.settings.FragmentSettingsBean

/**
 * [AboutAppletFragment] 用于展示 H5 小程序的关于页（介绍、开发者、功能详情）。
 * 负责解析详情数据并反馈到相应的 UI 组件中，同时提供分享与扩增更多功能的能力。
 */
class AboutAppletFragment : BaseFragment() {

    // 页面内容挂载到基类布局的容器中
    val binding: AboutAppletBinding by FragmentViewBindingProperty { fragment: Fragment ->
        val inflater = LayoutInflater.from(fragment.context)
        // The inflated page is added to the base layout's container when the binding is first
        // created, so the first access to binding also attaches the view.
        AboutAppletBinding.inflate(inflater).also { rootBinding.container.addView(it.root) }
    }

    val viewModel by lazyViewModel { AppletAboutViewModel::class.java }

    /**
     * The lookup can yield null, and every use below goes through a safe call, so share and menu
     * events are then dropped.
     */
    private val aboutAppletServiceProvider = ServiceLocator.findService(IECAboutAppletServiceProvider::class.java)

    /**
     * Stays null when the "detail" argument is missing or empty; the icon URL then becomes an
     * empty string, the appid sent with events is "" and no detail request is made.
     */
    private var appletDetail: ECAppletDetailEntity? = null

    override fun createPageConfig(): FragmentSettingsBean = FragmentSettingsBean(
        enableStatusHeightInToolbar = true
    )

    override fun initView() {
        setupToolbar()
        val detail = arguments?.getString("detail")
        if (!detail.isNullOrEmpty()) {
            appletDetail = Gson().fromJson(detail, ECAppletDetailEntity::class.java)
        }
        DelegatorHub.getImageEngineDelegator()?.loadUrlImage(requireContext(), appletDetail?.icon.orEmpty(), binding.iconView, null, null)
        // Tapping this text leaves the page the same way the toolbar back button does.
        binding.intoText.setOnClickListener { closeWebActivity() }
        binding.shareText.setOnClickListener {
            aboutAppletServiceProvider?.onAboutEventCall(appletDetail?.appid ?: "", "share")
        }
        binding.teamItem.setTitle(getString(R.string.ec_develop_team))
        binding.teamItem.setMode(2)
        binding.moreItem.setTitle(getString(R.string.ec_more_information))
        binding.moreItem.setMode(1)

        // Passes the original "detail" JSON string on unchanged rather than re-serialising
        // appletDetail.
        binding.moreItem.setOnClickListener {
            val webActivity = activity as ECWebActivity
            webActivity.pushFragment(
                fragment = AppletDetailFragment.newInstance(Bundle().apply { putString("detail", detail) })
            )
        }
    }

    override fun initData() {
        // The non-empty check is what guards the !! on the next line; without a guid the view
        // model is never asked and the text fields stay as inflated.
        if (!appletDetail?.appguid.isNullOrEmpty()) {
            viewModel.loadAboutDetails(appletDetail?.appguid!!)
        }
        // linkedMapOf keeps insertion order, so the menu lists add, settings and feedback in that
        // order, and each entry only forwards its event name with the applet's appid.
        val moreMenu = linkedMapOf<String, () -> Unit>(
            getString(R.string.ec_add_to_my_applet) to {
                aboutAppletServiceProvider?.onAboutEventCall(appletDetail?.appid ?: "", "addApplet")
            },
            getString(R.string.ec_settings) to {
                aboutAppletServiceProvider?.onAboutEventCall(appletDetail?.appid ?: "", "settings")
            },
            getString(R.string.ec_feedback) to {
                aboutAppletServiceProvider?.onAboutEventCall(appletDetail?.appid ?: "", "feedback")
            }
        )
        aboutAppletServiceProvider?.resetMoreMenuList(appletDetail?.appid ?: "", moreMenu)
    }

    fun setupToolbar() {
        toolbarHelper.setContentBackgroundColor(Color.WHITE)
        toolbarHelper.setBottomDividerVisible(false)
        toolbarHelper.setTitle(getString(R.string.ec_about_applet))
        val leftView = ECPrimeAuxiliaryView(requireContext(), false, true, true)
        leftView.setOnLeftListener { closeWebActivity() }
        toolbarHelper.addLeftView(leftView, R.id.toolbar_left_a)
    }

    fun closeWebActivity() {
        val activity = activity
        // Outside an ECWebActivity this does nothing, so the page cannot close itself there.
        if (activity is ECWebActivity) {
            activity.popFragments()
        }
    }

    override fun setupListeners() {
        // Runs on every emission, so a later reload of the details overwrites all three fields.
        viewModel.entityLiveData.observe(this) { entity ->
            binding.titleText.text = entity.applicationname
            binding.contentText.text = entity.applicationdesc
            binding.teamItem.setValue(entity.source)
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): AboutAppletFragment {
            val fragment = AboutAppletFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
