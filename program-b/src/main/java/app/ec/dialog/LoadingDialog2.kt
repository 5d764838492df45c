/*
 * A loading dialog with an animated icon and an optional message, shown over a transparent,
 * undimmed window with toast-style animations. The user cannot cancel it, so the caller must
 * dismiss it. Init configures the window. Each onStart builds a fresh LoadingDrawable, sets it as
 * the icon background and starts it when it is animatable.
 */
package app.ec.dialog

import android.content.Context
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.databinding.LoadingDialogBinding
import app.webview.chrome.drawable.LoadingDrawable
import androidx.appcompat.app.AppCompatDialog
import com.quaralia.ec.R

class LoadingDialog2(context: Context) : AppCompatDialog(context) {

    private val binding: LoadingDialogBinding by lazy {
        LoadingDialogBinding.bind(
            View.inflate(
                this.context,
                R.layout.ec_layout_wait_dialog,
                null
            )
        )
    }
    /**
     * Built in init as one full turn per second around the view's center, repeating without end.
     */
    private var rotateAnimation: AnimationSet? = null
    /**
     * Replaced with a new instance on every onStart.
     */
    private var loadingDrawable: LoadingDrawable? = null

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent) //设置对话框背景为透明
        window?.setWindowAnimations(android.R.style.Animation_Toast)
        //取消背景遮罩
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Back-key and outside-touch cancel are both off, so only a dismiss call closes it.
        setCancelable(false)
        rotateAnimation = AnimationSet(true)
        // Ending at 359 instead of 360 degrees keeps the last frame from matching the 0-degree
        // start when the animation repeats. Both pivots at 0.5 relative to self put the pivot at
        // the center.
        val rotate = RotateAnimation(
            0f,
            359f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.repeatCount = Animation.INFINITE
        rotate.startOffset = 0
        rotate.duration = 1000
        val lin = LinearInterpolator()
        // A linear interpolator keeps the spin speed constant instead of easing at each loop.
        rotateAnimation?.interpolator = lin
        rotateAnimation?.addAnimation(rotate)
    }

    override fun onStart() {
        super.onStart()
        // A new drawable on each start means a reshown dialog begins with a fresh instance.
        loadingDrawable = LoadingDrawable.Builder(context, 0).build()
        binding.loadingIcon.background = loadingDrawable
        // Only animatable drawables are started. Any other drawable shows as a still image.
        if (loadingDrawable is Animatable) {
            (loadingDrawable as Animatable).start()
        }
    }

    /**
     * Null or empty text hides the message view.
     */
    fun setMessage(message: CharSequence?): LoadingDialog2 {
        if (TextUtils.isEmpty(message)) {
            binding.messageText.visibility = View.GONE
        } else {
            binding.messageText.visibility = View.VISIBLE
            binding.messageText.text = message
        }
        return this
    }
}
