package com.quaralia.epointhandwrite.plugin

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.common.AppContext
import app.component.manager.ComponentManager
import app.storage.KeyValueStore
import com.quaralia.epointhandwrite.EpointSignMenuActivity
import com.quaralia.epointhandwrite.EpointSignPadActivity
import com.quaralia.epointhandwrite.util.SignPad
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J39 (and J49): another module opens the signature pad through the component registry
 * ("epointhandwrite.provider.openNewPage"): the plugin registers its provider, goHandWritePage
 * opens the pad for a result with its settings kept, goEntrancePage opens the entrance page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignPadOperationActionTest {

    @Test
    fun signPadIsOpenedThroughTheComponentRegistry() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        ApplicationLogic().onCreate()
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ComponentManager.getInstance().callActionByName(caller, "epointhandwrite.provider.openNewPage",
            mapOf("method" to SignPad.METHOD_SIGNPAD, "strokewidth" to "3", "remind" to "请在此签名"), null)
        val pad = shadowOf(caller).nextStartedActivityForResult
        assertEquals(EpointSignPadActivity::class.java.name, pad.intent.component!!.className)
        assertEquals(SignPad.CODE_SIGNPAD, pad.requestCode)
        assertEquals("请在此签名", pad.intent.getStringExtra(SignPad.SIGN_REMIND_INFO))
        assertEquals("4", KeyValueStore.getString(SignPad.SIGN_PAINT_WIDTH))

        ComponentManager.getInstance().callActionByName(caller, "epointhandwrite.provider.openNewPage",
            mapOf("method" to SignPad.METHOD_SIGNMENU, "requestcode" to "77"), null)
        val menu = shadowOf(caller).nextStartedActivityForResult
        assertEquals(EpointSignMenuActivity::class.java.name, menu.intent.component!!.className)
        assertEquals(77, menu.requestCode)
    }
}
