/*
 * Activity callbacks that put the floating panel on every resumed activity. On resume, the panel
 * is found in the window's decor view, or created, attached and wired once. Its visibility is then
 * recomputed from FloatingPanelManager.appCards. New panels also observe the manager's
 * visibleEvent and iconsEvent for the activity's lifetime. Only onActivityResumed does work.
 */
package app.floating

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.toolbar.ECWebFragment
import app.floating2.FloatingDialog
import com.quaralia.ec.R
import com.quaralia.ec.floating.ECFloatingPanel
import com.quaralia.ec.view.ECWebActivity

class FloatingPanelLifecycle : Application.ActivityLifecycleCallbacks {
    /** do nothing */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {
        // The lookup by R.id.ec_floating_view makes later resumes reuse the same panel instead of
        // creating another one.
        activity?.window?.decorView?.findViewById<ECFloatingPanel>(R.id.ec_floating_view).let { panel ->
            (panel ?: ECFloatingPanel(activity).apply {
                // This id is what the lookup above searches for; without it, each resume would add
                // a second panel.
                id = R.id.ec_floating_view
                (activity?.window?.decorView as FrameLayout?)?.addView(
                    this,
                    FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                )
                onFloatingClickListener = {
                    activity?.let { FloatingDialog(it).show() }
                }
                // The observers are registered only when the panel is created, so each panel has
                // one pair of them. They stop with the activity's lifecycle.
                if (activity is LifecycleOwner) {
                    FloatingPanelManager.visibleEvent.observe(activity) {
                        bindVisibility(this, it)
                    }
                    FloatingPanelManager.iconsEvent.observe(activity) {
                        bindIcons(this, it)
                    }
                }
            }).apply {
                // The panel is hidden whenever there are no cards; with one or more cards it
                // starts visible.
                panelVisible = !FloatingPanelManager.appCards.isEmpty()
                if (activity is ECWebActivity) {
                    activity.supportFragmentManager.findFragmentByTag(activity.currentFragmentNum.toString())?.let {
                        if (!FloatingPanelManager.appCards.isEmpty() && it is ECWebFragment) {
                            // The panel is hidden when the current ECWebFragment's title is a key
                            // in appCards. For example, title "abc" with a card under key "abc"
                            // gives panelVisible false, while an empty or null title keeps it
                            // visible.
                            if (!it.getTitle().isNullOrEmpty() && FloatingPanelManager.appCards.containsKey(it.getTitle())) {
                                panelVisible = false
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) {}

    override fun onActivityStopped(activity: Activity?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {}

    companion object {
        private fun bindVisibility(floatingView: ECFloatingPanel, visibility: Boolean) {
            floatingView.panelVisible = visibility
        }

        private fun bindIcons(floatingView: ECFloatingPanel, iconList: ArrayList<Bitmap?>) {
            // Null bitmaps are dropped, so the panel can show fewer icons than there are entries.
            floatingView.iconList = ArrayList(iconList.filterNotNull())
        }
    }
}
