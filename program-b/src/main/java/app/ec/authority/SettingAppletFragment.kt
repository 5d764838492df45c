/*
 * Shows and edits the per-applet authority switches for the applet whose id comes in the "appId"
 * argument. initData asks AuthorityViewModel for the list, and its LiveData feeds showList, which
 * fills AuthoritySettingAdapter or shows the empty text. Each switch change is written to
 * EcDbRepository for that appId as "1" (allowed) or "0" (denied). Turning a switch on first asks
 * the user through PermissionDialog, and the switch is turned back off whenever the user does not
 * allow.
 */
package app.ec.authority

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.SettingAppletBinding
import app.kvstore.EcDbRepository
import app.ui.fragment.BaseFragment
import app.webview.permission.PermissionDialog
import com.quaralia.base.mvvm.view.FragmentViewBindingProperty
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.ui.widget.primeauxiliary.ECPrimeAuxiliaryView
import com.quaralia.ec.view.ECWebActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import ui.page.settings.FragmentSettingsBean

class SettingAppletFragment : BaseFragment() {

    companion object {
        /**
         * The bundle becomes the fragment arguments, and both initView and initData read the
         * "appId" string from it.
         */
        fun newInstance(bundle: Bundle?): SettingAppletFragment {
            val fragment = SettingAppletFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPageConfig(): FragmentSettingsBean {
        return FragmentSettingsBean(enableToolbar = true, enableStatusHeightInToolbar = true)
    }

    /**
     * The inflated layout is added into the base fragment's rootBinding container, so this page
     * sits below the toolbar that BaseFragment provides.
     */
    private val binding by FragmentViewBindingProperty {
        val layoutInflater = LayoutInflater.from(context)
        val binding = SettingAppletBinding.inflate(layoutInflater)
        rootBinding.container.addView(binding.root)
        return@FragmentViewBindingProperty binding
    }

    private val viewModel by lazyViewModel<AuthorityViewModel>()

    private val adapter = AuthoritySettingAdapter()

    private fun setupToolbar() {
        toolbarHelper.apply {
            setContentBackgroundColor(Color.WHITE)
            setBottomDividerVisible(true)
            setTitle(getString(R.string.ec_settings))
            // The back view only pops fragments when the host activity is an ECWebActivity; under
            // any other host a tap does nothing.
            addLeftView(ECPrimeAuxiliaryView(requireContext(), false, true, true).apply {
                setOnLeftListener {
                    val activity = activity
                    if (activity is ECWebActivity) {
                        activity.popFragments()
                    }
                }
            }, R.id.toolbar_left_a)

        }
    }

    /**
     * A non-empty list replaces the adapter data with a mutable copy; an empty list hides the
     * RecyclerView and shows the empty text instead.
     */
    private fun showList(list: List<Pair<ECAuthorityStrategyBean, String>>) {
        if (list.isNotEmpty()) {
            adapter.setNewInstance(list.toMutableList())
            binding.container.visibility = View.VISIBLE
            binding.emptyText.visibility = View.GONE
        } else {
            binding.container.visibility = View.GONE
            binding.emptyText.visibility = View.VISIBLE
        }
    }

    override fun setupListeners() {
        // The fragment itself is the lifecycle owner, so list updates stop reaching showList once
        // it is destroyed.
        viewModel.authorityBeans.observe(this) {
            showList(it)
        }
    }

    override fun initData() {
        viewModel.queryAuthorities(arguments?.getString("appId"))
    }

    override fun initView() {
        setupToolbar()
        val appId = arguments?.getString("appId")

        adapter.setOnSwitchChangedListener { bean, switchButton, isChecked ->
            val dbAuthKey = "ec_authority_${bean.apiName}.${bean.methodName}"
            if (isChecked) {
                val dialogBuilder = PermissionDialog.Builder(requireContext())
                dialogBuilder.setTitle(bean.title)
                dialogBuilder.setContent(bean.content)
                // Allowing stores "1" and leaves the switch on; if the write throws, the catch
                // turns the switch back off.
                dialogBuilder.setAllowListener { _, _ ->
                    lifecycleScope.launch {
                        flow {
                            EcDbRepository.create(appId!!).put(dbAuthKey, "1")
                            emit(Unit)
                        }.catch {
                            switchButton.isChecked = false
                        }.collect {}
                    }
                }
                // The cancel button stores "0" and unchecks the switch only after the write
                // succeeds; a failed write is only printed.
                dialogBuilder.setCancelListener { dialog, which ->
                    lifecycleScope.launch {
                        flow {
                            EcDbRepository.create(appId!!).put(dbAuthKey, "0")
                            emit(Unit)
                        }.catch {
                            it.printStackTrace()
                        }.collect {
                            switchButton.isChecked = false
                        }
                    }
                }
                val showDialog = dialogBuilder.build()
                // Dismissing the dialog in another way, such as with back, unchecks the switch
                // without writing anything.
                showDialog.setOnCancelListener {
                    switchButton.isChecked = false
                }
                showDialog.show()
            } else {
                // Turning a switch off stores "0" with no dialog; a failed write leaves the switch
                // unchecked.
                lifecycleScope.launch {
                    flow {
                        EcDbRepository.create(appId!!).put(dbAuthKey, "0")
                        emit(Unit)
                    }.catch {
                        switchButton.isChecked = false
                    }.collect {}
                }
            }
        }

        binding.container.layoutManager = LinearLayoutManager(context)
        binding.container.adapter = adapter
    }

}
