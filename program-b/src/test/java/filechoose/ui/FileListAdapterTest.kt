package filechoose.ui

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quaralia.core.application.FrmApplication
import app.frame.ui.component.filechoose.manager.FileChooseManager
import filechoose.manager.SelectionManager
import filechoose.model.FileNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * Choosing local files, the folder view: the navigator lists a folder (folders first, hidden
 * files left out), goes into a sub-folder and back up (and stays at the root when already there);
 * in the list a tap on a folder opens it and a tap on a file checks it: in single choice a second
 * file takes the first one's place, in multiple choice it joins it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class FileListAdapterTest {

    @Test
    fun foldersAreBrowsedAndFilesChecked() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val root = File(host.filesDir, "browse").apply { mkdirs() }
        listOf("b.pdf", "a.txt", "c.doc", ".hidden", "docs/inner.xls").forEach {
            File(root, it).apply { parentFile!!.mkdirs(); writeText(it) }
        }

        val navigator = FileNavigator()
        navigator.rootPath = root.path
        navigator.loadRootFiles()
        assertEquals(listOf("docs", "a.txt", "b.pdf", "c.doc"), navigator.currentFiles.map { it.name })
        navigator.enterDirectory(File(root, "docs").path)
        assertEquals(listOf("inner.xls"), navigator.currentFiles.map { it.name })
        navigator.goUp()
        assertEquals(listOf("docs", "a.txt", "b.pdf", "c.doc"), navigator.currentFiles.map { it.name })
        assertTrue(navigator.pathStack.isEmpty())
        navigator.goUp()
        assertEquals(listOf("docs", "a.txt", "b.pdf", "c.doc"), navigator.currentFiles.map { it.name })

        FileChooseManager.getInstance().setMultiMode(0)
        SelectionManager.getInstance().clear()
        val files = navigator.currentFiles
        val adapter = FileListAdapter(host, files)
        var opened = -1
        val checked = mutableListOf<Pair<Int, Boolean>>()
        adapter.setFolderListener { _, _, position -> opened = position }
        adapter.setItemCheckListener { position, isCheck -> checked.add(position to isCheck) }
        val parent = FrameLayout(host)
        fun tap(position: Int) {
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            holder.rootView.performClick()
        }

        tap(0)
        assertEquals(0, opened)
        tap(1); tap(2)
        assertEquals(listOf("b.pdf"), SelectionManager.getInstance().selectedFiles.map { it.name })
        tap(3)
        assertEquals(listOf("c.doc"), SelectionManager.getInstance().selectedFiles.map { it.name })
        tap(3)
        assertEquals(0, SelectionManager.getInstance().selectedCount)
        assertEquals(listOf(1 to true, 2 to true, 3 to true, 3 to false), checked)

        FileChooseManager.getInstance().setMultiMode(1)
        try {
            tap(1); tap(2)
            assertEquals(listOf("a.txt", "b.pdf"), SelectionManager.getInstance().selectedFiles.map { it.name })
        } finally {
            FileChooseManager.getInstance().setMultiMode(0)
        }
    }
}
