/*
 * Draws a floating circular panel across the whole view and turns touches into drags, taps and an
 * animated snap to the left or right edge. The centre point lives in selfX/selfY, which read and
 * write FloatingPanelManager's panelWidth/panelHeight unless usingSelfLocation is set, in which
 * case local cached values are used. Assigning iconList crops each bitmap to a circle and rebuilds
 * the offsets and paints that onDraw reads by index. A gesture runs ACTION_DOWN inside the circle,
 * ACTION_MOVE to reposition, then ACTION_UP, which may fire onFloatingClickListener before
 * snapToEdge starts a stepped Rx animation.
 */
package com.quaralia.ec.floating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.common.AppContext
import app.common.util.DensityUtil
import app.floating.FloatingPanelManager
import com.quaralia.ec.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min

class ECFloatingPanel : View {
    constructor (context: Context?) : super(context)
    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 变量区

    private val touchSlop = DensityUtil.dp(10f).toFloat() // 滑动冲突判断阈值
    var onFloatingClickListener: (() -> Unit)? = null

    // 位置

    var usingSelfLocation = false
    /**
     * Holds the running snap animation; ACTION_DOWN disposes it so grabbing the panel stops a snap
     * midway.
     */
    var movingDisposable: Disposable? = null
    private val animationDuration = 120L
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var cachedSelfX = FloatingPanelManager.panelWidth
    var selfX
        get() = if (usingSelfLocation) cachedSelfX else FloatingPanelManager.panelWidth
        set(value) {
            if (!usingSelfLocation) {
                FloatingPanelManager.panelWidth = value
            }
            // The cache is always written, so switching usingSelfLocation to true later starts
            // from the last position set.
            cachedSelfX = value
        }
    private var cachedSelfY = FloatingPanelManager.panelHeight
    var selfY
        get() = if (usingSelfLocation) cachedSelfY else FloatingPanelManager.panelHeight
        set(value) {
            if (!usingSelfLocation) {
                FloatingPanelManager.panelHeight = value
            }
            cachedSelfY = value
        }
    private var dragging = false

    /**
     * Press start time; ACTION_UP counts a tap only if it comes within 500 ms of this.
     */
    private var lastClickTime: Long = 0

    // 颜色

    private val whiteColor = Color.WHITE
    private val borderColor = Color.parseColor("#FFF5F6F7")
    private var panelColor = ContextCompat.getColor(AppContext.getApplication(), R.color.ec_background_capsule) // 浮窗背景色

    // 尺寸

    var panelBorderWidth = DensityUtil.dp(5f) // 圆形边框宽度
    var radius = DensityUtil.dp(32f).toFloat() // 外半径
    /**
     * Centre x of a docked panel, measured from the view edge; equal to radius, so a docked
     * circle's outer edge touches the edge.
     */
    var borderWidth = DensityUtil.dp(32f).toFloat()
    var iconRadius = DensityUtil.dp(12.5f).toFloat() // 从二级图标开始
    var iconBorderWidth = DensityUtil.dp(1.5f).toFloat() // 从二级图标开始

    // 用于绘制

    var panelVisible = true
        set(value) {
            field = value
            // When false, onDraw draws nothing and onTouchEvent returns false, so touches are not
            // consumed.
            invalidate()
        }
    val panelPaint = Paint() // 圆形
    val path = Path() // 半圆
    val rRectF = RectF() // 圆弧边框
    val iconSrcRect = Rect() // 图标
    val iconDstRectF = RectF() // 图标

    // 图标相关

    var iconList: ArrayList<Bitmap> = ArrayList()
        set(value) {
            rawIconList = value
            // Cropped copies are what gets drawn; the originals stay in rawIconList because a lone
            // icon is drawn uncropped.
            field = ArrayList(value.map { toCircleBitmap(it) })
            updateIconOffsets()
        }
    private var rawIconList = ArrayList<Bitmap>() // 原始图标
    var iconOffsetList = ArrayList<Point>() // 每个二级图标的位置偏移
    val iconPaintList = ArrayList<Paint>() // 每个二级图标的Paint
    /**
     * Computed once on first use, so later changes to iconRadius do not move the icons; the result
     * is truncated to whole pixels.
     */
    val iconOffset by lazy { (iconRadius / 2 + DensityUtil.dp(3f)).toInt() }
    var floatingMoreBitmap: Bitmap

    // 初始化

