/*
 * A navigation control pairing a main and an auxiliary image button: it inflates its layout,
 * styles both buttons for main, back or compact use, and forwards clicks to two replaceable
 * callbacks. The constructor flags are stored first, then initViews inflates the layout and runs
 * applyStyle. flick keeps a list of drawable ids, and one coroutine in the caller's lifecycleScope
 * cycles the main icon through that list every 2 seconds while an alpha animation pulses it.
 * Detaching from the window cancels the pulse.
 */
package com.quaralia.ec.ui.widget.primeauxiliary

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.quaralia.ec.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 导航 主要和辅助 按钮组合
 */
class ECPrimeAuxiliaryView(
    context: Context,
    isMain: Boolean = false,
    isBack: Boolean = false,
    isCompact: Boolean = false
) : FrameLayout(context), View.OnClickListener {
    /**
     * Nullable, but the compact branch of applyStyle dereferences it with !!, so the inflated
     * layout must contain ec_nav_root.
     */
    var clRoot: ConstraintLayout? = null
        private set
    lateinit var ivMain: ImageView
        private set
    lateinit var ivAuxiliary: ImageView
        private set
    var vLine: View? = null
        private set
    private var animator: ObjectAnimator? = null
    private var flickJob: Job? = null
    /**
     * Kept across flick calls, so a new rotation resumes where the previous one stopped.
     */
    private var iconIndex = 0
    private var isMain = false // 是否为主界面
    private var isBack = false // 是否为返回界面
    private var isCompact = false // 是否为紧凑模式 紧凑型
    /**
     * No-op defaults make clicks before the setters are called harmless.
     */
    private var leftListener: () -> Unit = {}
    private var rightListener: () -> Unit = {}
    /**
     * Duplicates are allowed and remove drops only the first match, so adding A twice and removing
     * it once leaves [A] and keeps the icon flicking.
     */
    private val iconList = ArrayList<Int>()

    init {
        this.isMain = isMain
        this.isBack = isBack
        this.isCompact = isCompact
        initViews()
    }

    /**
     * 刷新左按钮的icon
     * @param lifecycleOwner
     * @param isAdd 是否添加
     * @param res 对应的menu图标
     */
    fun flick(lifecycleOwner: LifecycleOwner, isAdd: Boolean, @DrawableRes res: Int) {
        // Back mode shows a fixed arrow icon, so flick changes nothing there.
        if (isBack) {
            return
        }
        // Created once and reused: alpha goes from 0.2 to 1.0 and back, 1000 ms per leg, forever.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(ivMain, "alpha", 0.2f, 1.0f)
            animator?.repeatCount = ObjectAnimator.INFINITE
            animator?.repeatMode = ObjectAnimator.REVERSE
            animator?.duration = 1000
        }
        if (isAdd) {
            // A -1 id skips the list change, but the refresh below still runs.
            if (-1 != res) {
                iconList.add(res)
            }
        } else {
            if (-1 != res) {
                iconList.remove(res)
            }
        }
        // An empty list restores the default icon at full opacity. A rotation coroutine that is
        // already running ends by itself at its next pass.
        if (iconList.isEmpty()) {
            ivMain.setImageResource(R.drawable.ec_ic_more_dark)
            ivMain.alpha = 1f
            if (animator != null && animator?.isRunning == true) {
                animator?.cancel()
            }
        } else {
            // Each call with a non-empty list replaces the previous rotation coroutine, so only
            // one rotation updates the icon at a time.
            flickJob?.cancel()
            flickJob = lifecycleOwner.lifecycleScope.launch {
                flow {
                    if (iconList.isEmpty()) {
                        return@flow
                    }
                    // The current icon stays for 2 seconds before the first rotated icon appears.
                    delay(2000)
                    while (true) {
                        // The list can shrink between passes. For example, with [A, B] and an
                        // index of 2, the index wraps to 0 and A is emitted.
                        if (iconIndex >= iconList.size) {
                            iconIndex = 0
                        }
                        if (iconList.isNotEmpty()) {
                            emit(iconList[iconIndex])
                        }
                        iconIndex++
                        if (iconList.isEmpty()) {
                            break
                        }
                        delay(2000)
                    }
                }.catch {
                    it.printStackTrace()
                }.collect {
                    // Runs on lifecycleScope's main dispatcher, so the ImageView is updated on the
                    // UI thread.
                    ivMain.setImageResource(it)
                }
            }
            // The pulse starts only if it is not running, so repeated calls do not restart it.
            if (animator != null && animator?.isRunning == false) {
                animator?.start()
            }
        }
    }

    private fun initViews() {
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ec_nav_right_view, this)
        clRoot = findViewById(R.id.ec_nav_root)
        ivMain = findViewById(R.id.ec_nav_main)
        ivAuxiliary = findViewById(R.id.ec_nav_auxiliary)
        vLine = findViewById(R.id.v_line)
        // Must follow the findViewById calls, because applyStyle uses those views.
        applyStyle(isMain, isBack, isCompact)
        ivMain.setOnClickListener(this)
        ivAuxiliary.setOnClickListener(this)
    }

    /**
     * 设置当前主题
     * @param isMain 是否为主界面
     * @param isBack 是否为返回界面
     * @param isCompact 是否为紧凑模式 紧凑型
     */
    fun applyStyle(isMain: Boolean, isBack: Boolean, isCompact: Boolean) {
        this.isMain = isMain
        this.isBack = isBack
        val normalDrawable = ContextCompat.getDrawable(
            context, R.drawable.ec_nav_main_auxiliary_bg
        ) as GradientDrawable?
        if (isMain) {
            normalDrawable?.setColor(ContextCompat.getColor(context, R.color.ec_black_44))
            ivMain.setBackgroundResource(R.drawable.ec_nav_main1_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary1_bg)
            ivMain.setColorFilter(Color.WHITE)
            ivAuxiliary.setColorFilter(Color.WHITE)
            vLine?.setBackgroundColor(Color.WHITE)
        } else {
            normalDrawable?.setColor(Color.TRANSPARENT)
            ivMain.setBackgroundResource(R.drawable.ec_nav_main_bg)
            ivAuxiliary.setBackgroundResource(R.drawable.ec_nav_auxiliary_bg)
            ivMain.clearColorFilter()
            ivAuxiliary.clearColorFilter()
        }
        clRoot?.background = normalDrawable

        // Calling again with isBack false does not reset these icons.
        if (isBack) {
            ivMain.setImageResource(R.drawable.ec_ic_arrow_left_dark)
            ivAuxiliary.setImageResource(R.drawable.ec_ic_home_dark)
        }

        // Compact hides the auxiliary button and the divider, drops the backgrounds, and fixes the
        // root width at 120 pixels. A later call with false does not undo this.
        if (isCompact) {
            ivAuxiliary.visibility = GONE
            vLine?.visibility = GONE
            clRoot?.background = null
            ivMain.setBackgroundResource(0)
            val layoutParams = clRoot!!.layoutParams
            layoutParams.width = 120
            clRoot?.layoutParams = layoutParams
        }
    }

    override fun onClick(v: View) {
        // Any view other than ivMain goes to the right callback, because only the two buttons
        // register this listener.
        if (v == ivMain) {
            leftListener()
        } else {
            rightListener()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops only the pulse; the flick coroutine lives as long as the lifecycle owner's scope.
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 点击左边/主按钮回调
     */
    fun setOnLeftListener(isMainView: () -> Unit) {
        // Replaces any earlier callback.
        leftListener = isMainView
    }

    /**
     * 点击右边/辅按钮回调
     */
    fun setOnRightListener(isMainView: () -> Unit) {
        rightListener = isMainView
    }
}
