/*
 * Builds a drag shadow from a bitmap snapshot of the dragged view, taken once when the builder is
 * created; the shadow takes the view's size and is held at its center.
 */
package app.message.refactor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import app.image.util.BitmapUtils

open class MessageDragShadowBuilder(view: View) :
    View.DragShadowBuilder(view) {
    private val shadowDrawable: Drawable

    init {
        // Captured at construction, so later changes to the view do not appear in the shadow.
        val drawToBitmap: Bitmap = BitmapUtils.drawToBitmap(getView())
        shadowDrawable = BitmapDrawable(null, drawToBitmap)
    }

    override fun onDrawShadow(canvas: Canvas?) {
        super.onDrawShadow(canvas)
        // Painted after the default shadow, so the snapshot covers it.
        shadowDrawable.draw(canvas!!)
    }

    override fun onProvideShadowMetrics(point: Point?, point1: Point?) {
        super.onProvideShadowMetrics(point, point1)
        val width = getView().width
        val height = getView().height
        // A 300x120 view gives a 300x120 shadow with touch point 150,60.
        shadowDrawable.setBounds(0, 0, width, height)
        point?.set(width, height)
        point1?.set(width / 2, height / 2)
    }
}
