package com.quaralia.ejs.service

import androidx.fragment.app.FragmentActivity
import c.l.a.j_2
import app.service.api2.Service2

/**
 * Adds a right-side navigation item with the given title to the activity.
 */
interface IEPTH5NavRightProvider : Service2 {
    fun addNavRightItem(fragment: FragmentActivity, title: String, item: j_2)
}
