/*
 * Adds a full-window notice floating panel to an activity as it resumes and lets
 * NoticePopupManager.noticeChangedSubject show or hide it. Only onActivityResumed does work; every
 * other callback is empty. For a logged-in user some screens are skipped, and when the user is not
 * logged in no screen is skipped. The panel is looked up by its view id first, so an activity
 * receives at most one panel and one observer however often it resumes.
 */
package notice.floating

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.service2.ServiceLocator
import app.valvirio.login.NoticePopupManager
import com.quaralia.app.R
import com.quaralia.ec.view.ECWebActivity
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.features.init.WplInitActivity
import com.quaralia.valvirio.features.notice.WplNoticeFloatingPanel
import com.quaralia.valvirio.features.notice.view.WplNoticeMultipleActivity
import com.quaralia.valvirio.features.notice.view.WplNoticeSingleActivity

class NoticeFloatingCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity?,
        outState: Bundle?,
    ) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivityCreated(
        activity: Activity?,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityResumed(activity: Activity?) {
        val isLogin = ServiceLocator.getService(ICommonInfoProvider::class.java).isLogin
        if (isLogin) {
            // The two notice screens and the init screen never get the panel while logged in.
            if (activity is WplNoticeSingleActivity || activity is WplNoticeMultipleActivity || activity is WplInitActivity) {
                return
            }
            // An activity started with the extra noticeTag set to "1" is skipped.
            val noticeTag = activity?.intent?.getStringExtra("noticeTag")
            if ("1" == noticeTag) {
                return
            }
            // A web page opened at the same URL as NoticePopupManager.currentNoticeKey is skipped,
            // so the notice being shown does not also get the panel.
            if (activity is ECWebActivity) {
                val url = activity.intent?.getStringExtra("pageUrl")
                val currentNoticeKey = NoticePopupManager.currentNoticeKey
                if (url == currentNoticeKey) {
                    return
                }
            }
        }

        // 在每个 Activity 添加 WplNoticeFloatingPanel
        var floatingView = activity?.window?.decorView?.findViewById<WplNoticeFloatingPanel?>(R.id.wpl_notice_floating_panel)
        if (floatingView == null) {
            floatingView = WplNoticeFloatingPanel(activity)
            floatingView.id = R.id.wpl_notice_floating_panel
            // The panel goes straight onto the decor view with -1 (MATCH_PARENT) for width and
            // height, so it covers the whole window.
            val contentView = activity?.window?.decorView as FrameLayout?
            contentView?.addView(floatingView, FrameLayout.LayoutParams(-1, -1))
            // Activities that are not a LifecycleOwner still get the panel, but nothing drives its
            // visibility.
            if (activity is LifecycleOwner) {
                NoticePopupManager.noticeChangedSubject.observe(activity) {
                    if (it) {
                        floatingView.show()
                    } else {
                        floatingView.hide()
                    }
                }
            }
        }
    }
}
