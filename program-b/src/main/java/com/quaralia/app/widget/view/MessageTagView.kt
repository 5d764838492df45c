/*
 * A FrameLayout that shows an inflated button as a tag with slanted edges. The button is never
 * drawn directly. In each onDraw pass the view snapshots the button into an offscreen bitmap of
 * the measured size. It then builds a path for the current type from imageWidth, imageHeight and
 * triangleHeight, which onMeasure sets, and erases that path from the bitmap with a DST_OUT paint.
 * The finished bitmap is drawn to the screen.
 */
package com.quaralia.app.widget.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.quaralia.app.R

import app.common.AppContext
import app.capture2.BitmapUtils
import app.ui.binding2.MessageTagBinding
import app.ui.tint.ViewTintHelper

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.tan

class MessageTagView : FrameLayout {

    var paint: Paint? = null
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var path: Path? = null
    val angle = 8.0 * Math.PI / 180
    /**
     * Depth of each cut-out wedge: onMeasure sets it to tan(angle) times the height, where angle
     * is 8 degrees (about 0.1396 radians). For a view 100 px tall this is about 14.05 px.
     */
    var triangleHeight = 0.0
    // Cut-out shape drawn by buildPath: 1 to 6, any other value cuts nothing
    var type : Int = 6

    /**
     * Declared before the init block, so the binding is already inflated when init adds its
     * button; Kotlin runs property initializers and init blocks in declaration order.
     */
    val binding: MessageTagBinding =
        MessageTagBinding.inflate(LayoutInflater.from(context), this, false)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Calls the FrameLayout version directly because the override below tints the button, not
        // the container.
        super.setBackgroundColor(Color.TRANSPARENT)
        // The -2 values mean WRAP_CONTENT for both width and height.
        addView(binding.button, -2, -2)
    }

    /**
     * Re-created on every onDraw, which then gives it a DST_OUT transfer mode.
     */
    fun initPaint() {
        paint = Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeWidth = 5f
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        imageWidth = measureSize(widthMeasureSpec)
        imageHeight = measureSize(heightMeasureSpec)
        setMeasuredDimension(imageWidth, imageHeight)
        // Derived from the measured height, so buildPath only gets correct wedges after a measure
        // pass.
        triangleHeight = abs(tan(angle) * imageHeight)
    }

    /**
     * An AT_MOST spec is capped at 200 px, so AT_MOST 350 gives 200 and AT_MOST 120 gives 120.
     * EXACTLY and UNSPECIFIED specs return their size unchanged.
     */
    fun measureSize(specSize: Int): Int {
        val mode = View.MeasureSpec.getMode(specSize)
        val size = View.MeasureSpec.getSize(specSize)
        return if (mode == View.MeasureSpec.AT_MOST) {
            min(size, 200)
        } else {
            size
        }
    }

    fun buildPath() {
        path = Path().apply {
            when(type){
                // Removes a top wedge and a bottom wedge, each triangleHeight deep at the left
                // edge and narrowing to nothing at the right edge.
                2 -> {
                    moveTo(0f, triangleHeight.toFloat())
                    lineTo(imageWidth.toFloat(), 0f)
                    lineTo(0f, 0f)
                    lineTo(0f, imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                    lineTo(0f, (imageHeight - triangleHeight).toFloat())
                }
                // Removes one bottom wedge, zero deep at the left and triangleHeight deep at the
                // right.
                1 -> {
                    moveTo(0f, imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), (imageHeight - triangleHeight).toFloat())
                    lineTo(0f, imageHeight.toFloat())
                }
                // Mirror of type 2: the top and bottom wedges are deepest at the right edge.
                3 -> {
                    moveTo(imageWidth.toFloat(), triangleHeight.toFloat())
                    lineTo(0f, 0f)
                    lineTo(imageWidth.toFloat(), 0f)
                    lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                    lineTo(0f, imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), (imageHeight - triangleHeight).toFloat())
                }
                // Top wedge, deepest at the right edge.
                4 -> {
                    moveTo(0f, 0f)
                    lineTo(imageWidth.toFloat(), 0f)
                    lineTo(imageWidth.toFloat(), triangleHeight.toFloat())
                    lineTo(0f, 0f)
                }
                // Top wedge, deepest at the left edge.
                5 -> {
                    moveTo(0f, 0f)
                    lineTo(imageWidth.toFloat(), 0f)
                    lineTo(0f, triangleHeight.toFloat())
                    lineTo(0f, 0f)
                }
                // Slants both side edges. It removes a left wedge triangleHeight wide at the top
                // and a right wedge triangleHeight wide at the bottom, leaving a parallelogram.
                // The second subpath is closed implicitly when it is filled.
                6 -> {
                    moveTo(0f, imageHeight.toFloat())
                    lineTo(0f, 0f)
                    lineTo(triangleHeight.toFloat(), 0f)
                    lineTo(0f, imageHeight.toFloat())
                    moveTo(imageWidth.toFloat() - triangleHeight.toFloat(), imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), imageHeight.toFloat())
                    lineTo(imageWidth.toFloat(), 0f)
                }
                else -> {
                }
            }
        }
    }

    public override fun onDraw(canvas: Canvas) {
        initPaint()
        // Sized from the last measure pass; nothing is drawn while either dimension is zero.
        if (imageWidth <= 0 || imageHeight <= 0) return
        val bgBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val bgCanvas = Canvas(bgBitmap)

        // The button is visible only long enough to be captured, then hidden so the child does not
        // draw over the cut bitmap.
        binding.button.visibility = View.VISIBLE
        val srcBitmap = BitmapUtils.captureView(binding.button)
        binding.button.visibility = View.INVISIBLE
        bgCanvas.drawBitmap(srcBitmap, 0f, 0f, null)

        buildPath()

        // DST_OUT clears the bitmap wherever the path is filled, which makes the wedges
        // transparent before the bitmap is copied to the screen canvas.
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // The path is non-null here because buildPath has just assigned it.
        bgCanvas.drawPath(this.path!!, this.paint!!)
        canvas.drawBitmap(bgBitmap, 0f, 0f, null)
    }

    override fun setBackgroundColor(color: Int) {
        ViewTintHelper.setBackgroundTint(
            binding.button,
            ContextCompat.getColor(
                AppContext.getApplication(),
                R.color.message_tag_blue_bg
            )
        )
    }

    fun setText(text: CharSequence) {
        binding.button.text = text
    }

    fun setTextColor(color: Int) {
        binding.button.setTextColor(color)
    }

}
