/*
 * Shows a full-screen dialog whose only content is a debug ruler view over a translucent dark
 * background, in a transparent, padding-free window.
 */
package app.ui.ruler

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.quaralia.ec.ui.widget.ruler.ECDebugRulerView

class RulerDialog(context: Context) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar) {

    init {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView?.setPadding(0, 0, 0, 0)
            // Fullscreen layout, drawn system bar backgrounds and a transparent status bar
            // together let the ruler extend behind the status bar.
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }

        val view = ECDebugRulerView(context)
        view.setBackgroundColor(Color.parseColor("#33000000"))
        setContentView(view)
    }


}
