/*
 * Draws a white, anti-aliased rounded outline around childView's rectangle, widened on every side
 * by cornerRadius, with a triangular arrow for some pairs of x and y directions. The whole outline
 * is rebuilt in onDraw from childView's x and y and its layoutParams width and height, reusing one
 * Path and one Paint across draws.
 */
package com.quaralia.ec.ui.widget.popup

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import app.ui.list.ArcPopupDialog

@SuppressLint("ViewConstructor")
class ECArcPopupDecoratorView(
    private val xDirection: ArcPopupDialog.Direction,
    private val yDirection: ArcPopupDialog.Direction,
    private val arrowWidth: Int,
    private val arrowHeight: Int,
    private val cornerRadius: Int,
    private val childView: View
) : View(childView.context) {

    private val paint: Paint = Paint()
    private val path: Path = Path()

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
        paint.color = Color.WHITE
    }

    // Draws a rounded background around childView, with an arrow at the corner or top center given by the directions
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Clears the path field first, so each redraw builds a single fresh outline in the
        // same path.
        path.reset()
        // Example: a child at x 20, y 30 with layout width 100, height 50 and cornerRadius 8 gives
        // an outline from x 12 to 128 and y 22 to 88, starting on the left edge at (12, 30) and
        // running clockwise. Sizes come from layoutParams, not the measured size, so they must be
        // pixel values, since MATCH_PARENT or WRAP_CONTENT would enter the sums as -1 or -2.
        path.moveTo(((childView.x) - cornerRadius), (childView.y))
        // LEFT with UP replaces the top-left arc with an arrow: up the left edge to a tip
        // arrowHeight above the top edge, then back to the top edge arrowWidth in; with
        // arrowHeight 10 the example's tip is at (12, 12).
        if (xDirection == ArcPopupDialog.Direction.LEFT && yDirection == ArcPopupDialog.Direction.UP) {
            path.lineTo(
                (childView.x) - cornerRadius,
                ((childView.y) - cornerRadius - arrowHeight)
            )
            path.lineTo(
                ((childView.x) - cornerRadius + arrowWidth),
                (childView.y) - cornerRadius
            )
        } else {
            path.arcTo(
                ((childView.x) - cornerRadius),
                ((childView.y) - cornerRadius),
                ((childView.x) + cornerRadius),
                ((childView.y) + cornerRadius),
                180f,
                90f,
                false
            )
        }

        // The centered arrow's base spans 2 × arrowWidth around the middle, so in the example with
        // arrowWidth 10 it runs from x 60 to 80 with the tip at 70; width / 2 is integer division,
        // dropping the half pixel of an odd width.
        if (xDirection == ArcPopupDialog.Direction.CENTER && yDirection == ArcPopupDialog.Direction.UP) {
            path.lineTo(
                (childView.x) + childView.layoutParams.width / 2 - arrowWidth,
                (childView.y) - cornerRadius
            )
            path.lineTo(
                (childView.x) + childView.layoutParams.width / 2,
                (childView.y) - cornerRadius - arrowHeight
            )
            path.lineTo(
                (childView.x) + childView.layoutParams.width / 2 + arrowWidth,
                (childView.y) - cornerRadius
            )
        }
        path.lineTo(
            (childView.x) + childView.layoutParams.width,
            (childView.y) - cornerRadius
        )

        if (xDirection == ArcPopupDialog.Direction.RIGHT && yDirection == ArcPopupDialog.Direction.UP) {
            path.lineTo(
                (childView.x) + childView.layoutParams.width + cornerRadius - arrowWidth,
                (childView.y) - cornerRadius
            )
            path.lineTo(
                (childView.x) + childView.layoutParams.width + cornerRadius,
                (childView.y) - cornerRadius - arrowHeight
            )
        } else {
            // Arc from -90° (top) to 0° (right); the top edge already ends at the arc's start, so
            // arcTo with forceMoveTo false adds no extra segment.
            path.arcTo(
                (childView.x) + childView.layoutParams.width - cornerRadius,
                (childView.y) - cornerRadius,
                (childView.x) + childView.layoutParams.width + cornerRadius,
                (childView.y) + cornerRadius,
                -90f,
                90f,
                false
            )
        }

        path.lineTo(
            (childView.x) + childView.layoutParams.width + cornerRadius,
            ((childView.y) + childView.layoutParams.height)
        )
        // Arrows point down only from the bottom corners; direction pairs not tested here, CENTER
        // with DOWN among them, get four rounded corners and no arrow.
        if (xDirection == ArcPopupDialog.Direction.RIGHT && yDirection == ArcPopupDialog.Direction.DOWN) {
            path.lineTo(
                (childView.x) + childView.layoutParams.width + cornerRadius,
                ((childView.y) + childView.layoutParams.height + cornerRadius + arrowHeight)
            )
            path.lineTo(
                ((childView.x) + childView.layoutParams.width + cornerRadius - arrowWidth),
                ((childView.y) + childView.layoutParams.height + cornerRadius)
            )
        } else {
            path.arcTo(
                ((childView.x) + childView.layoutParams.width - cornerRadius),
                ((childView.y) + childView.layoutParams.height - cornerRadius),
                ((childView.x) + childView.layoutParams.width + cornerRadius),
                ((childView.y) + childView.layoutParams.height + cornerRadius),
                0f,
                90f,
                false
            )
        }

        path.lineTo(
            (childView.x),
            ((childView.y) + childView.layoutParams.height + cornerRadius)
        )
        if (xDirection == ArcPopupDialog.Direction.LEFT && yDirection == ArcPopupDialog.Direction.DOWN) {
            path.lineTo(
                ((childView.x) - cornerRadius + arrowWidth),
                ((childView.y) + childView.layoutParams.height + cornerRadius)
            )
            path.lineTo(
                (childView.x) - cornerRadius,
                ((childView.y) + childView.layoutParams.height + cornerRadius + arrowHeight)
            )
        } else {
            path.arcTo(
                (childView.x) - cornerRadius,
                ((childView.y) + childView.layoutParams.height - cornerRadius),
                (childView.x) + cornerRadius,
                ((childView.y) + childView.layoutParams.height + cornerRadius),
                90f,
                90f,
                false
            )
        }

        // close draws the last stretch from the bottom-left corner back up to the start point on
        // the left edge.
        path.close()
        canvas?.drawPath(path, paint)
    }
}
