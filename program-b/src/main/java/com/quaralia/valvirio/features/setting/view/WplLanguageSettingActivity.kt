/*
 * Lets the user pick an app language and apply it. initData loads the language names and the saved
 * language into the adapter. Tapping a row records its locale tag and enables the Save button only
 * when that tag differs from the saved language. Saving sets the locale in LocaleManager and then
 * reloads the tab list through TabListViewModel. The result decides what follows: success applies
 * the locale, informs the language service and restarts the main activity in a fresh task, while
 * failure shows a toast and restores the saved language. The view model's loading count drives the
 * loading dialog.
 */
package com.quaralia.valvirio.features.setting.view

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaralia.app.R
import com.quaralia.app.databinding.WplActivitySettingLanguageBinding
import app.factory.PoolHolder
import com.quaralia.base.mvvm.view.ActivityViewBindingProperty
import app.service2.ServiceLocator
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.valvirio.base.WplBaseActivity
import com.quaralia.valvirio.features.setting.adapter.WplLanguageSettingAdapter
import app.display.locale.LocaleManager
import app.tablist.TabListViewModel
import com.quaralia.valvirio.service.provider.IWplLanguageServiceProvider
import com.quaralia.valvirio.widget.view.WplTBTextView

/**
 * 包 名 : com.quaralia.valvirio.features.setting.view
 */
@Route(path = "/activity/languages")
class WplLanguageSettingActivity : WplBaseActivity() {
    private var adapter: WplLanguageSettingAdapter? = null
    private var languageNames: Array<String>? = null
    /**
     * savedLanguage holds the language in use when the page opened; selectedLanguage holds the
     * last tapped row's locale tag and stays empty until a tap.
     */
    private var savedLanguage: String = ""
    private var selectedLanguage: String = ""
    lateinit var nbRight: TextView
    private val binding: WplActivitySettingLanguageBinding by ActivityViewBindingProperty { activity: FragmentActivity ->
        val viewBinding = WplActivitySettingLanguageBinding.inflate(LayoutInflater.from(activity))
        // the page content goes into the base layout's container
        getControlBinding().contentLayout.addView(viewBinding.root)
        viewBinding
    }
    private val viewModel by lazyViewModel { TabListViewModel::class.java }
    /**
     * This service may be null, and its only use is a safe call, so a missing service just skips
     * setLanguage.
     */
    private val languageService = ServiceLocator.findService(IWplLanguageServiceProvider::class.java)

    private fun onItemClick(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int) {
        view?.let {
            selectedLanguage = it.tag.toString()
            // For example, with "en" saved, tapping a row tagged "fr" enables Save, and tapping
            // the "en" row disables it again.
            nbRight.isClickable = !TextUtils.equals(savedLanguage, selectedLanguage)
        }
    }

    private fun onSaveClick(view: View) {
        saveLanguage()
    }

    private fun onSaveResult(isSuccess: Boolean) {
        if (isSuccess) {
            LocaleManager.applyLocale()
            languageService?.setLanguage(selectedLanguage)
            PageRouter.getsInstance().build("/activity/mainActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
        } else {
            toast(getString(R.string.wpl_setting_language_set_error))
            // saveLanguage already switched the locale, so a failed load has to put the previous
            // one back.
            LocaleManager.setLanguage(savedLanguage)
        }
    }

    private fun onLoadingChanged(count: Int) {
        if (count > 0) {
            showLoading(getString(R.string.wpl_setting_language_loading))
        } else {
            hideLoading()
        }
    }

    private fun saveLanguage() {
        // The locale is switched before the load starts, which is why onSaveResult has to undo it
        // on failure.
        LocaleManager.setLanguage(selectedLanguage)
        viewModel.loadTabList()
    }

    override fun initListener() {
        // Every tabListResult value is treated as the save outcome.
        viewModel.tabListResult.observe(this, this::onSaveResult)
    }

    override fun initData() {
        savedLanguage = LocaleManager.getCurrentLanguage()
        languageNames = resources.getStringArray(R.array.wpl_language_name)
        adapter = PoolHolder.adapterPool.create(
            "LanguageSettingAdapter",
            languageNames,
            savedLanguage
        ) as WplLanguageSettingAdapter?
        binding.languageList.adapter = adapter
        adapter?.setItemClickListener(::onItemClick)
    }

    override fun initView() {
        getNavBar().setTitle(getString(R.string.wpl_setting_language_title))
        nbRight = WplTBTextView(this)
        nbRight.text = getString(R.string.save)
        nbRight.setOnClickListener(this::onSaveClick)
        // Save stays disabled until a tap picks a language other than the saved one.
        nbRight.isClickable = false
        getNavBar().addRightView(nbRight, -1)

        binding.languageList.layoutManager = LinearLayoutManager(this)
        binding.languageList.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
    }

    override fun observeLoading() {
        viewModel.loadingLive.observe(this, this::onLoadingChanged)
    }
}
