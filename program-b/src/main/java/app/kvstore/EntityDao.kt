/*
 * Room queries over the ECDbEntity table. Both inserts replace any row with the same key, and the
 * deletes return the number of rows removed.
 */
package app.kvstore

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ECDbEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<ECDbEntity>)

    @Query("SELECT * FROM ECDbEntity")
    suspend fun findAll(): List<ECDbEntity>

    /**
     * The column name is quoted because KEY is an SQLite keyword.
     */
    @Query("SELECT * FROM ECDbEntity WHERE `key` = :key")
    suspend fun findByKey(key: String): ECDbEntity?

    @Query("DELETE FROM ECDbEntity WHERE `key` = :key")
    suspend fun deleteByKey(key: String): Int

    @Query("DELETE FROM ECDbEntity")
    suspend fun deleteAll(): Int
}
