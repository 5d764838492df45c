/*
 * Shows a list of languages with one checkbox checked and reports taps. Each dataList entry is
 * either "name:locale" or a bare value used as both. onBindViewHolder shows the name, stores the
 * locale in the row's tag, and checks the row whose locale equals currentLocale, recording that
 * checkbox as selectedCheckBox. Tapping another row moves the check there and forwards the click,
 * so the listener can read the locale from the view's tag.
 */
package com.quaralia.valvirio.features.setting.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding2.LanguageItemBinding
import app.ui.recycler.OnItemClickListener

/**
 * 包 名 : com.quaralia.valvirio.features.setting.adapter
 */
class WplLanguageSettingAdapter(
    private val dataList: Array<String>,
    private val currentLocale: String
) : RecyclerView.Adapter<WplLanguageSettingAdapter.BindingViewHolder>() {
    /**
     * Holds the checkbox of the checked row; it stays null until a row matching currentLocale is
     * bound.
     */
    private var selectedCheckBox: CheckBox? = null
    private var itemClickListener: OnItemClickListener? = null

    class BindingViewHolder(val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root)

    private fun onItemViewClick(binding: LanguageItemBinding, position: Int, view: View) {
        /**
         * If no row is checked yet, or the tapped row is already the checked one, the tap is
         * dropped and the listener is not called.
         */
        if (selectedCheckBox == null || selectedCheckBox == binding.cbLanguage)
            return

        selectedCheckBox!!.isChecked = !selectedCheckBox!!.isChecked
        binding.cbLanguage.isChecked = !binding.cbLanguage.isChecked
        selectedCheckBox = binding.cbLanguage
        itemClickListener?.onItemClick(this@WplLanguageSettingAdapter, view, position)
    }

    fun getCurrentLocale(): String {
        return currentLocale
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        var languageName = dataList[position]
        val languageLocale: String
        if (languageName.contains(":")) {
            // For example, "English:en" shows "English" and tags the row "en"; only the first two
            // colon-separated parts are used.
            languageLocale = languageName.split(":")[1]
            languageName = languageName.split(":")[0]
        } else languageLocale = languageName
        holder.binding.tvLanguage.text = languageName
        holder.binding.root.tag = languageLocale
        // Taps go to the row, not the checkbox, so the check changes only through onItemViewClick.
        holder.binding.cbLanguage.isClickable = false
        if (TextUtils.equals(getCurrentLocale(), languageLocale))
            setSelectedCheckBox(holder.binding.cbLanguage)
        holder.binding.cbLanguage.isChecked = TextUtils.equals(getCurrentLocale(), languageLocale)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val vH = BindingViewHolder(binding)

        binding.root.setOnClickListener { view -> onItemViewClick(binding, viewType, view) }
        return vH
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setSelectedCheckBox(cb: CheckBox?) {
        selectedCheckBox = cb
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
