/*
 * Runs as a repeating timer task that moves the wheel's scroll offset by a decaying fling speed.
 * The first run caps the speed at ±2000. Each tick shifts totalScrollY by a hundredth of the
 * speed, bounces off the ends of a non-looping wheel, slows by 20 and posts 1000 to the wheel's
 * handler. At a speed of 20 or less it cancels the scroll and posts 2000.
 */
package app.ui.wheel

import com.quaralia.ec.ui.widget.time.WheelView
import java.util.TimerTask

/**
 * 惯性滑动
 */
class WheelFlingTask(private val wheelView: WheelView, private val initialVelocity: Float) :
    TimerTask() {

    // 当前速度（初始值表示尚未设置）
    private var currentVelocity = 2.14748365E9f

    override fun run() {
        if (currentVelocity == 2.14748365E9f) {
            if (Math.abs(initialVelocity) > 2000f) {
                currentVelocity = if (initialVelocity > 0f) 2000f else -2000f
            } else {
                currentVelocity = initialVelocity
            }
        }

        if (Math.abs(currentVelocity) in 0f..20f) {
            // 速度足够小，结束惯性滑动
            wheelView.cancelScroll()
            wheelView.handler.sendEmptyMessage(2000)
        } else {
            // For example, speed 2000 moves 20 this tick, while any speed below 100 moves 0.
            val offset = (currentVelocity / 100f).toInt()
            wheelView.totalScrollY -= offset
            if (!wheelView.isLoop()) {
                val itemHeight: Float = wheelView.itemHeight
                var top: Float = -wheelView.initPosition * itemHeight
                var bottom: Float = (wheelView.itemsCount - 1 - wheelView.initPosition) * itemHeight
                // Within a quarter item of an end, that end is reset to the offset from before
                // this tick. The check below then clamps there, and the speed becomes 40 away from
                // the edge, which drops to 20 and stops on the next tick.
                if (wheelView.totalScrollY - itemHeight * 0.25 < top) {
                    top = wheelView.totalScrollY + offset
                } else if (wheelView.totalScrollY + itemHeight * 0.25 > bottom) {
                    bottom = wheelView.totalScrollY + offset
                }
                if (wheelView.totalScrollY <= top) {
                    currentVelocity = 40f
                    wheelView.totalScrollY = top.toInt().toFloat()
                } else if (wheelView.totalScrollY >= bottom) {
                    wheelView.totalScrollY = bottom.toInt().toFloat()
                    currentVelocity = -40f
                }
            }
            if (currentVelocity < 0f) {
                currentVelocity += 20f
            } else {
                currentVelocity -= 20f
            }
            wheelView.handler.sendEmptyMessage(1000)
        }
    }
}
