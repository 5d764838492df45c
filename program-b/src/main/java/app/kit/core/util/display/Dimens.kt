package app.kit.core.util.display

import android.util.TypedValue
import app.common.AppContext

/**
 * dp 值换算为像素
 */
val Float.dp: Float
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, AppContext.getApplication().resources.displayMetrics
    )
