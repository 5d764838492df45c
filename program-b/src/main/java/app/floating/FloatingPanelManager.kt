package app.floating

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.common.AppContext
import app.common.util.DensityUtil
import ui.livedata.SingleEventLiveData
import com.quaralia.ec.R

object FloatingPanelManager {
    /**
     * Insertion order is kept, so icon order follows the order cards were added.
     */
    internal val appCards = LinkedHashMap<String, AppCard>()
    /**
     * Panel spans the screen width minus 32dp, e.g. 1080px at density 3 gives 984px.
     */
    internal var panelWidth = (AppContext.getApplication().resources.displayMetrics.widthPixels -
            DensityUtil.dp2px(32f)).toFloat()
    /**
     * Two thirds of screen height, e.g. 2400px gives 1600f.
     */
    internal var panelHeight =
        AppContext.getApplication().resources.displayMetrics.heightPixels * 2 / 3f
    internal var panelVisible = true
    internal val visibleEvent = SingleEventLiveData<Boolean>()
    internal val iconsEvent = SingleEventLiveData<ArrayList<Bitmap?>>()

    internal fun refreshIcons() {
        // A card without an icon falls back to the grey logo, so the list has one entry per card.
        iconsEvent.postValue(ArrayList<Bitmap?>().apply {
            appCards.entries.forEach { (_, value) ->
                add(
                    value.icon ?: BitmapFactory.decodeResource(
                        AppContext.getApplication().resources,
                        R.drawable.ec_logo_grey
                    )
                )
            }
        })
    }
}
