/*
 * Turns an edge drag on an ECWebActivity into a back navigation. onTouchEvent starts the gesture
 * on ACTION_DOWN near the left edge and prepares the window or a fragment snapshot. On ACTION_MOVE
 * it uses judgeDirection to pick a direction, then drives slideTo. On ACTION_UP or ACTION_CANCEL
 * it passes the velocity to settleSlide, whose FlingAnimator feeds slideTo through
 * animatorUpdateListener; animatorListener then either finishes or pops the page, or slides it
 * back. The shared state (swipeState, startX, activePointerId) links these steps. With one
 * fragment, slideTo does nothing until makeTranslucent has set translucentReady, so the window
 * must be converted before any slide can show.
 */
package app.animation.fling

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.quaralia.ec.view.ECWebActivity
import com.quaralia.ec.view.swipe.ECSlideFloatingHoverView

import app.ec.ui.AppBootstrap
import app.toolbar.ECWebFragment
import app.authority.ui.ViewSnapshotter
import app.common.AppContext
import app.logging.LogConfig
import app.logging.LogFormatter

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

import kotlin.math.abs

/**
 * Swipe-back gesture handling for [ECWebActivity]. With a single fragment the window content
 * slides away over a translucent window; with several fragments a snapshot of the current
 * fragment slides over the previous one.
 */
class SwipeBackController(val activity: ECWebActivity) {

    /**
     * Overlay added full-size to the decor view in init that receives every touch event first;
     * when it reports a hover, it calls switchFloating only if the fragment tagged with
     * currentFragmentNum is an ECWebFragment and AppBootstrap.isNativeRoute accepts it.
     */
    private val hoverView: ECSlideFloatingHoverView by lazy {
        ECSlideFloatingHoverView(activity).also { view ->
            view.onHoverCallback = {
                val fragment = activity.supportFragmentManager
                    .findFragmentByTag(activity.currentFragmentNum.toString())
                if (fragment is ECWebFragment && AppBootstrap.isNativeRoute(fragment)) {
                    fragment.switchFloating()
                }
            }
        }
    }

    val decorView: ViewGroup
        get() = activity.window.decorView as ViewGroup

    /**
     * Cached direct child of the decor view that wraps android.R.id.content; it is the view that
     * gets translated in single-fragment mode, and it is cleared when the activity finishes.
     */
    private var slidingContent: ViewGroup? = null

