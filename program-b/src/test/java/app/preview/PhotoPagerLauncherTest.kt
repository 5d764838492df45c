package app.preview

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import com.quaralia.core.application.FrmApplication
import com.quaralia.ui.widget.previewimage.PhotoPagerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J37 (previewing images): the launcher opens the full-screen pager on the chosen picture; the
 * pager holds every picture and the counter shows "current/count".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class PhotoPagerLauncherTest {

    @Test
    fun picturesArePagedFromTheChosenOne() {
        AppContext.init(RuntimeEnvironment.getApplication(), false)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photos = arrayListOf("a.png", "b.png", "c.png").map { "http://127.0.0.1:9/photos/$it" }
        PhotoPagerLauncher.builder().setPhotos(ArrayList(photos)).setCurrentItem(1).start(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(PhotoPagerActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(PhotoPagerActivity::class.java, intent)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val pager = controller.setup().get()
        assertEquals(3, pager.pagerFragment.viewPager.adapter!!.count)
        assertEquals(1, pager.pagerFragment.viewPager.currentItem)
        assertEquals("2/3", (pager.findViewById<TextView>(com.quaralia.app.R.id.tv_content)).text.toString())
    }
}
