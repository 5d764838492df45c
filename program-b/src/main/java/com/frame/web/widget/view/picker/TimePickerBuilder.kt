/*
 * Collects the time picker's settings through chained setters, each returning the builder itself
 * through apply, and build() passes the builder to TimePickerView, which reads these fields only
 * when it shows its dialogs.
 */
package com.frame.web.widget.view.picker

import android.content.Context
import android.view.View
import java.util.Date

/**
 * 时间选择器的配置：type 依次为 年、月、日、时、分、秒 是否显示
 */
class TimePickerBuilder(
    internal val context: Context,
    internal val onTimeSelect: (date: Date?, v: View?) -> Unit
) {
    internal var title: String? = null
    /**
     * The default shows year, month and day only. TimePickerView may read any index from 0 to 4,
     * so an array passed to setType needs at least five entries.
     */
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var onCancel: View.OnClickListener? = null
    internal var onTimeSelectChange: ((date: Date?) -> Unit)? = null
    internal var visibleItemCount = 5
    internal var lineSpacing = 1.6f
    internal var cyclic = false

    fun setTitleText(title: String?) = apply { this.title = title }

    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setOnCancelClickListener(listener: View.OnClickListener) = apply { onCancel = listener }

    fun setOnTimeSelectChangeListener(listener: (date: Date?) -> Unit) = apply { onTimeSelectChange = listener }

    fun setVisibleItemCount(count: Int) = apply { visibleItemCount = count }

    fun setLineSpacing(spacing: Float) = apply { lineSpacing = spacing }

    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }

    /**
     * The view keeps this builder rather than a snapshot, so setter calls made after build still
     * affect the next show().
     */
    fun build() = TimePickerView(this)
}
