package app.kvstore

import android.app.Application
import app.common.AppContext
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An applet's key-value database (the EC container's storage and authority records) through Room:
 * reads before the file exists give "" without creating it, a key written twice keeps the last
 * value, JSON objects and arrays are stored as their text, deletes report whether a row went.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EcDbRepositoryTest {

    @Before
    fun start() {
        AppContext.init(RuntimeEnvironment.getApplication(), false)
    }

    @Test
    fun appletStoreKeepsLastValuePerKeyAndDeletes() = runBlocking {
        val repo = EcDbRepository.create("b1-applet")
        assertEquals("", repo.query("auth"))
        assertFalse(repo.exists())

        repo.put("auth", "1")
        repo.put("auth", "0")
        assertTrue(repo.exists())
        assertEquals("0", repo.query("auth"))

        val json = JsonObject()
        json.add("obj", JsonObject().apply { addProperty("a", 1) })
        json.add("list", JsonArray().apply { add("x") })
        json.addProperty("name", "n")
        json.add("gone", JsonNull.INSTANCE)
        repo.replaceJson(json)
        val all = repo.queryJson()
        assertEquals(setOf("obj", "list", "name"), all.keySet())
        assertEquals("{\"a\":1}", all.get("obj").asString)
        assertEquals("[\"x\"]", all.get("list").asString)

        assertTrue(repo.delete("name"))
        assertFalse(repo.delete("name"))
        assertTrue(repo.deleteAll())
        assertFalse(repo.deleteAll())
        assertEquals("", repo.query("obj"))
    }
}
