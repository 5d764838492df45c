/*
 * Finds or creates the one BootHolderFragment registered under a fixed tag in an activity's or a
 * fragment's manager, so callers can chain get(...)?.start(...).
 */
package com.quaralia.appboot.result

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object BootResult {

    private const val TAG = "AppBootHolderFragment"

    private fun getHolderFragment(fragmentManager: FragmentManager?): BootHolderFragment? {
        // A null fragment or activity gives a null manager and so a null holder.
        return if (fragmentManager == null) {
            null
        } else {
            var holderFragment = fragmentManager.findFragmentByTag(TAG) as BootHolderFragment?
            if (null == holderFragment) {
                holderFragment = BootHolderFragment()
                val transaction = fragmentManager.beginTransaction()
                transaction.add(holderFragment, TAG)
                // commitNow attaches the fragment at once, so start can launch right away and a
                // repeated get finds it by tag instead of adding a second one.
                transaction.commitNow()
            }
            holderFragment
        }
    }

    fun get(fragment: Fragment?): BootHolderFragment? {
        return getHolderFragment(fragment?.childFragmentManager)
    }

    fun get(activity: FragmentActivity?): BootHolderFragment? {
        return getHolderFragment(activity?.supportFragmentManager)
    }

}
