/*
 * Draws a rectangular loading frame: an icon bitmap inset from the edges, an optional border, and
 * a trace that runs clockwise around the border from the bottom centre over 100 units. loadIcon
 * renders the icon into loadingBitmap, or leaves that to LayoutListener when the view has no size
 * or no drawable yet; onDraw then layers bitmap, border and trace. When progress is above 0,
 * drawProgress shows a static trace of that length. Otherwise drawAnimation draws a short segment
 * whose position comes from an Rx interval timer that startAnimation creates and stopAnimation or
 * detaching disposes.
 */
package com.quaralia.ec.ui.widget.loading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import app.delegator.DelegatorHub
import app.logging.Logger
import androidx.core.content.ContextCompat
import com.quaralia.ec.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ECLoadingView : View {

    private val fillPaint = Paint()
    private var loadingBitmap: Bitmap? = null
    /**
     * Inset of 5 dp between the border and the icon on each side; loadIcon subtracts it twice from
     * each dimension.
     */
    private var paddingX = resources.displayMetrics.density * 5
    private var paddingY = resources.displayMetrics.density * 5
    private var showBorder = true
    private var backgroundColor = ContextCompat.getColor(context, R.color.ec_background_primary)
    /**
     * Thickness of the border and traces, 2 dp; path coordinates are shifted by half of it so the
     * stroke stays inside the view.
     */
    private var strokeWidth = resources.displayMetrics.density * 2
    private val backgroundPaint = Paint()
    private val progressPaint = Paint()
    private val animPaint = Paint()

    // 动画情况下使用
    private var startOffset = 5
    /**
     * Timer period; at speed 1 one 100-unit lap takes 100 ticks, about 1.6 s.
     */
    private var intervalMillis: Long = 16
    private var loadingColor = ContextCompat.getColor(context, R.color.ec_primary_red)
    private var speed: Float = 1f
    /**
     * Shared by drawAnimation and drawProgress; each resets it first, and onDraw calls only one of
     * them per frame.
     */
    private val path = Path()
    private val disposables = CompositeDisposable()
    /**
     * drawAnimation draws nothing unless this timer exists and is not disposed.
     */
    private var subscription: Disposable? = null

    // 加载状态情况下使用
    private var progress: Float = 0f
    private var progressColor = ContextCompat.getColor(context, R.color.ec_primary_blue)

    /**
     * Head of the moving segment in units 0 until 100 around the border; the tail sits startOffset
     * units behind.
     */
    private var animProgress: Float = 0f
    /**
     * A positive value selects a drawable resource in loadIcon and wins over iconUrl.
     */
    private var iconRes: Int = -1
    private var iconUrl: String? = null

    constructor(context: Context?) : super(context) {
        // Kotlin runs the property initializers before this body, so the colors and stroke width
        // read by initPaints are already set.
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Draws the segment from tail to head; when the tail still lies on the previous edge, the
     * segment bends through that corner. Example with width and height 200, stroke 4, animProgress
     * 15: the tail at 10 starts at x 21.6 on the bottom edge, runs to corner (2, 196), then up the
     * left side to y 178.4.
     */
    private fun drawAnimation(canvas: Canvas?) {
        // No live timer means no segment, so a stopped view shows only bitmap and border.
        subscription ?: return
        if (subscription!!.isDisposed) {
            return
        }

        path.reset()
        // 本质就是一个沿着环形边路线的动画,底部为起点,顺时针4个边
        // 共100份
        if (animProgress <= 12.5f) {
            // 底部下面一半
            path.moveTo((width / 2f - (animProgress - (startOffset)) / 12.5 * width / 2 + strokeWidth / 2f).toFloat(), height - strokeWidth / 2f)
            path.lineTo((width / 2f - animProgress / 12.5 * width / 2 + strokeWidth / 2f).toFloat(), height - strokeWidth / 2f)
        } else if (animProgress <= 37.5f) {
            // Tail still on the bottom edge: draw it to the bottom-left corner before climbing.
            if (animProgress - startOffset <= 12.5f) {
                path.moveTo(((12.5 - animProgress + startOffset) / 25 * (width - strokeWidth) + strokeWidth / 2f).toFloat(), height - strokeWidth / 2f)
                path.lineTo(strokeWidth / 2f, height - strokeWidth / 2f)
            } else {
                path.moveTo(strokeWidth / 2f, (height - ((animProgress - startOffset - 12.5) / 25 * (height - strokeWidth) + strokeWidth / 2f)).toFloat())
            }
            path.lineTo(strokeWidth / 2f, (height - ((animProgress - 12.5) / 25 * (height - strokeWidth) + strokeWidth / 2f)).toFloat())
        } else if (animProgress <= 62.5f) {
            if (animProgress - startOffset <= 37.5f) {
                path.moveTo(strokeWidth / 2f, ((37.5 - animProgress + startOffset) / 25 * (height - strokeWidth) + strokeWidth / 2f).toFloat())
                path.lineTo(strokeWidth / 2f, strokeWidth / 2f)
            } else {
                path.moveTo(((animProgress - startOffset - 37.5) / 25 * (width - strokeWidth)).toFloat(), strokeWidth / 2f)
            }
            path.lineTo(((animProgress - 37.5) / 25 * (width - strokeWidth) + strokeWidth / 2f).toFloat(), strokeWidth / 2f)
        } else if (animProgress <= 87.5f) {
            if (animProgress - startOffset <= 62.5f) {
                path.moveTo(((animProgress - startOffset - 37.5) / 25 * (width - strokeWidth) + strokeWidth / 2f).toFloat(), strokeWidth / 2f)
                path.lineTo(width - strokeWidth / 2f, strokeWidth / 2f)
            } else {
                path.moveTo(width - strokeWidth / 2f, ((animProgress - startOffset - 62.5) / 25 * (height - strokeWidth) + strokeWidth / 2f).toFloat())
            }
            path.lineTo(width - strokeWidth / 2f, ((animProgress - 62.5) / 25 * (height - strokeWidth) + strokeWidth / 2f).toFloat())
        } else {
            if (animProgress - startOffset <= 87.5f) {
                path.moveTo(width - strokeWidth / 2f, ((animProgress - startOffset - 62.5) / 25 * (height - strokeWidth) + strokeWidth / 2f).toFloat())
                path.lineTo(width - strokeWidth / 2f, height - strokeWidth / 2f)
            } else {
                path.moveTo((width - (animProgress - startOffset - 87.5) / 25 * (width + strokeWidth / 2f) + strokeWidth / 2).toFloat(), height - strokeWidth / 2f)
            }
            path.lineTo((width - (animProgress - 87.5) / 25 * (width + strokeWidth / 2f) + strokeWidth / 2).toFloat(), height - strokeWidth / 2f)
        }

        canvas?.drawPath(path, animPaint)
    }

    /**
     * Each edge fully passed is added up to its far corner; the partial edge ends at the progress
     * point and the method returns. Example: height 100, stroke 4, progress 25 ends halfway up the
     * left side at y = 100 - (0.5 * 96 + 2) = 50.
     */
    fun drawProgress(canvas: Canvas?) {
        path.reset()
        path.moveTo(width / 2f, height - strokeWidth / 2f)
        if (progress <= 12.5f) {
            // 底部下面一半沿着边画线
            path.lineTo((width / 2f - progress / 12.5 * width / 2f + strokeWidth / 2f).toFloat(), height - strokeWidth / 2f)
            canvas?.drawPath(path, progressPaint)
            return
        } else {
            path.lineTo(strokeWidth / 2f, height - strokeWidth / 2f)
        }

        if (progress <= 37.5f) {
            path.lineTo(strokeWidth / 2f, (height - ((progress - 12.5) / 25 * (height - strokeWidth) + strokeWidth / 2f)).toFloat())
            canvas?.drawPath(path, progressPaint)
            return
        } else {
            path.lineTo(strokeWidth / 2f, strokeWidth / 2f)
        }

        if (progress <= 62.5f) {
            path.lineTo(((progress - 37.5) / 25 * (width + strokeWidth / 2f) - strokeWidth / 2).toFloat(), strokeWidth / 2f)
            canvas?.drawPath(path, progressPaint)
            return
        } else {
            path.lineTo(width - strokeWidth / 2f, strokeWidth / 2f)
        }

        if (progress <= 87.5f) {
            path.lineTo(width - strokeWidth / 2f, ((progress - 62.5) / 25 * (height - strokeWidth) + strokeWidth / 2f).toFloat())
            canvas?.drawPath(path, progressPaint)
            return
        } else {
            path.lineTo(width - strokeWidth / 2f, height - strokeWidth / 2f)
        }

        // Final 12.5 units run back along the bottom from the right corner toward the centre,
        // closing the lap at 100.
        path.lineTo((width - (progress - 87.5) / 12.5 * (width / 2f + strokeWidth / 2f) - strokeWidth / 2).toFloat(), height - strokeWidth / 2f)
        canvas?.drawPath(path, progressPaint)
    }

    /**
     * All three stroke paints share strokeWidth; fillPaint is used only for the bitmap.
     */
    private fun initPaints() {

        fillPaint.also {
            it.style = Paint.Style.FILL_AND_STROKE
            it.isAntiAlias = true
        }

        backgroundPaint.also {
            it.style = Paint.Style.STROKE
            it.color = backgroundColor
            it.strokeWidth = strokeWidth
        }

        animPaint.also {
            it.style = Paint.Style.STROKE
            it.color = loadingColor
            it.strokeWidth = strokeWidth
        }

        progressPaint.also {
            it.style = Paint.Style.STROKE
            it.color = progressColor
            it.strokeWidth = strokeWidth
        }
    }

    /**
     * Resets the head to 0 and disposes any earlier timer; a new timer starts only while progress
     * is 0 or less, so in progress mode the view is redrawn only by setProgress.
     */
    fun startAnimation() {
        // 加载大图标

        loadIcon()

        animProgress = 0f
        subscription?.dispose()

        // 不显示进度,直接显示动画效果
        if (progress <= 0) {
            subscription = Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Ticks count 0, 1, 2 and so on; scaling by speed and wrapping at 100 gives
                    // the head, e.g. tick 130 at speed 1 gives 30.
                    animProgress = (it * speed) % 100
                    invalidate()
                }
        }
    }

    /**
     * No invalidate here; the segment disappears on the next redraw because drawAnimation sees a
     * disposed timer.
     */
    fun stopAnimation() {
        animProgress = 0f
        subscription?.dispose()
        disposables.clear()
    }

    /**
     * Runs under the view's monitor, since attach, measure, startAnimation and both setIcon
     * overloads all reach it. Without force an existing bitmap is kept; force rebuilds from the
     * current source.
     */
    @Synchronized
    fun loadIcon(force: Boolean = false) {

        if (!force && loadingBitmap != null) {
            return
        }

        // Source order: positive iconRes, then iconUrl through the image engine delegator, else
        // the grey default logo.
        var drawable: Drawable?

        if (iconRes > 0) {
            drawable = ContextCompat.getDrawable(context, iconRes)
        } else if (iconUrl != null) {
            drawable = DelegatorHub.getImageEngineDelegator()?.loadDrawable(context, iconUrl!!)
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.ec_logo_grey)
        }

        // Leaves room for stroke and padding on both sides; at density 2 a width of 200 gives 200
        // - 4 - 20 = 176.
        val newWidth = (width - strokeWidth - 2 * paddingX).toInt()
        val newHeight = (height - strokeWidth - 2 * paddingY).toInt()

        // With no drawable or no size yet, the work goes to the next global layout pass, which
        // reuses this same drawable.
        if (drawable == null || width <= 0 || height <= 0) {
            // 尺寸未确定时等布局完成后再生成图标
            val observer = this.viewTreeObserver
            observer.addOnGlobalLayoutListener(LayoutListener(observer, this,this, drawable))
        } else if (newWidth > 0 && newHeight > 0) {
            loadingBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
            loadingBitmap?.let {
                val canvas = Canvas(it)
                drawable.setBounds(0, 0, newWidth, newHeight)
                drawable.draw(canvas)
                invalidate()
            }
        }
    }

    /**
     * Rebuilds the bitmap that onDetachedFromWindow recycled.
     */
    override fun onAttachedToWindow() {
        loadIcon()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Recycling and clearing make the next loadIcon build a fresh bitmap rather than keep a
        // recycled one.
        loadingBitmap?.recycle()
        loadingBitmap = null
        subscription?.dispose()
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Layers: icon at padding plus half the stroke, then the border, then the progress trace or
     * the animated segment on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (loadingBitmap != null) {
            canvas?.drawBitmap(loadingBitmap!!, paddingX + strokeWidth / 2f, paddingY + strokeWidth / 2f, fillPaint)
        } else {
            Logger.e("null bitmap")
        }

        if (showBorder) {
            canvas?.drawRect(
                strokeWidth / 2f,
                strokeWidth / 2f,
                measuredWidth - strokeWidth / 2f,
                measuredHeight - strokeWidth / 2f,
                backgroundPaint
            )
        }

        // Any positive progress replaces the animation with the static trace, even while the timer
        // still runs.
        if (progress > 0) {
            drawProgress(canvas)
        } else {
            drawAnimation(canvas)
        }
    }

    /**
     * Retries loading once a size is known, but only for resource icons; URL and default icons
     * rely on attach, startAnimation or the layout listener.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (loadingBitmap == null && iconRes > 0) {
            loadIcon()
        }
    }

    fun setIcon(iconRes: Int) {
        this.iconRes = iconRes
        loadIcon(true)
    }

    /**
     * The URL takes effect only while iconRes is not positive.
     */
    fun setIcon(iconUrl: String) {
        this.iconUrl = iconUrl
        loadIcon(true)
    }

    /**
     * Applies from the next redraw.
     */
    fun setLoadingColor(color: Int) {
        loadingColor = color
        animPaint.color = loadingColor
    }

    /**
     * Units match the 100-unit lap; any value above 0 selects progress mode in onDraw.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    /**
     * One-shot completion of a deferred loadIcon: it unregisters itself on the first layout pass,
     * then renders the drawable at the size the view has by then.
     */
    private class LayoutListener(private val observer: ViewTreeObserver,
                                 private val anchor: View,
                                 private val loadingView: ECLoadingView,
                                 private val drawable: Drawable?
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(this)
            } else {
                // The captured observer is dead, so removal goes through the anchor's current
                // observer and nothing is drawn.
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                return
            }

            val newWidth = (loadingView.width - loadingView.strokeWidth - 2 * loadingView.paddingX).toInt()
            val newHeight = (loadingView.height - loadingView.strokeWidth - 2 * loadingView.paddingY).toInt()

            // A null drawable is not retried here, so the view stays without a bitmap until
            // another loadIcon call.
            if (drawable != null && newWidth > 0 && newHeight > 0) {
                loadingView.loadingBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                loadingView.loadingBitmap?.let {
                    val canvas = Canvas(it)
                    drawable.setBounds(0, 0, newWidth, newHeight)
                    drawable.draw(canvas)
                    loadingView.invalidate()
                }
            }
        }
    }
}
