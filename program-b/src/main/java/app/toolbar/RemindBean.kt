package app.toolbar

import android.animation.ObjectAnimator
import android.view.View

/** 一个提醒的视图、闪烁动画、图标和描述 */
class RemindBean(
    val remindView: View?,
    val remindAnim: ObjectAnimator?,
    val remindIcon: Int,
    val remindDesc: String
)
