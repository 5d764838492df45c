package app.filechoose2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A web page's file input: an accept type that names one source skips the choice sheet:
 * "image/..." opens the album and hands the picked picture to the page; a cancelled pick answers
 * the page with null, so its file input is released.
 */
@RunWith(RobolectricTestRunner::class)
class FileChooserTest {

    @Test
    fun pageGetsThePickedFileOrNull() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<List<Uri>?>()
        val chooser = FileChooser(activity)

        chooser.setCallback(ValueCallback { answers.add(it?.toList()) })
        chooser.launchChooser("image/png")
        shadowOf(Looper.getMainLooper()).idle()
        val album = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, album.action)
        assertEquals("image/*", album.type)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(listOf(picked)), answers)

        chooser.setCallback(ValueCallback { answers.add(it?.toList()) })
        chooser.launchChooser("image/jpeg")
        shadowOf(Looper.getMainLooper()).idle()
        val again = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf(picked), null), answers)
    }
}
