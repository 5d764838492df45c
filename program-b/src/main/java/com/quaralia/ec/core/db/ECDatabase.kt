/*
 * Abstract Room database exposing a single accessor for its EntityDao.
 */
package com.quaralia.ec.core.db

import androidx.room.RoomDatabase
import app.kvstore.EntityDao

abstract class ECDatabase : RoomDatabase() {
    abstract fun getDao(): EntityDao
}
