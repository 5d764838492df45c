/*
 * Service2 contract that adds a titled nav-right item given a FragmentActivity and
 * FragmentManager.
 */
package com.quaralia.ejs.service

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.service.api2.Service2

interface IEPTH5NavRightProvider : Service2 {
    fun addNavRightItem(fragment: FragmentActivity, title: String, item: FragmentManager)
}
