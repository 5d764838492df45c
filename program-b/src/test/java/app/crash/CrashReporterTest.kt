package app.crash

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J48: an uncaught Java exception is written to the crash folder (thread name and stack) for the
 * next start to upload, and still reaches the handler that was there before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReporterTest {

    private val before = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(before)
    }

    @Test
    fun uncaughtExceptionIsWrittenToTheCrashFolder() {
        var passedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        val reporter = CrashReporter.getInstance()
        reporter.application = RuntimeEnvironment.getApplication()
        reporter.installJavaHandler()

        val crash = IllegalStateException("boom in J48")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        val files = reporter.javaCrashFiles!!
        assertEquals(1, files.size)
        val text = files[0].readText()
        assertTrue(text.startsWith("thread: " + Thread.currentThread().name))
        assertTrue(text.contains("java.lang.IllegalStateException: boom in J48"))
        assertSame(crash, passedOn)
    }
}
