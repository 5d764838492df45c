/*
 * Default slide animation resource ids; as vars, reassigning them changes the defaults of settings
 * beans created afterwards.
 */
package ui.page.settings

import com.quaralia.base.mvvm.R

object SlideAnimations {
    var slideInFromRight: Int = R.anim.base_slide_in_from_right
    var slideOutToLeft: Int = R.anim.base_slide_out_to_left
    var slideInFromLeft: Int = R.anim.base_slide_in_from_left
    var slideOutToRight: Int = R.anim.base_slide_out_to_right
}
