package app.api.registry

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import app.common.AppContext
import app.common.ConfigStore
import app.jsbridge2.JsCallbackBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A page's bridge call answered through the registry the EC web view dispatches on: the
 * wrapper named by the page's api list runs the API and its answer goes back to the page's
 * callback port as the script the web view evaluates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsBridgeApiTest {

    @Test
    fun bridgeCallIsAnsweredThroughThePageCallback() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        ConfigStore.putString("sso_url", "http://127.0.0.1/sso/")
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val registry = ApiRegistry(page)
        registry.registerWrappers(mapOf("wplutil" to "com.quaralia.ec.api.wrapper.ECToolApiWrapper"))
        val wrapper = registry.getWrapper("wplutil")!!
        assertTrue("getAppParams" in wrapper.provideMethodNames())

        var answer: JsonObject? = null
        wrapper.invoke("port-7", "getAppParams", JsonObject(), { answer = it })
        assertEquals(1, answer!!.get("code").asInt)
        assertEquals("http://127.0.0.1/sso/", answer!!.getAsJsonObject("result").get("sso_url").asString)

        val script = JsCallbackBuilder.buildCallbackScript("port-7", answer, null)
        val sent = JsonParser.parseString(script.substringAfter("(").substringBeforeLast(")")).asJsonObject
        assertTrue(script.startsWith("javascript:JSBridge._handleMessageFromNative("))
        assertEquals("port-7", sent.get("responseId").asString)
        assertEquals(answer, sent.getAsJsonObject("responseData"))

        // an api the page did not list is not bound, and an unknown method gets no answer
        assertNull(registry.getWrapper("device"))
        var unknown: JsonObject? = null
        wrapper.invoke("port-8", "noSuchMethod", JsonObject(), { unknown = it })
        assertNull(unknown)
    }
}
