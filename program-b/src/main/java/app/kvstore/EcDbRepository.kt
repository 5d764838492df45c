/*
 * A key-value store kept in one Room database file per name under the shared database directory.
 * getDatabase opens the database on first use and reuses it after that, and every read and write
 * goes through its DAO. The JSON helpers flatten a JsonObject into rows, storing nested objects
 * and arrays as JSON text, and rebuild an object from all rows.
 */
package app.kvstore

import androidx.room.Room
import app.common.AppContext
import app.storage.StoragePaths
import com.quaralia.ec.core.db.ECDatabase
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.util.concurrent.Executors

/**
 * Key-value store backed by a Room database named after [dbName].
 */
class EcDbRepository private constructor(private val dbName: String) {
    companion object {
        fun create(dbName: String): EcDbRepository {
            return EcDbRepository(dbName)
        }
    }

    /**
     * Cached after the first getDatabase call; volatile, so other threads see the instance once it
     * is set.
     */
    @Volatile
    private var database: ECDatabase? = null

    fun exists(): Boolean {
        val file = File(StoragePaths.instance.dbDir+"/$dbName.db")
        return file.exists() && file.isFile
    }

    suspend fun put(key: String, value: String) {
        getDatabase().getDao().upsert(ECDbEntity(key, value))
    }

    /**
     * When the file is missing, this returns "" without opening, and so creating, the database; a
     * missing key or a null value also gives "".
     */
    suspend fun query(key: String): String {
        return if (exists()) {
            getDatabase().getDao().findByKey(key)?.value ?: ""
        } else {
            ""
        }
    }

    /**
     * Every value is added as a string property, and a null value becomes JSON null.
     */
    suspend fun queryJson(): JsonObject {
        val json = JsonObject()
        getDatabase().getDao().findAll().forEach { entity ->
            json.addProperty(entity.key, entity.value)
        }
        return json
    }

    suspend fun delete(key: String): Boolean {
        return getDatabase().getDao().deleteByKey(key) > 0

    }

    suspend fun deleteAll(): Boolean {
        return getDatabase().getDao().deleteAll() > 0

    }

    /**
     * Nested objects and arrays are stored as JSON text, null members are skipped, and other
     * primitives are stored through asString, so 3 becomes "3". Rows with an existing key are
     * replaced.
     */
    suspend fun insertJson(json: JsonObject) {
        val entities = mutableListOf<ECDbEntity>()
        json.keySet().forEach { key ->
            val element = json.get(key)
            when {
                element.isJsonObject -> entities.add(ECDbEntity(key, element.asJsonObject.toString()))
                element is JsonArray -> entities.add(ECDbEntity(key, element.asJsonArray.toString()))
                element.isJsonNull -> Unit
                else -> entities.add(ECDbEntity(key, element.asString))
            }
        }
        getDatabase().getDao().insertAll(entities)
    }

    /**
     * Keys that are absent from the new JSON are removed, because all rows are deleted first.
     */
    suspend fun replaceJson(json: JsonObject) {
        deleteAll()
        insertJson(json)
    }

    /**
     * Creates the directory and the database file at the absolute path; Room runs its queries on a
     * single background thread.
     */
    fun getDatabase(): ECDatabase {
        val dir = File("${StoragePaths.instance.dbDir}")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val path = "${StoragePaths.instance.dbDir}/$dbName.db"

        if (database == null) {
            database = Room.databaseBuilder(
                AppContext.application,
                ECDatabase::class.java,
                path
            )
                .setQueryExecutor(Executors.newSingleThreadExecutor())
                .setTransactionExecutor(Executors.newCachedThreadPool())
                .build()
        }

        return database!!
    }


}