    val contentView: ViewGroup?
        get() {
            // Resolved lazily only while nothing is cached and at most one fragment is open;
            // otherwise this returns whatever is cached, which may be null.
            if (slidingContent == null && activity.currentFragmentNum <= 1) {
                val raw = decorView.findViewById<ViewGroup>(android.R.id.content)
                var parent: ViewParent = raw
                // Climbs from the content frame up to the view whose parent is the decor view, so
                // translating it moves every wrapper layout around the content too.
                while (parent.parent != decorView) {
                    parent = parent.parent
                }
                slidingContent = (parent as ViewGroup).also {
                    // Moves the window background onto the sliding view and clears the window's
                    // own background, so whatever lies behind shows through as the content moves
                    // away.
                    it.background = decorView.background
                    activity.window.setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
            return slidingContent
        }

    /**
     * Fragments are tagged with their stack position as a string, so the previous page is the tag
     * currentFragmentNum - 1.
     */
    val currentFragment: Fragment?
        get() = activity.supportFragmentManager.findFragmentByTag(activity.currentFragmentNum.toString())

    val previousFragment: Fragment?
        get() = activity.supportFragmentManager.findFragmentByTag((activity.currentFragmentNum - 1).toString())

    private val screenWidth by lazy { AppContext.application.resources.displayMetrics.widthPixels }
    private val screenHeight by lazy { AppContext.application.resources.displayMetrics.heightPixels }

    /**
     * Minimum travel in pixels before judgeDirection commits to a direction.
     */
    private val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    /**
     * Reflectively finds Activity's nested TranslucentConversionListener type by simple name; this
     * is null if the platform has no such class.
     */
    val translucentListenerClass: Class<*>? by lazy {
        Activity::class.java.declaredClasses.find {
            it.simpleName == "TranslucentConversionListener"
        }
    }

    private var horizontal = false
    private var startX = 0.0f
    private var startY = 0.0f
    /**
     * Only this pointer's coordinates drive the slide; the ACTION_POINTER_UP handler reassigns it
     * when that finger lifts.
     */
    private var activePointerId = 0
    /**
     * A down event counts as an edge start only if its x is below this value; init sets it to 10%
     * of the width, e.g. 108 px on a 1080 px screen.
     */
    private var edgeThreshold = 0.0f
    // 0: direction undecided, 1: vertical move, 2: sliding back
    private var swipeState = 0
    private var swipeEnabled = true
    /**
     * Blocks single-fragment slides until the window has actually become translucent.
     */
    private var translucentReady = false
    private var translucentProxy: Any? = null
    /**
     * Created on the first settle and reused afterwards, so its listeners are attached only once.
     */
    private var settleAnimator: FlingAnimator? = null
    /**
     * Obtained lazily for each gesture and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private var velocityTracker: VelocityTracker? = null

    init {
        val orientation = activity.resources.configuration.orientation
        setSwipeEnabled(true)
        setEdgeThreshold(screenWidth * 0.10f)
        (activity.window.decorView as FrameLayout).addView(hoverView, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * Returns true only while it owns the gesture: a down event that catches a running settle
     * animation, or a move event while sliding. Every other case returns false so normal dispatch
     * continues. A disabled controller or a task-root activity returns false before anything runs.
     */
    fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isSwipeEnabled() || activity.isTaskRoot) return false

        hoverView.handleTouchEvent(event)
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(event)

        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                swipeState = 0
                startX = event.getX(event.actionIndex)
                startY = event.getY(event.actionIndex)
                activePointerId = event.getPointerId(event.actionIndex)

                // Grabbing the page mid-animation cancels the settle and continues sliding from
                // the current offset by moving startX back. Example: progress 0.3 on a 1000 px
                // screen shifts startX by 300. In vertical mode, translationY 600 on a 2000 px
                // screen becomes 300 in width units.
                settleAnimator?.let { animator ->
                    if (animator.isStarted) {
                        animator.cancel()
                        swipeState = 2
                        startX -= if (activity.currentFragmentNum > 1) {
                            hoverView.slidingShowProgress * screenWidth
                        } else if (horizontal) {
                            contentView!!.translationX
                        } else {
                            contentView!!.translationY * screenWidth / screenHeight
                        }
                        return true
                    }
                }

                // Edge starts also require y to be at least 800 px.
                if (startX < edgeThreshold && startY >= 800) {
                    // Preparation happens before the direction is known; if the drag turns out
                    // vertical, the ACTION_UP branch reverses it.
                    prepareSlide()
                    if (activity.currentFragmentNum <= 1) {
                        makeTranslucent()
                    } else {
                        val current = activity.supportFragmentManager
                            .findFragmentByTag(activity.currentFragmentNum.toString())
                        val previous = activity.supportFragmentManager
                            .findFragmentByTag((activity.currentFragmentNum - 1).toString())
                        // Shows the previous fragment under the hover view's snapshot so it is
                        // revealed as the snapshot slides.
                        if (current != null && previous != null) {
                            activity.supportFragmentManager.beginTransaction().apply {
                                hide(current)
                                show(previous)
                                commitAllowingStateLoss()
                            }
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.pointerCount) {
                    if (event.getPointerId(i) == activePointerId) {
                        when (swipeState) {
                            2 -> {
                                // Adding 0.5f before toInt rounds to the nearest pixel, e.g. 120.6
                                // becomes 121.
                                slideTo(((event.getX(i) - startX) + 0.5f).toInt())
                                return true
                            }
                            0 -> {
                                if (startX < edgeThreshold && startY >= 800) {
                                    swipeState = judgeDirection(event.getX(i), event.getY(i))
                                    if (swipeState == 2) {
                                        hideKeyboard()
                                        // Rewrites this same event object as a cancel, so any
                                        // handler that receives it afterwards abandons its own
                                        // move handling.
                                        event.action = MotionEvent.ACTION_CANCEL
                                    }
                                }
                            }
                            else -> return false
                        }
                        return false
                    }
                }
                return false
            }

            // If the sliding finger lifts while another remains, the other finger takes over.
            // startX is rebased by the current translationX so the page does not jump.
            MotionEvent.ACTION_POINTER_UP -> {
                if (swipeState == 2 && event.getPointerId(event.actionIndex) == activePointerId) {
                    // Clears velocity samples from the old pointer so they do not mix with the new
                    // one.
                    velocityTracker!!.clear()
                    for (i in 0 until event.pointerCount) {
                        val id = event.getPointerId(i)
                        if (id != activePointerId) {
                            startX = event.getX(i) - contentView!!.translationX
                            startY = event.getY(i)
                            activePointerId = id
                            return false
                        }
                    }
                    return false
                }
            }

            // A finished slide is settled. Otherwise the ACTION_DOWN preparation is undone: the
            // window returns to opaque, or the fragment visibility swap is reversed.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (swipeState == 2) {
                    velocityTracker!!.computeCurrentVelocity(1000)
                    // Units of 1000 give the velocity in pixels per second.
                    settleSlide(event.getX(event.actionIndex) - startX, velocityTracker!!.xVelocity)
                } else {
                    if (activity.currentFragmentNum <= 1) {
                        restoreOpaque()
                    } else {
                        val current = activity.supportFragmentManager
                            .findFragmentByTag(activity.currentFragmentNum.toString())
                        val previous = activity.supportFragmentManager
                            .findFragmentByTag((activity.currentFragmentNum - 1).toString())
                        if (current != null && previous != null) {
                            activity.supportFragmentManager.beginTransaction().apply {
                                show(current)
                                hide(previous)
                                commitAllowingStateLoss()
                            }
                        }
                    }
                }
                velocityTracker?.let { tracker ->
                    tracker.recycle()
                    velocityTracker = null
                }
            }
        }
        return false
    }

    /**
     * Disabling the gesture also snaps any partial slide back to zero.
     */
    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
        if (!enabled) slideTo(0)
    }

    fun isSwipeEnabled() = swipeEnabled

    fun hideKeyboard() {
        // Uses the view focused in the decor view, or else the activity's focus. It clears focus
        // only for an EditText, then hides the keyboard using that view's token, or the decor
        // view's when nothing is focused.
        with(decorView.findFocus() ?: activity.currentFocus) {
            if (this is EditText) clearFocus()
            activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                .let { it as InputMethodManager }
                .hideSoftInputFromWindow((this ?: decorView).windowToken, 0)
        }
    }

    /**
     * Chooses between translationX and a proportional translationY for the single-fragment slide,
     * and passes the same choice to the hover view.
     */
    fun setHorizontal(value: Boolean) {
        horizontal = value
        hoverView.slideHorizontal = value
    }

    fun setEdgeThreshold(threshold: Float) {
        edgeThreshold = threshold
    }

    fun setFloatingVisible(visible: Boolean) {
        hoverView.showFloating = visible
    }

    /**
     * Single fragment: always re-resolves and overwrites the cached sliding view and makes the
     * window background transparent. Several fragments: snapshots the current fragment's view into
     * the hover view, if that view exists.
     */
    fun prepareSlide() {
        if (activity.currentFragmentNum <= 1) {
            val raw = decorView.findViewById<ViewGroup>(android.R.id.content)
            var parent: ViewParent = raw
            while (parent.parent != decorView) {
                parent = parent.parent
            }
            slidingContent = parent as ViewGroup
            slidingContent!!.background = decorView.background
            activity.window.setBackgroundDrawableResource(android.R.color.transparent)
        } else {
            val fragment = activity.supportFragmentManager
                .findFragmentByTag(activity.currentFragmentNum.toString())
            if (fragment?.view != null) {
                hoverView.slidingBitmap = ViewSnapshotter.snapshot(fragment.requireView())
            }
        }
    }

    private fun slideTo(x: Int) {
        // Clamps x to 0..screenWidth.
        val clamped = screenWidth.coerceAtMost(x).coerceAtLeast(0)
        if (activity.currentFragmentNum <= 1) {
            if (!isTranslucentReady()) return
            if (horizontal) {
                contentView!!.translationX = clamped.toFloat()
            } else {
                // Vertical mode maps width progress onto height, e.g. x 540 on a 1080×2400 screen
                // gives translationY 1200.
                contentView!!.translationY = (clamped.toFloat() / screenWidth) * screenHeight
            }
        } else {
            hoverView.updateSlidingShowProgress(clamped.toFloat() / screenWidth)
        }
    }

    /**
     * Returns 0 while both deltas are within touchSlop, 1 when vertical travel is equal or larger
     * (ties count as vertical), and 2 for horizontal. For 2 it resets the start to the current
     * point, so the slide begins at zero offset instead of jumping by the slop distance.
     */
    fun judgeDirection(x: Float, y: Float): Int {
        val dx = abs(x - startX)
        val dy = abs(y - startY)
        return when {
            dx >= touchSlop || dy >= touchSlop -> when {
                dx > dy -> { startX = x; startY = y; 2 }
                else -> 1
            }
            else -> 0
        }
    }

    fun settleSlide(delta: Float, velocity: Float) {
        // The starting offset is clamped to 0..decor width. fling then receives that offset, the
        // bounds 0 and screenWidth, and the velocity scaled by 4 horizontally or by 8 vertically.
        val target = decorView.width.toFloat().coerceAtMost(delta).coerceAtLeast(0f)
        if (settleAnimator == null) {
            settleAnimator = FlingAnimator(AppContext.application, false).apply {
                addListener(animatorListener)
                addUpdateListener(animatorUpdateListener)
            }
        }
        settleAnimator?.frictionScale = 9.0f
        if (horizontal) {
            settleAnimator?.fling(target, 0.0f, screenWidth.toFloat(), velocity * 4)
        } else {
            settleAnimator?.fling(target, 0.0f, screenWidth.toFloat(), velocity * 8)
        }
    }

    /**
     * The cancelled flag lets onAnimationEnd skip its decision when a cancel came first, for
     * example when a new touch grabbed the page. The flag is reset whenever an animation starts.
     */
    val animatorListener by lazy {
        object : AnimatorListenerAdapter() {
            var cancelled = false
            override fun onAnimationStart(animation: Animator) { cancelled = false }
            override fun onAnimationCancel(animation: Animator) { cancelled = true }
            override fun onAnimationEnd(animation: Animator) {
                if (cancelled) return
                if (activity.currentFragmentNum <= 1) {
                    // The activity finishes once the page has moved past half the screen and the
                    // floating view is not hovering, e.g. translationX 600 on a 1000 px width
                    // gives 1200 ≥ 1000.
                    if ((horizontal && contentView!!.translationX * 2 >= screenWidth && !hoverView.isFloatingHovering) ||
                        (!horizontal && contentView!!.translationY * 2 >= screenHeight && !hoverView.isFloatingHovering)) {
                        activity.finish()
                        slidingContent = null
                        activity.overridePendingTransition(-1, -1)
                    } else {
                        slideTo(0)
                        restoreOpaque()
                    }
                } else {
                    // With several fragments, progress of at least 0.5 pops the page: the snapshot
                    // is dropped, the current fragment is removed, the previous one is shown and
                    // the counter drops by one. If either fragment is missing, it only logs.
                    if (hoverView.slidingShowProgress >= 0.5f && !hoverView.isFloatingHovering) {
                        hoverView.slidingBitmap = null
                        val current = currentFragment
                        val previous = previousFragment
                        if (current != null && previous != null) {
                            activity.supportFragmentManager.beginTransaction().apply {
                                remove(current)
                                show(previous)
                                commitAllowingStateLoss()
                                activity.currentFragmentNum = activity.currentFragmentNum - 1
                            }
                        } else {
                            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("activity.currentFragmentNum:${activity.currentFragmentNum}"))
                        }
                    } else {
                        // Snaps the page back and restores fragment visibility. The snapshot is
                        // cleared only after the transaction commits, so the bitmap covers the
                        // screen until the real fragment is visible again.
                        slideTo(0)
                        val current = currentFragment
                        val previous = previousFragment
                        if (current != null && previous != null) {
                            activity.supportFragmentManager.beginTransaction().apply {
                                show(current)
                                hide(previous)
                                runOnCommit { hoverView.slidingBitmap = null; hoverView.invalidate() }
                                commitAllowingStateLoss()
                            }
                        } else {
                            timber.log.Timber.tag(LogConfig.tag).e(LogFormatter.format("empty"))
                        }
                    }
                }
            }
        }
    }

    val animatorUpdateListener by lazy {
        // Converts each animated float offset into a rounded pixel position for slideTo.
        ValueAnimator.AnimatorUpdateListener { slideTo(((it.animatedValue as Float) + 0.5f).toInt()) }
    }

    fun setTranslucentReady(ready: Boolean) { translucentReady = ready }
    fun isTranslucentReady() = translucentReady

    /**
     * Reflectively reverts the window to opaque; every failure is swallowed, and task-root
     * activities are skipped.
     */
    fun restoreOpaque() {
        if (activity.isTaskRoot) return
        try {
            Activity::class.java.getDeclaredMethod("convertFromTranslucent").apply { isAccessible = true }(activity)
        } catch (_: Throwable) {
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    fun makeTranslucent() {
        if (activity.isTaskRoot) return
        // translucentReady is set true at once when there is no proxy, because the listener class
        // is missing. Otherwise it stays false until the platform calls the proxy. If the
        // reflective call throws, it is set true so sliding can go ahead anyway.
        val proxy = createTranslucentProxy(translucentListenerClass)
        setTranslucentReady(proxy == null)
        try {
            var options: Any? = null
            // Activity options are fetched on a best-effort basis and passed as null if the lookup
            // fails.
            try {
                options = Activity::class.java.getDeclaredMethod("getActivityOptions").apply {
                    isAccessible = true
                }(activity)
            } catch (_: Exception) {}
            Activity::class.java.getDeclaredMethod(
                "convertToTranslucent",
                translucentListenerClass,
                ActivityOptions::class.java
            ).apply { isAccessible = true }.invoke(activity, proxy, options)
        } catch (_: Throwable) {
            setTranslucentReady(true)
        }
    }

    /**
     * Builds the proxy once and caches it. Any method called on it marks the window translucent
     * and returns null. A null class leaves the cache as it is and returns it, which is null if
     * nothing was built.
     */
    fun createTranslucentProxy(listenerClass: Class<*>?): Any? {
        if (translucentProxy == null && listenerClass != null) {
            translucentProxy = Proxy.newProxyInstance(
                listenerClass.classLoader,
                arrayOf(listenerClass),
                InvocationHandler { _, _, _ ->
                    setTranslucentReady(true)
                    null
                }
            )
        }
        return translucentProxy
    }
}
