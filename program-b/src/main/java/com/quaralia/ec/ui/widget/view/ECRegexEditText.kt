package com.quaralia.ec.ui.widget.view

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

/**
 * 对话框中的输入框
 */
class ECRegexEditText(context: Context) : AppCompatEditText(context)
