package com.quaralia.ec.core.db

import c.u.s0
import app.kvstore.EntityDao

/**
 * Subclasses supply the entity DAO; the base type s0 is used as it stands, with no extra setup
 * here.
 */
abstract class ECDatabase : s0() {
    abstract fun getDao(): EntityDao
}
