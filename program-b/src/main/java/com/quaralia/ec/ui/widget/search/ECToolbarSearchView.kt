/*
 * Wraps an inflated search bar with a text field, a clear button and an action button, and passes
 * search submissions to registered callbacks. A text watcher keeps a trimmed keyword in step with
 * the field and shows the clear button only while there is text. Pressing the keyboard's search
 * key hands that keyword to every search listener. release detaches the watcher and drops the
 * search listeners, after which the keyword no longer follows edits.
 */
package com.quaralia.ec.ui.widget.search

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import app.base.widget.databinding.CustomDialog

@SuppressLint("ClickableViewAccessibility")
class ECToolbarSearchView(context: Context) : FrameLayout(context) {
    val binding by lazy { CustomDialog.inflate(LayoutInflater.from(context)) }
    /**
     * Because this is a set, adding the same lambda instance twice registers it once, and the
     * order in which listeners are called is not defined.
     */
    private val searchListeners = hashSetOf<((String) -> Unit?)?>()
    private var actionListener: ((View) -> Unit?)? = null
    private var keyword = ""
    private var enabled = true
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            if (!enabled) {
                return
            }
            // Visibility tests the raw text while the keyword is trimmed, so a field holding only
            // spaces shows the clear button but yields an empty keyword.
            binding.clearButton.visibility = if (s?.isNotEmpty() == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
            keyword = "$s".trim()
        }
    }
    /**
     * Only the search action is consumed; any other action returns false, so the default editor
     * handling goes ahead.
     */
    private val onEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchListeners.forEach {
                it?.invoke(keyword)
            }
            return@OnEditorActionListener true
        }
        false
    }
    private val onClearClickListener = View.OnClickListener {
        // setText fires the watcher, which already clears the keyword when enabled; the explicit
        // reset keeps the keyword empty either way.
        binding.searchEdit.setText("")
        keyword = ""
    }
    private val onActionClickListener = OnClickListener {
        actionListener?.invoke(it)
    }

    init {
        // The inflated layout fills this frame, and all listeners are attached here, so the view
        // works right after construction.
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        binding.searchEdit.addTextChangedListener(textWatcher)
        binding.searchEdit.setOnEditorActionListener(onEditorActionListener)
        binding.clearButton.setOnClickListener(onClearClickListener)
        binding.actionButton.setOnClickListener(onActionClickListener)
    }

    fun release() {
        searchListeners.clear()
        binding.searchEdit.removeTextChangedListener(textWatcher)
    }

    fun setActionListener(listener: (View) -> Unit): ECToolbarSearchView {
        actionListener = listener
        return this
    }

    /**
     * Returns this so calls can be chained with setActionListener.
     */
    fun addSearchListener(listener: (String) -> Unit): ECToolbarSearchView {
        searchListeners.add(listener)
        return this
    }
}
