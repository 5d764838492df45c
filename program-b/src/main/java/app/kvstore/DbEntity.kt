/*
 * One row of the key-value table; the key is unique, and the value may be null.
 */
package app.kvstore

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ECDbEntity(
    @PrimaryKey val key: String,
    val value: String?
)
