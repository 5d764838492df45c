package com.frame.web.widget.view.toast.style

import app.ui.toast.ToastHelper

/**
 * 原生样式提示，见 [ToastHelper.showStyledMessage]
 */
fun showStyledMessage(message: String?, position: Int?) = ToastHelper.showStyledMessage(message, position)
