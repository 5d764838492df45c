/*
 * Shows an error state: an inflated layout holding an icon, a description and a retry view, whose
 * text and click action are set through the TitleListener methods.
 */
package com.quaralia.ec.ui.widget.multistate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quaralia.ec.R
import popup.callback.TitleListener

open class ECErrorLayout : FrameLayout, TitleListener {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    lateinit var ivIcon: ImageView
    lateinit var tvDesc: TextView
    lateinit var tvRetry: TextView

    /**
     * Every constructor calls this, so the lateinit views are bound once construction returns; a
     * second call would add another inflated child and repoint the fields to it.
     */
    fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.ec_layout_error, null)
        ivIcon = rootView.findViewById(R.id.ec_iv_error)
        tvDesc = rootView.findViewById(R.id.ec_tv_error_desc)
        tvRetry = rootView.findViewById(R.id.ec_tv_error_retry)
        addView(rootView)
    }

    override fun setText2(text: CharSequence?) {
        tvDesc.text = text
    }

    /**
     * Each call replaces the retry listener, and a null callback leaves a listener that does
     * nothing.
     */
    override fun setOnConfirm(callback: (() -> Unit)?) {
        tvRetry.setOnClickListener {
            callback?.invoke()
        }
    }
}
