/*
 * Shows a loading state driven through PopupActionListener: setTitle, setSubtitle and setProgress
 * fill the description, icon and progress label, dismiss starts the loading view's animation and
 * the loading icon's frame animation, and reset stops them.
 */
package com.quaralia.ec.ui.widget.multistate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.delegator.DelegatorHub
import com.quaralia.ec.R
import com.quaralia.ec.ui.widget.loading.ECLoadingView
import popup.callback.PopupActionListener

open class ECLoadingLayout : FrameLayout, PopupActionListener {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    var loadingView: ECLoadingView? = null
    var loadingDesc: TextView? = null
    var tvLoadProgress: TextView? = null
    var tvLoadTips: TextView? = null
    var ivIcon: ImageView? = null
    var ivLoadingIcon: ImageView? = null
    var ecClContainer: ConstraintLayout? = null
    var animationDrawable: AnimationDrawable? = null

    override fun setTitle(text: CharSequence?) {
        loadingDesc?.text = text
    }

    override fun setSubtitle(path: String?) {
        // A null path is passed on as an empty string, and if DelegatorHub gives no image engine
        // the call does nothing.
        DelegatorHub.getImageEngineDelegator()?.loadUrlImage(context, path.orEmpty(), ivIcon!!, null, null)
    }

    override fun reset() {
        loadingView?.stopAnimation()
        // animationDrawable is assigned only in dismiss, so before the first dismiss this stops
        // just the loading view.
        if (animationDrawable != null && animationDrawable!!.isRunning) {
            animationDrawable?.stop()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setProgress(progress: Float) {
        loadingView?.setProgress(progress)
        // Only positive values update the label and reveal the tips, while 0 or below leaves both
        // as they are; toInt truncates, so 42.9 is shown as 42.
        if (progress > 0) {
            tvLoadProgress?.let { pv ->
                pv.text = pv.context?.getString(R.string.ec_loading_progress, progress.toInt())
            }
            tvLoadTips?.visibility = VISIBLE
        }
    }

    override fun dismiss() {
        loadingView?.startAnimation()
        // The drawable is read again on each call, so the one started here is the one reset later
        // stops.
        animationDrawable = ivLoadingIcon?.drawable as AnimationDrawable?
        animationDrawable?.start()
    }

    fun initView(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.ec_layout_loading, null)
        loadingView = rootView.findViewById(R.id.ec_loading_view)
        ivIcon = rootView.findViewById(R.id.iv_icon)
        loadingDesc = rootView.findViewById(R.id.ec_loading_desc)
        ivLoadingIcon = rootView.findViewById(R.id.iv_loading_icon)
        tvLoadTips = rootView.findViewById(R.id.tv_load_tips)
        tvLoadProgress = rootView.findViewById(R.id.tv_load_progress)
        ecClContainer = rootView.findViewById(R.id.ec_cl_container)
        addView(rootView)
    }

    fun setCurrentIcon(url: String) {
        loadingView?.setIcon(url)
    }

    /**
     * Only INVISIBLE fades out over 500 ms; GONE and VISIBLE apply at once, cancel any running
     * fade and put alpha back to 1.
     */
    override fun setVisibility(visibility: Int) {
        // The view's own visibility changes only when the fade ends, so for those 500 ms
        // getVisibility still reports the old value.
        if (visibility == View.INVISIBLE) {
            // Fade out first and hide once the animation ends; hide at once if no animator is available
            animate()?.alpha(0f)
                ?.setDuration(500)
                ?.setInterpolator(AccelerateDecelerateInterpolator())
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Calls FrameLayout's setVisibility directly, skipping this override so
                        // the end callback does not start another fade.
                        super@ECLoadingLayout.setVisibility(INVISIBLE)
                    }
                })
                .also {
                    if (it == null) {
                        super.setVisibility(visibility)
                    }
                }
        } else {
            // Clearing the listener before cancel stops a fade in progress from hiding the view
            // through its end callback; alpha needs resetting because a finished fade leaves it at
            // 0.
            animate().setListener(null).cancel()
            alpha = 1f
            super.setVisibility(visibility)
        }
    }
}
