/*
 * Extends MainPresenter and overrides checkModifyInitPwd with an empty body, so this presenter
 * performs no such check when it is called.
 */
package com.quaralia.workarea.ybs.presenter

import androidx.appcompat.app.AppCompatActivity
import app.callback.PageView
import app.theme.PageFrame
import com.quaralia.app.presenter.MainPresenter

class YBSMainPresenter(
    activity: AppCompatActivity,
    frame: PageFrame,
    view: PageView
) : MainPresenter(activity, frame, view) {

    override fun checkModifyInitPwd() {}
}
