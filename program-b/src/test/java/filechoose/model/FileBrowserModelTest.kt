package filechoose.model

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Choosing a local file: the chooser scans the folder it is given (sub-folders too, thumbnails
 * and ".temp" downloads left out) and files each one under documents, media, archives or other by
 * its suffix, newest first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileBrowserModelTest {

    @Test
    fun filesAreGroupedBySuffixNewestFirst() {
        val app = RuntimeEnvironment.getApplication()
        val root = File(app.filesDir, "choose").apply { mkdirs() }
        var time = 1_000_000L
        fun put(name: String) = File(root, name).apply { parentFile!!.mkdirs(); writeText(name); setLastModified(time); time += 1000 }
        put("a.pdf"); put("b.JPG"); put("c.zip"); put("d.bin"); put("e.pdf.temp")
        put("sub/f.docx"); put(".thumnail/g.png")

        val intent = Intent(app, FragmentActivity::class.java).putExtra("path", root.path)
        val host = Robolectric.buildActivity(FragmentActivity::class.java, intent).create().get()
        val model = FileBrowserModel(host)
        model.loadFiles()

        fun names(i: Int) = model.categories[i].map { it.name }
        assertEquals(listOf("f.docx", "d.bin", "c.zip", "b.JPG", "a.pdf"), names(0))
        assertEquals(listOf("f.docx", "a.pdf"), names(1))
        assertEquals(listOf("b.JPG"), names(2))
        assertEquals(listOf("c.zip"), names(3))
        assertEquals(listOf("d.bin"), names(4))
    }
}
