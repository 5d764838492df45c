package com.quaralia.ui.component.editpicture

import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ui.doodle.ShapeType
import com.quaralia.ui.widget.doodle.DoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.content.Intent
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Editing a picture (no in-tree caller: a module starts the editor by its intent, under the
 * program's Application): on the editor a finger stroke is drawn in the chosen colour, the arrow
 * mode draws an arrow from press to release, cancel wipes the drawing and save writes the edited
 * picture as a JPEG into the camera folder.
 */
@RunWith(RobolectricTestRunner::class)
class EditPictureActivityTest {

    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        // through the window, at the view's place in it (strokes start right of the page's swipe-back edge)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val root = view.rootView
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, at[1] + (fromY + toY) / 2, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0))
    }

    @Test
    fun pictureIsDrawnOnAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(EditPictureActivity::class.java, Intent(app, EditPictureActivity::class.java))
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val editor = controller.setup().get()
        val doodle: DoodleView = editor.doodleView

        com.quaralia.valvirio.Pages.tapAt(editor.redColorView)
        drag(doodle, 40f, 10f, 60f, 40f)
        assertEquals(1, doodle.paths.size)
        assertEquals(0xFFFE4645.toInt(), doodle.paths[0].paint.color)

        com.quaralia.valvirio.Pages.tapAt(editor.arrowHintText)
        drag(doodle, 40f, 80f, 90f, 30f)
        assertEquals(1, doodle.shapes.size)
        assertEquals(ShapeType.ARROW, doodle.shapes[0].shapeType)
        assertEquals(90f, doodle.shapes[0].endPoint.x, 0f)
        assertEquals("已选箭头模式", editor.arrowHintText.text.toString())

        com.quaralia.valvirio.Pages.tapAt(editor.btnCancel)
        assertEquals(0, doodle.paths.size + doodle.shapes.size)

        com.quaralia.valvirio.Pages.tapAt(editor.btnOk)
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        val camera = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera")
        assertTrue(camera.listFiles()!!.single().name.endsWith(".jpg"))
    }
}
