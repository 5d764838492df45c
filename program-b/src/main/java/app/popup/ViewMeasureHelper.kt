/*
 * Measures a view with unspecified mode on both axes, so it reports its own wanted size, and
 * returns the resulting measured height.
 */
package app.popup

import android.view.View

class ViewMeasureHelper {
    companion object Measurer {
        @JvmStatic
        fun measureHeight(view: View): Int {
            measure(view)
            return view.measuredHeight
        }

        fun measure(view: View) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            )
        }
    }
}
