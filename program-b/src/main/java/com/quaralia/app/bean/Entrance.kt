/*
 * Describes an entry point whose type code picks which target string applies; the three has checks
 * accept disjoint codes, so at most one can be true.
 */
package com.quaralia.app.bean

import android.text.TextUtils

interface Entrance {

    fun getGuid(): String?

    fun getEntranceType(): String?

    fun getH5Entrance(): String?

    fun getEPH5Entrance(): String?

    fun getAndroidEntrance(): String?

    fun hasH5Entrance() = TextUtils.equals("0", getEntranceType()) && !TextUtils.isEmpty(getH5Entrance())

    /**
     * Codes "1" and "2" both route to the same getEPH5Entrance target.
     */
    fun hasEPH5Entrance() = (TextUtils.equals("1", getEntranceType()) || TextUtils.equals("2", getEntranceType())) && !TextUtils.isEmpty(
        getEPH5Entrance()
    )

    fun hasAndroidEntrance() =
        (TextUtils.equals("3", getEntranceType()) || TextUtils.equals("4", getEntranceType())) && !TextUtils.isEmpty(
            getAndroidEntrance()
        )
}
