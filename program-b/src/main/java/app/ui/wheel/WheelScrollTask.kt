/*
 * Runs as a repeating timer task that eases the wheel through the given distance after release.
 * Each tick it moves a tenth of what remains, at least one unit, and posts 1000 to the wheel's
 * handler. It posts 3000 and stops once one unit or less remains, or when a non-looping wheel
 * would reach an end.
 */
package app.ui.wheel

import com.quaralia.ec.ui.widget.time.WheelView
import java.util.TimerTask

/**
 * 滚动放手后，缓慢停止
 */
class WheelScrollTask(private val wheelView: WheelView, private val initialVelocity: Int) :
    TimerTask() {
    // 剩余滚动距离（初始值表示尚未设置）
    private var remainingDistance: Int = Int.MAX_VALUE
    private var step = 0

    override fun run() {
        if (remainingDistance == Int.MAX_VALUE) {
            remainingDistance = initialVelocity
        }
        // For example, 35 remaining gives a step of 3, then 32 gives 3, and 5 gives 0, which is
        // raised to 1.
        step = (remainingDistance * 0.1f).toInt()
        if (step == 0) step = if (remainingDistance < 0) -1 else 1

        if (Math.abs(remainingDistance) <= 1) {
            // 滚动结束
            wheelView.cancelScroll()
            wheelView.handler.sendEmptyMessage(3000)
            return
        }

        // 每步移动滚动距离
        wheelView.totalScrollY += step

        if (!wheelView.isLoop()) { // 有边界限制
            val itemHeight: Float = wheelView.itemHeight
            val top = -wheelView.initPosition * itemHeight
            val bottom = (wheelView.itemsCount - 1 - wheelView.initPosition) * itemHeight
            if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                // The step is undone so the wheel stays at its previous position, inside the end.
                wheelView.totalScrollY -= step
                wheelView.cancelScroll()
                wheelView.handler.sendEmptyMessage(3000)
                return
            }
        }

        wheelView.handler.sendEmptyMessage(1000)
        remainingDistance -= step
    }
}
