/*
 * Sets a DefaultAvatarDrawable background or a page notice only while
 * VersionUtils.isWatermarkEnabled() is true; the clear variants reapply with an empty source or
 * text.
 */
package app.image.util

import android.view.View
import app.common.AppContext
import app.theme.PageFrame
import app.ui.feedback.DefaultAvatarDrawable
import app.util.VersionUtils

object ViewBackground {

    @JvmStatic
    fun applyBackground(target: View?, source: String? = "") {
        if (VersionUtils.isWatermarkEnabled() && target != null) {
            target.background = DefaultAvatarDrawable(AppContext.getApplication(), source)
        }
    }

    @JvmStatic
    fun clearBackground(target: View?) {
        applyBackground(target)
    }

    @JvmStatic
    fun setTextIfEnabled(page: PageFrame?, text: String? = "") {
        if (VersionUtils.isWatermarkEnabled()) {
            setText(page, text)
        }
    }

    @JvmStatic
    fun clearText(page: PageFrame?) {
        setTextIfEnabled(page)
    }

    /**
     * Unlike setTextIfEnabled, does not check the watermark flag.
     */
    fun setText(page: PageFrame?, text: String?) {
        // A null page does nothing; null text shows as an empty notice.
        page?.showNotice(text ?: "")
    }
}
