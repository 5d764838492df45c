/*
 * Checks the stream bridge API's fetch against a local stub server: a GET returns the file body
 * with status 200 inside a code-1 answer, and a PUT is refused with code 0 and a message. The
 * registry binds the "stream" wrapper from its class name, and call invokes the wrapper and waits
 * for its callback, which arrives through the main looper.
 */
package app.api.registry

import com.quaralia.core.application.FrmApplication
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import com.galsania.stubs.rest.RestServer
import com.google.gson.JsonObject
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * stream.fetch: a page's fetch goes through the "stream" wrapper to the stand-in server and the
 * body and status come back to the page's callback; a method other than GET/POST is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FrmApplication::class)
class StreamFetchApiTest {

    private fun call(wrapper: app.jsbridge.api.JsBridgeHandler<*>, params: JsonObject): JsonObject {
        var answer: JsonObject? = null
        wrapper.invoke("port-1", "fetch", params, { answer = it })
        // The answer is posted through the main looper, so each round drains the looper and sleeps
        // 20 ms. The wait gives up after 20 seconds and fails with AssertionError rather than
        // returning null.
        val deadline = System.currentTimeMillis() + 20000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer ?: throw AssertionError("no answer to the page")
    }

    @Test
    fun fetchAnswersThePageWithTheServersBody() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app, false)
        MMKV.initialize(app)
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val registry = ApiRegistry(page)
        registry.registerWrappers(mapOf("stream" to "com.quaralia.ec.api.wrapper.ECAppletStreamApiWrapper"))
        val wrapper = registry.getWrapper("stream")!!

        // The server's address is read from baseUrl rather than a fixed port, and use closes the
        // server when the block ends, even if an assertion fails.
        RestServer.start(0).use { server ->
            val answer = call(wrapper, JsonObject().apply {
                addProperty("url", server.baseUrl() + "/files/manual.txt")
                addProperty("method", "GET")
            })
            assertEquals(1, answer.get("code").asInt)
            val result = answer.getAsJsonObject("result")
            assertEquals(200, result.get("statusCode").asInt)
            assertTrue(result.get("data").asString.startsWith("这是一个下载测试文件。"))

            val refused = call(wrapper, JsonObject().apply {
                addProperty("url", server.baseUrl() + "/files/manual.txt")
                addProperty("method", "PUT")
            })
            // The refusal still goes through the callback, so call returns it instead of timing
            // out.
            assertEquals(0, refused.get("code").asInt)
            assertEquals("method must be POST or GET", refused.get("msg").asString)
        }
    }
}
