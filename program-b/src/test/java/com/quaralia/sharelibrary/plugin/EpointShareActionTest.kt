package com.quaralia.sharelibrary.plugin

import android.content.Intent
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.common.ConfigStore
import app.component.manager.ComponentManager
import app.core.network.callback.ResponseCallback
import com.google.gson.JsonObject
import com.quaralia.core.application.FrmApplication
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * J41 (and J49): another module shares through the component registry
 * ("epointshare.provider.epointShare", shareWithPlatform): the first share asks for the share
 * SDK's privacy consent and remembers it; the content then goes to the chosen platform (WeChat
 * Moments for platformType "0") and the caller gets code 0 with the platform.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class EpointShareActionTest {

    @Test
    fun contentIsSharedAfterPrivacyConsent() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        ApplicationLogic().onCreate()
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<JsonObject>()
        val callback = object : ResponseCallback<JsonObject> {
            override fun onResponse(result: JsonObject) {
                answers.add(result)
            }

            override fun onFailure(code: Int, msg: String?, data: JsonObject?) {
                throw AssertionError("$code $msg")
            }
        }

        ComponentManager.getInstance().callActionByName(caller, "epointshare.provider.epointShare",
            hashMapOf("method" to "shareWithPlatform", "platformType" to "0", "title" to "周报",
                "content" to "本周工作", "url" to "http://127.0.0.1/report/1"), callback)
        ShadowLooper.idleMainLooper()
        assertEquals(0, answers.size)
        ShadowDialog.getLatestDialog().findViewById<Button>(com.quaralia.app.R.id.btn_positive).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("true", ConfigStore.instance.getString("isShowPrivacy"))
        assertEquals(1, answers.size)
        assertEquals(0, answers[0].get("code").asInt)
        assertEquals("WechatMoments", answers[0].get("platform").asString)
        val chooser = shadowOf(caller).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("周报", sent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("本周工作 http://127.0.0.1/report/1", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
