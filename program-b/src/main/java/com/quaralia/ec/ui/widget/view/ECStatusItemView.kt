/*
 * A settings-style row inflated from a layout. It shows a title and an optional subtitle, plus one
 * right-hand element chosen by mode: an arrow icon, a text value or a switch. Each setter stores
 * its value and calls updateViews, which rebuilds every visibility from the stored fields, so
 * setters can be chained in any order. initViews has to run before updateViews, because the view
 * references are null until then.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.ec.R

open class ECStatusItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var valueView: TextView? = null
    private var iconView: ImageView? = null
    private var toggleView: Switch? = null
    private var title: String? = null
    private var subtitle: String? = null
    private var value: String? = null
    /**
     * 0 matches no mode, so until setMode is called updateViews leaves the icon, value and switch
     * as the layout inflated them.
     */
    private var mode: Int = 0

    init {
        initViews()
    }

    fun initViews() {
        // Inflating with this as the parent attaches the layout's contents as children of this
        // frame.
        LayoutInflater.from(context).inflate(R.layout.ec_status_item_view, this)
        val rootView = findViewById<ConstraintLayout>(R.id.cl_root)
        titleView = findViewById<TextView>(R.id.tv_main_title)
        subtitleView = findViewById<TextView>(R.id.tv_auxiliary_title)
        valueView = findViewById<TextView>(R.id.tv_right)
        iconView = findViewById<ImageView>(R.id.iv_right)
        toggleView = findViewById<Switch>(R.id.s_right)
    }

    fun setTitle(text:String?):ECStatusItemView{
        title = text
        updateViews()
        return this
    }

    fun setMode(value:Int):ECStatusItemView{
        mode = value
        updateViews()
        return this
    }

    fun setValue(value:String?):ECStatusItemView{
        // The parameter shadows the field, hence this.value.
        this.value = value
        updateViews()
        return this
    }

    /**
     * 根据 Mode 切换布局
     */
    fun updateViews() {
        // apply only provides the string as the receiver; empty or null text hides the title view
        // rather than showing a blank line.
        title.apply {
            if (!TextUtils.isEmpty(this)) {
                titleView!!.text = this
                titleView!!.visibility = View.VISIBLE
            } else {
                titleView!!.visibility = View.GONE
            }
        }
        // The subtitle follows the same rule as the title: its view is shown only for non-empty
        // text.
        subtitle.apply {
            if (!TextUtils.isEmpty(this)) {
                subtitleView!!.text = this
                subtitleView!!.visibility = View.VISIBLE
            } else {
                subtitleView!!.visibility = View.GONE
            }
        }
        if (mode == MODE_ARROW) {
            iconView!!.visibility = View.VISIBLE
            toggleView!!.visibility = View.GONE
            valueView!!.visibility = View.GONE
        } else if (mode == MODE_TEXT) {
            iconView!!.visibility = View.GONE
            toggleView!!.visibility = View.GONE
            // In text mode an empty value hides the value view as well, leaving only the title and
            // subtitle.
            value.apply {
                if (!TextUtils.isEmpty(this)) {
                    valueView!!.text = this
                    valueView!!.visibility = View.VISIBLE
                } else {
                    valueView!!.visibility = View.GONE
                }
            }
        } else if (mode == MODE_SWITCH) {
            iconView!!.visibility = View.GONE
            valueView!!.visibility = View.GONE
            // Only the switch's visibility is set here; its checked state is left unchanged.
            toggleView!!.visibility = View.VISIBLE
        }
    }

    companion object {
        //标题、箭头
        const val MODE_ARROW = 1
        //标题、值
        const val MODE_TEXT = 2
        //标题、开关
        const val MODE_SWITCH = 3
    }
}
