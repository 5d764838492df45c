/*
 * Animator listener that, once the animation ends, sets the fragment's OU list container invisible
 * so the fade-out finishes first.
 */
package app.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.ui.binding2.MineFragmentBinding

class HideOnAnimationEnd(private val binding: MineFragmentBinding) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        binding.flOuList.visibility = View.INVISIBLE
    }
}
