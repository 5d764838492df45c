package com.quaralia.app.widget.previewfile

import android.app.Application
import android.content.pm.ActivityInfo
import android.webkit.WebView
import app.common.AppContext
import com.quaralia.core.application.FrmApplication
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J37: a file is previewed through the attachment preview server: goPreview (H5 and the download
 * page) opens the preview page, which loads previewurl?url=<the file's URL>, or the file itself
 * when no preview server is set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class PreviewFileActivityTest {

    @Test
    fun fileIsShownThroughThePreviewServer() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        PreviewFileActivity.go(app, "http://127.0.0.1:8012/onlinePreview", "报告.pdf",
            "http://127.0.0.1:18080/files/报告.pdf", "2", true)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PreviewFileActivity::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildActivity(PreviewFileActivity::class.java, intent)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.requestedOrientation)
        assertEquals(
            "http://127.0.0.1:8012/onlinePreview?url=http%3A%2F%2F127.0.0.1%3A18080%2Ffiles%2F%E6%8A%A5%E5%91%8A.pdf",
            shadowOf(activity.webView as WebView).lastLoadedUrl
        )
    }
}
