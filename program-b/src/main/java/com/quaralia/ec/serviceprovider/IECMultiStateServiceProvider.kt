/*
 * Service2 hooks for custom error and loading views: each enable check takes a possibly null key,
 * and each provide method takes a Context and returns a TitleListener for errors or a
 * PopupActionListener for loading.
 */
package com.quaralia.ec.serviceprovider

import android.content.Context
import app.service.api2.Service2
import popup.callback.PopupActionListener
import popup.callback.TitleListener

interface IECMultiStateServiceProvider : Service2 {

    /**
     * 自定义错误页面
     */
    fun provideCustomErrorLayout(context: Context): TitleListener


    /**
     * 自定义Loading控件
     */
    fun provideCustomLoadingLayout(context: Context): PopupActionListener

    /**
     * 显示自定义错误布局
     */
    fun enableCustomErrorLayout(key: String?): Boolean

    /**
     * 显示自定义Loading布局
     */
    fun enableCustomLoadingLayout(key: String?): Boolean

}
