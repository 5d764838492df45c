/*
 * Opens the platform date dialog, then the 24-hour time dialog when hour or minute is enabled, and
 * gathers every choice in one Calendar before reporting it. show() picks the first dialog from
 * builder.type. Both dialogs open on the calendar's current value, which starts at the moment of
 * construction and keeps earlier picks across repeated show() calls. Either dialog's cancel calls
 * the builder's cancel listener with a null view.
 */
package com.frame.web.widget.view.picker

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import java.util.Calendar

/**
 * 时间选择器：显示日期部分时先选日期，再按需选时间；选定后回调所选时间，取消时回调取消监听
 */
class TimePickerView(private val builder: TimePickerBuilder) {

    private val calendar: Calendar = Calendar.getInstance()

    fun show() {
        if (builder.type[0] || builder.type[1] || builder.type[2]) {
            DatePickerDialog(
                builder.context,
                { _, year, month, day ->
                    calendar.set(year, month, day)
                    builder.onTimeSelectChange?.invoke(calendar.time)
                    // A date-only pick keeps the hour, minute and second this calendar held
                    // before, for example the time at which the view was created.
                    if (builder.type[3] || builder.type[4]) showTime() else select()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                if (!builder.title.isNullOrEmpty()) setTitle(builder.title)
                setOnCancelListener { builder.onCancel?.onClick(null) }
            }.show()
        } else {
            showTime()
        }
    }

    private fun showTime() {
        // The final true argument selects 24-hour display.
        TimePickerDialog(
            builder.context,
            { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                // The dialog has no seconds field, so seconds are zeroed. For example, a pick of
                // 09:30 gives 09:30:00, not the seconds from construction.
                calendar.set(Calendar.SECOND, 0)
                builder.onTimeSelectChange?.invoke(calendar.time)
                select()
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        ).apply {
            if (!builder.title.isNullOrEmpty()) setTitle(builder.title)
            setOnCancelListener { builder.onCancel?.onClick(null) }
        }.show()
    }

    private fun select() {
        // The View argument is always null here.
        builder.onTimeSelect(calendar.time, null)
    }
}