    init {
        panelPaint.isAntiAlias = true
        panelPaint.color = panelColor
        val rect = RectF(selfX - iconRadius, selfY - iconRadius, selfX + iconRadius, selfY + iconRadius)
        // inScaled = false decodes at the image's own pixel size, without density scaling.
        floatingMoreBitmap = BitmapFactory.decodeResource(AppContext.getApplication().resources, R.drawable.ec_ic_floating_more, BitmapFactory.Options().apply { inScaled = false })
    }

    /**
     * Paints an opaque circle of diameter min(width, height) at the centre, then SRC_IN keeps
     * bitmap pixels only inside it; the result has the input's size with transparent corners.
     */
    fun toCircleBitmap(bitmap: Bitmap): Bitmap {
        val target = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, min(bitmap.height, bitmap.width) / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return target
    }

    /**
     * Tests the circle's bounding square, so taps in its corners also count as hits.
     */
    fun hitTest(x: Float, y: Float): Boolean = x < selfX + radius && x > selfX - radius && y < selfY + radius && y > selfY - radius

    fun snapToEdge() {
        // Exact comparison: skips the animation only when the panel already sits exactly at a
        // docked x.
        if (selfX == borderWidth || selfX == width - borderWidth) return
        // The left half picks the left edge; FloatingPanelManager.panelVisible is set true for
        // left and false for right.
        FloatingPanelManager.panelVisible = selfX < width / 2f
        val distance = if (FloatingPanelManager.panelVisible) borderWidth - selfX else width - borderWidth - selfX
        // 每16ms移动一段，分步贴到边缘
        val steps = animationDuration / 16 + 1
        // Ticks at 0, 16, 32 ms and so on; each moves the signed distance divided by steps.
        // Example: width 1080, borderWidth 64, selfX 300 gives distance -236, so 8 steps of -29.5
        // end at 64.
        movingDisposable = Observable.interval(0, 16, TimeUnit.MILLISECONDS).take(steps)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            selfX += distance / steps
            invalidate()
        }
    }

    /**
     * Lays icons out around the centre: one centred, two side by side, three as two above and one
     * below, four or more as a 2x2 grid, so only four slots exist. A paint is still made for every
     * icon.
     */
    fun updateIconOffsets() {
        iconOffsetList.clear()
        when (iconList.size) {
            0 -> {
            }
            1 -> {
                iconOffsetList.add(Point(0, 0))
            }
            2 -> {
                iconOffsetList.add(Point(-iconOffset, 0))
                iconOffsetList.add(Point(iconOffset, 0))
            }
            3 -> {
                iconOffsetList.add(Point(-iconOffset, -iconOffset))
                iconOffsetList.add(Point(iconOffset, -iconOffset))
                iconOffsetList.add(Point(0, iconOffset))
            }
            else -> {
                iconOffsetList.add(Point(-iconOffset, -iconOffset))
                iconOffsetList.add(Point(iconOffset, -iconOffset))
                iconOffsetList.add(Point(-iconOffset, iconOffset))
                iconOffsetList.add(Point(iconOffset, iconOffset))
            }
        }
        iconPaintList.clear()
        iconList.forEach {
            val paint = Paint()
            paint.isAntiAlias = true
            iconPaintList.add(paint)
        }
    }

    // 绘制与事件

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!panelVisible) return
        path.reset()
        rRectF.left = selfX - radius
        rRectF.right = selfX + radius
        rRectF.top = selfY - radius
        rRectF.bottom = selfY + radius
        panelPaint.color = panelColor
        // Docked left: a rectangle from the view's left edge joins the right half-circle (arc from
        // -90 through 0 to 90 degrees), forming a tab attached to the edge.
        if (abs(selfX - borderWidth) < touchSlop) { // 左边
            path.moveTo(0f, selfY - radius)
            path.lineTo(borderWidth, selfY - radius)
            path.arcTo(rRectF, -90f, 180f)
            path.lineTo(0f, selfY + radius)
            path.close()
            canvas?.drawPath(path, panelPaint)
        } else if (abs(width - borderWidth - selfX) < touchSlop) { // 右边
            path.moveTo(width.toFloat(), selfY + radius)
            path.lineTo(width - borderWidth, selfY + radius)
            path.arcTo(rRectF, 90f, 180f)
            path.lineTo(width.toFloat(), selfY - radius)
            path.close()
            canvas?.drawPath(path, panelPaint)
        } else { // 中间
            canvas?.drawCircle(selfX, selfY, radius, panelPaint)
        }
        // 内圈
        panelPaint.color = whiteColor
        // A white disc inset by panelBorderWidth leaves a ring of panelColor around the icons.
        canvas?.drawCircle(selfX, selfY, radius - panelBorderWidth, panelPaint)
        iconList.forEachIndexed { index, bitmap ->
            var tempBitmap = bitmap
            // forEachIndexed is inline, so this return leaves onDraw itself after the fourth icon.
            if (index >= 4) return
            val tempPaint = iconPaintList[index]
            val tempPoint = iconOffsetList[index]
            if (index == 0 && iconList.size == 1) {
                tempBitmap = rawIconList[0]
            } else if (index == 3 && iconList.size > 4) {
                tempBitmap = floatingMoreBitmap
            }
            // 内圆外圆
            if (iconList.size > 1) {
                // 白色外环
                panelPaint.color = whiteColor
                canvas?.drawCircle(selfX + tempPoint.x, selfY + tempPoint.y, iconRadius, panelPaint)
                // 浅灰内环
                panelPaint.color = borderColor
                canvas?.drawCircle(selfX + tempPoint.x, selfY + tempPoint.y, iconRadius - iconBorderWidth, panelPaint)
            }
            // For the "more" bitmap the source is a width-by-width square starting at its
            // top-left.
            iconSrcRect.set(0, 0, tempBitmap.width, if (tempBitmap == floatingMoreBitmap) tempBitmap.width else tempBitmap.height)
            if (iconList.size == 1) {
                // A lone icon fills the circle inset by 4 × panelBorderWidth: 32dp − 20dp gives a
                // 24dp square.
                iconDstRectF.left = selfX - radius + panelBorderWidth * 4
                iconDstRectF.top = selfY - radius + panelBorderWidth * 4
                iconDstRectF.right = selfX + radius - panelBorderWidth * 4
                iconDstRectF.bottom = selfY + radius - panelBorderWidth * 4
            } else {
                if (tempBitmap == floatingMoreBitmap) {
                    // The "more" image is drawn smaller: half-size 12.5 × 3/4 − 1.5 = 7.875dp.
                    iconDstRectF.left = (selfX + tempPoint.x) - iconRadius * 3 / 4 + iconBorderWidth
                    iconDstRectF.top = (selfY + tempPoint.y) - iconRadius * 3 / 4 + iconBorderWidth
                    iconDstRectF.right = iconDstRectF.left + (iconRadius * 3 / 4 - iconBorderWidth) * 2
                    iconDstRectF.bottom = iconDstRectF.top + (iconRadius * 3 / 4 - iconBorderWidth) * 2
                } else {
                    // Half-size iconRadius − iconBorderWidth = 11dp, matching the grey inner disc
                    // drawn above.
                    iconDstRectF.left = (selfX + tempPoint.x) - iconRadius + iconBorderWidth
                    iconDstRectF.top = (selfY + tempPoint.y) - iconRadius + iconBorderWidth
                    iconDstRectF.right = iconDstRectF.left + (iconRadius - iconBorderWidth) * 2
                    iconDstRectF.bottom = iconDstRectF.top + (iconRadius - iconBorderWidth) * 2
                }
            }
            canvas?.drawBitmap(tempBitmap, iconSrcRect, iconDstRectF, tempPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!panelVisible) return false
        when {
            // Only a press inside hitTest starts a gesture; returning true claims the following
            // events.
            event?.action == MotionEvent.ACTION_DOWN && hitTest(event.x, event.y) -> {
                movingDisposable?.dispose()
                lastClickTime = System.currentTimeMillis()
                touchDownX = event.x
                touchDownY = event.y
                dragging = true
                return true
            }
            event?.action == MotionEvent.ACTION_UP -> {
                // A tap needs less than touchSlop of movement on both axes and under 500 ms since
                // the press.
                if (abs(event.x - touchDownX) < touchSlop && abs(event.y - abs(touchDownY)) < touchSlop && System.currentTimeMillis() - lastClickTime < 500)
                    onFloatingClickListener?.invoke()
                dragging = false
                // Every release snaps, taps included, unless the panel is already exactly docked.
                snapToEdge()
                return true
            }
            event?.action == MotionEvent.ACTION_MOVE && dragging -> {
                // The centre jumps to the finger itself, not offset by where the circle was
                // grabbed.
                selfX = event.x
                selfY = event.y
                invalidate()
                return true
            }
        }
        // Other events, including presses outside the circle, are not consumed.
        return false
    }
}
