/*
 * Draws a white filled outline around a child view: a rectangle pushed out by arcRadius on every
 * side, with three rounded corners and one corner, picked by xDirection and yDirection, swapped
 * for an arrow tip. onDraw traces the path clockwise from the left edge at the child's top through
 * the top, right and bottom edges, then closes it. Geometry comes from the child's x/y and its
 * layoutParams width/height, so those must hold pixel sizes.
 */
package com.quaralia.ejs.view.popup

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import popup.ArcPopup

@SuppressLint("ViewConstructor")
class FrmArcPopupDecoratorView(val xDirection: ArcPopup.Direction,val yDirection: ArcPopup.Direction,val arrowWidth: Int,val arrowHeight: Int,val arcRadius: Int, childView: View) : View(childView.context) {
    private val anchorView: View = childView;
    private val fillPaint: Paint = Paint();
    val path = Path()
    init {


        fillPaint.style = Paint.Style.FILL_AND_STROKE;
        fillPaint.isAntiAlias = true;
        fillPaint.color = Color.WHITE;


    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The Path field is reused across draws, so it is reset to avoid stacking old outlines.
        path.reset()
        // Starts on the outer left edge at the child's top; example: x=100, y=200, width=300,
        // height=150, r=20 gives an outline spanning 80..420 horizontally and 180..370 vertically.
        path.moveTo((anchorView.x - arcRadius).toFloat(), anchorView.y.toFloat())

        //判断箭头位置，是否为向左上箭头
        if ((xDirection == ArcPopup.Direction.LEFT && yDirection == ArcPopup.Direction.UP)) {
            // Left-up arrow: up past the corner to a tip arrowHeight above the top edge, then back
            // down to the top edge arrowWidth in from the outer left.
            path.lineTo((anchorView.x - arcRadius).toFloat(), (anchorView.y - arcRadius - arrowHeight).toFloat())
            path.lineTo((anchorView.x - arcRadius+arrowWidth).toFloat(), (anchorView.y - arcRadius).toFloat())

        }else{
            // Quarter arc from 180° sweeping 90° on the circle centred at the child's top-left,
            // going from (x-r, y) to (x, y-r); forceMoveTo false joins it to the current point.
            path.arcTo((anchorView.x - arcRadius).toFloat(), (anchorView.y-arcRadius).toFloat(), (anchorView.x+arcRadius).toFloat(), (anchorView.y+arcRadius).toFloat(), 180f,90f,false)

        }
        path.lineTo((anchorView.x + anchorView.layoutParams.width).toFloat(), (anchorView.y - arcRadius).toFloat())

        //判断箭头位置，是否为向右上箭头
        if ((xDirection == ArcPopup.Direction.RIGHT && yDirection == ArcPopup.Direction.UP)) {
            path.lineTo((anchorView.x + anchorView.layoutParams.width + arcRadius - arrowWidth).toFloat(), (anchorView.y - arcRadius).toFloat())
            path.lineTo((anchorView.x + anchorView.layoutParams.width + arcRadius).toFloat(), (anchorView.y - arcRadius - arrowHeight).toFloat())

        }else{
            path.arcTo((anchorView.x + anchorView.layoutParams.width - arcRadius).toFloat(), (anchorView.y-arcRadius).toFloat(),(anchorView.x + anchorView.layoutParams.width+arcRadius).toFloat(), (anchorView.y + arcRadius).toFloat(), -90f,90f,false)

        }
        // Right edge runs down to the child's bottom; with a right-up arrow it starts from the
        // tip.
        path.lineTo((anchorView.x + anchorView.layoutParams.width + arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height).toFloat())

        //判断箭头位置，是否为向右下箭头
        if ((xDirection == ArcPopup.Direction.RIGHT && yDirection == ArcPopup.Direction.DOWN)) {
            path.lineTo((anchorView.x + anchorView.layoutParams.width + arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height + arcRadius+ arrowHeight).toFloat())
            path.lineTo((anchorView.x + anchorView.layoutParams.width + arcRadius - arrowWidth).toFloat(), (anchorView.y + anchorView.layoutParams.height + arcRadius).toFloat())

        }else{
            path.arcTo((anchorView.x + anchorView.layoutParams.width - arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height-arcRadius).toFloat(),(anchorView.x + anchorView.layoutParams.width+arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height+  arcRadius).toFloat(), 0f,90f,false)

        }
        path.lineTo((anchorView.x ).toFloat(), (anchorView.y + anchorView.layoutParams.height + arcRadius).toFloat())

        //判断箭头位置，是否为向左下箭头
        if ((xDirection == ArcPopup.Direction.LEFT && yDirection == ArcPopup.Direction.DOWN)) {
            path.lineTo((anchorView.x - arcRadius + arrowWidth).toFloat(), (anchorView.y + anchorView.layoutParams.height + arcRadius).toFloat())
            path.lineTo((anchorView.x - arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height + arcRadius + arrowHeight).toFloat())

        }else{
            path.arcTo((anchorView.x - arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height-arcRadius).toFloat(),(anchorView.x + arcRadius).toFloat(), (anchorView.y + anchorView.layoutParams.height+ arcRadius).toFloat(), 90f,90f,false)

        }

        // close() draws the left edge back to the start, or from the left-down arrow tip.
        path.close()
        if (canvas != null) {
            canvas.drawPath(path,fillPaint)
        }
    }

}
