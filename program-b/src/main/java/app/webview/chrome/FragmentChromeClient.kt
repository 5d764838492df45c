/*
 * Acts as the Chrome client for a web fragment that it reaches only through a weak reference. It
 * drives the fragment's progress bar, animating each progress step and fading the bar out once
 * loading reaches 100. It shows full-screen custom views in an overlay on the activity's decor
 * view, hiding the page content and forcing landscape, and undoes all of that when the view is
 * hidden. It also copies page titles to the toolbar and opens a system content picker, whose
 * result comes back through the fragment's activity-result LiveData. lastProgress and
 * progressComplete link successive progress callbacks, and the custom-view fields pass state from
 * show to hide.
 */
package app.webview.chrome

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.logging.LogFormatter
import app.toolbar.ECWebFragment
import ui.toolbar.ToolbarController
import timber.log.Timber
import java.lang.ref.WeakReference

open class FragmentChromeClient(private val fragmentRef: WeakReference<ECWebFragment>) :
    WebChromeClient() {

    /**
     * Start value for the next progress animation. It is re-read from the binding's bar on each
     * accepted progress callback.
     */
    private var lastProgress: Int = 0
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Stops a second fade from starting while one is running. The fade's end listener clears it.
     */
    private var progressComplete = false
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * Set by the show and hide callbacks and by the setter, and reported by isCustomViewShown.
     */
    private var customViewShown = false

    /**
     * Cancelling the fade also runs its end listener, which resets and hides the bar.
     */
    fun cancelAnimations() {
        fadeAnimator?.cancel()
        progressAnimator?.cancel()
    }

    fun isCustomViewShown(): Boolean {
        return customViewShown
    }

    fun setCustomViewShown(booleanValue: Boolean) {
        customViewShown = booleanValue
    }

    /**
     * Fades the bar's alpha from 1 to 0 over 100 ms. Each frame sets progress to newProgress +
     * (100 - newProgress) * fraction, so the bar moves toward 100 while it fades.
     */
    private fun hideProgressBarWithFade(newProgress: Int) {
        fragmentRef.get()?.binding?.progressBar!!.run {
            fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
            fadeAnimator?.apply {
                duration = 100
                addUpdateListener {
                    val animatedFraction: Float = it.animatedFraction
                    val remainingProgress: Int = 100 - newProgress
                    fragmentRef.get()?.binding?.progressBar?.setProgress(
                        (newProgress + remainingProgress * animatedFraction).toInt()
                    )
                }
                // Resets both the fragment's bar and the binding's bar to 0 and hides them. Alpha
                // goes back to 1 so the next display is opaque, and the guard is cleared.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        fragmentRef.get()?.progressBar?.progress = 0
                        fragmentRef.get()?.progressBar?.visibility = View.GONE
                        fragmentRef.get()?.binding?.progressBar?.progress = 0
                        fragmentRef.get()?.binding?.progressBar?.visibility = View.GONE
                        fragmentRef.get()?.binding?.progressBar?.alpha = 1f
                        progressComplete = false
                    }
                })
            }
            fadeAnimator?.start()
        }
    }

    /**
     * Moves from lastProgress to newProgress over 300 ms with deceleration. For example, 30 to 70
     * moves quickly at first and slows near 70. It uses the fragment's own bar when it has one,
     * otherwise the binding's bar.
     */
    private fun animateProgressTo(newProgress: Int) {
        (fragmentRef.get()?.progressBar ?: fragmentRef.get()?.binding?.progressBar!!).let {
            progressAnimator = ObjectAnimator.ofInt(it, "progress", lastProgress, newProgress)
            progressAnimator?.duration = 300
            progressAnimator?.interpolator = DecelerateInterpolator()
            progressAnimator?.start()
        }
    }

    /**
     * Reverses onShowCustomView: it removes the view, hides the overlay, tells the page through
     * its callback and restores the saved content visibility. The orientation is always set to
     * portrait, whatever it was before.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onHideCustomView() {
        customViewShown = false // <— mark as hidden
        super.onHideCustomView()
        customView?.visibility = View.GONE
        customViewContainer?.removeView(customView)
        customView = null
        customViewContainer?.visibility = View.GONE
        customViewCallback?.onCustomViewHidden()
        fragmentRef.get()?.contentBinding?.root?.visibility = savedRootVisibility
        fragmentRef.get()?.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // A new controller on the same toolbar applies the page settings again.
        fragmentRef.get()?.let { ToolbarController(it.contentBinding, it.pageConfig) }
    }


    /**
     * Does nothing when the fragment has no URL, the URL's scheme is h5, or the URL has no host.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (fragmentRef.get()?.pageUrl.isNullOrEmpty()
            || Uri.parse(fragmentRef.get()?.pageUrl).scheme == "h5"
            || Uri.parse(fragmentRef.get()?.pageUrl).host.isNullOrEmpty()
        ) {
            return
        }
        // The animation starts from whatever the binding's bar currently shows.
        lastProgress = fragmentRef.get()?.binding?.progressBar?.progress!!
        // The first callback at 100 or above fades the bar out. Later ones at 100 or above, while
        // progressComplete is still set, take the else path and animate instead.
        if (newProgress >= 100 && !progressComplete) {
            progressComplete = true
            // When the fragment has its own bar, the binding's bar is hidden. The guard is cleared
            // again in that case, so a later 100 can fade once more.
            if (fragmentRef.get()?.progressBar != null && fragmentRef.get()?.binding?.progressBar?.visibility == View.VISIBLE) {
                progressComplete = false
                fragmentRef.get()?.binding?.progressBar?.animation?.cancel()
                fragmentRef.get()?.binding?.progressBar?.visibility = View.GONE
            }
            (fragmentRef.get()?.progressBar ?: fragmentRef.get()?.binding?.progressBar)?.progress =
                newProgress
            hideProgressBarWithFade(newProgress)
        } else {
            // When the fragment has its own bar, the binding's visible bar is hidden so the two
            // are not both shown at this step.
            if (fragmentRef.get()?.progressBar != null && fragmentRef.get()?.binding?.progressBar?.visibility == View.VISIBLE) {
                progressComplete = false
                fragmentRef.get()?.binding?.progressBar?.animation?.cancel()
                fragmentRef.get()?.binding?.progressBar?.visibility = View.GONE
            }
            // If the fragment bar exists but is hidden, only that bar is shown. Otherwise, whether
            // the fragment bar is missing or already visible, the binding's bar is made visible.
            if (fragmentRef.get()?.progressBar != null && fragmentRef.get()?.progressBar?.visibility != View.VISIBLE) {
                fragmentRef.get()?.progressBar?.animation?.cancel()
                fragmentRef.get()?.progressBar?.visibility = View.VISIBLE
            } else {
                fragmentRef.get()?.progressBar?.animation?.cancel()
                fragmentRef.get()?.binding?.progressBar?.visibility = View.VISIBLE
            }
            animateProgressTo(newProgress)
        }
    }

    /**
     * A configured title takes precedence and is never replaced. Titles that look like URLs or
     * .html names are skipped, so the toolbar keeps its previous title.
     */
    override fun onReceivedTitle(view: WebView?, newTitle: String?) {
        super.onReceivedTitle(view, newTitle)
        // Reads the fragment title; the value is not used
        fragmentRef.get()?.getTitle()
        if (fragmentRef.get()?.viewModel?.urlConfig?.title?.isNotEmpty() == true) {
            return
        }

        if (newTitle == null ||
            newTitle.startsWith("http:") ||
            newTitle.startsWith("https:") ||
            newTitle.startsWith("h5:") ||
            newTitle.endsWith(".html")
        ) {
            return
        }

        fragmentRef.get()?.toolbarHelper?.setTitle(newTitle)
    }

    /**
     * Holds the view being shown in the overlay, or null when none is shown.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    /**
     * Content root visibility saved at show time and restored at hide.
     */
    private var savedRootVisibility: Int = 0
    /**
     * Created on the first show and reused after that.
     */
    private var customViewContainer: FrameLayout? = null

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        customViewShown = true

        // Make sure the container can overlay above everything
        if (customViewContainer == null) {
            // A full-size container is added to the decor view so it covers the whole window. If
            // the decor view is not a ViewGroup, the container stays null and the later container
            // calls do nothing.
            fragmentRef.get()?.activity?.window?.decorView?.let {
                if (it is ViewGroup) {
                    val container = FrameLayout(it.context)
                    customViewContainer = container
                    it.addView(
                        container,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }

        // A second show while one view is displayed is refused at once through its callback.
        // customViewShown has already been set to true by this point.
        if (customView != null) {
            callback!!.onCustomViewHidden()
            return
        }

        // Show the custom view in the overlay container
        customView = view
        customView?.visibility = View.VISIBLE
        customViewCallback = callback
        customViewContainer?.addView(customView)
        customViewContainer?.visibility = View.VISIBLE
        customViewContainer?.bringToFront()

        // Hide the page content, remembering its visibility
        savedRootVisibility = fragmentRef.get()?.contentBinding?.root?.visibility ?: 0
        fragmentRef.get()?.contentBinding?.root?.visibility = View.GONE

        // Force landscape while in custom view
        fragmentRef.get()?.activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onShowFileChooser(
        webView: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        var mime = "*/*"
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)

        if (fileChooserParams?.acceptTypes.isNullOrEmpty()) {
            i.type = mime
        } else {
            mime = fileChooserParams?.acceptTypes?.get(0) ?: "*/*"
            i.type = mime
        }

        Timber.tag("EC_FileChooser").i(LogFormatter.format("showFileChooser: ${i.type}"))

        // The request code is random in 85..102 inclusive, and the observer reacts only to a
        // result carrying that code.
        val ran = (85..102).random()

        fragmentRef.get()?.activity?.startActivityForResult(i, ran)

        val fragment = fragmentRef.get()
        // Returns true only when the fragment can own an observer, which means the callback will
        // be answered later. Otherwise the default handling is used.
        return if (fragment is LifecycleOwner) {
            var observer: Observer<ECWebFragment.ActivityResultEventBean>? = null
            observer = Observer<ECWebFragment.ActivityResultEventBean> { event ->
                if (event.requestCode == ran) {
                    if (event.resultCode == Activity.RESULT_OK) {
                        val result = event.data?.data
                        Timber.tag("EC_FileChooser")
                            .i(LogFormatter.format("on receive fileChooser: $result"))
                        // Passes the picked Uri as a one-element array, or an empty array when the
                        // result has no data. A cancelled pick also sends an empty array.
                        callback?.onReceiveValue(result?.let { arrayOf(it) } ?: arrayOf())
                    } else {
                        Timber.tag("EC_FileChooser").i(LogFormatter.format("on fileChooser cancel"))
                        callback?.onReceiveValue(arrayOf())
                    }
                    // The observer removes itself after the matching result, so a later result
                    // cannot answer the callback a second time.
                    observer?.let {
                        fragmentRef.get()?.activityResultLiveData?.removeObserver(it)
                        observer = null
                    }
                }
            }
            // The observation is tied to the fragment's lifecycle.
            fragmentRef.get()?.activityResultLiveData?.observe(
                fragment,
                observer!!
            )
            true
        } else {
            super.onShowFileChooser(webView, callback, fileChooserParams)
        }
    }
}
