/*
 * Builds a MessageTopPopup sized to the space left above the keyboard and the message tab, or
 * returns null without an activity.
 */
package app.fragment

import android.app.Activity
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.common.AppContext
import app.common.util.DeviceInfo
import com.quaralia.app.R

object MessagePopupFactory {
    @JvmStatic
    fun create(activity: Activity?, topMessageAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>): MessageTopPopup? {
        activity ?: return null
        var displayHeight = activity.window.decorView.let {
            val rect = Rect()
            it.getWindowVisibleDisplayFrame(rect)
            rect.height()
        }
        val keyboardHeight = DeviceInfo.getKeyboardHeight(activity)
        // Example: visible frame 2000 px, keyboard 600 px, tab height 150 px gives a popup height
        // of 1250 px.
        if (keyboardHeight > 0) {
            displayHeight -= keyboardHeight
        }
        val resources = AppContext.getApplication().resources
        return MessageTopPopup(
            activity, topMessageAdapter,
            height = displayHeight - (resources?.getDimensionPixelSize(R.dimen.message_tab_height) ?: 0)
        )
    }
}
