/*
 * Holds eight distinct integer flags, numbered 1 to 8, as compile-time constants with no behavior
 * of their own.
 */
package com.quaralia.dailyrecords

object RecordConstants {
    // 用作日志标识
    const val RECORD_FLAG_MP = 1
    const val RECORD_FLAG_H5 = 2
    const val RECORD_FLAG_HTTP = 3
    const val RECORD_FLAG_EJS_API = 4
    const val RECORD_FLAG_NET = 5
    const val RECORD_FLAG_USER = 6
    const val RECORD_FLAG_MP_PAGE_RECORD = 7
    const val RECORD_FLAG_H5_PAGE_RECORD = 8

}
